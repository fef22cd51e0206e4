/*
 * Adapter for album rows. The row text comes from each item's toString and the cover is loaded
 * from its URL with Picasso.
 */
package com.zalbevia.musicunlimited.freemusic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zalbevia.musicunlimited.freemusic.R;
import com.zalbevia.musicunlimited.freemusic.item.ItemAlbumsOnline;

import java.util.List;

public class AdapterListAlbums extends ArrayAdapter<ItemAlbumsOnline> {

    public AdapterListAlbums(Context context, int resource, List<ItemAlbumsOnline> objects) {
        // The text goes into tv_title inside the given layout. ItemAlbumsOnline.toString puts the
        // title and artist on two lines.
        super(context, resource, R.id.tv_title, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super fills or reuses the row and sets its text. The cover is then requested again on
        // every bind, so a recycled row gets the new item's image.
        View view = super.getView(position, convertView, parent);
        Picasso.with(getContext()).load(getItem(position).getCover()).into((ImageView) view.findViewById(R.id.im_cover));
        return view;
    }
}
