/*
 * Plain adapter for genre rows, using each ItemListGenres' name from toString.
 */
package com.zalbevia.musicunlimited.freemusic.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zalbevia.musicunlimited.freemusic.item.ItemListGenres;

import java.util.List;

public class AdapterListGenres extends ArrayAdapter<ItemListGenres> {

    public AdapterListGenres(Context context, int resource, List<ItemListGenres> objects) {
        // No text view id is passed, so the resource layout must itself be a TextView.
        super(context, resource, objects);
    }
}
