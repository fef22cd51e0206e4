/*
 * Adapter for playlist rows. Each row's text goes into tv_name, and the row's tv_setting view
 * reports its position through ClickSetting.
 */
package com.zalbevia.musicunlimited.freemusic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zalbevia.musicunlimited.freemusic.R;
import com.zalbevia.musicunlimited.freemusic.item.ItemPlaylist;

import java.util.List;

public class AdapterPlaylist extends ArrayAdapter<ItemPlaylist> {

    public interface ClickSetting {
        void settingPlaylist(int position);
    }

    private ClickSetting clickSetting;

    public AdapterPlaylist(Context context, int resource, List<ItemPlaylist> objects, ClickSetting clickSetting) {
        super(context, resource, R.id.tv_name, objects);
        this.clickSetting = clickSetting;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The listener is set again on every bind, so a recycled view reports its current position
        // rather than the one it was first built for.
        view.findViewById(R.id.tv_setting).setOnClickListener(v -> clickSetting.settingPlaylist(position));
        return view;
    }
}
