/*
 * Application object that holds playback state shared by the activities and ServicePlaySong: the
 * two song lists, which one is active, the current index and the play flag.
 */
package com.zalbevia.musicunlimited.freemusic;

import android.app.Application;

import com.zalbevia.musicunlimited.freemusic.item.ItemSong;
import com.zalbevia.musicunlimited.freemusic.item.ItemSongsOnline;

import java.util.ArrayList;

public class MyData extends Application {

    public final ArrayList<ItemSongsOnline> arrSongsOnline = new ArrayList<>();
    public final ArrayList<ItemSong> arrSongs = new ArrayList<>();
    public boolean isOnline, isPlay;
    public int pos;
    // run by the service when it moves on or stops
    public Runnable onSongChanged;

    public ArrayList<? extends ItemSong> getSongs() {
        // pos indexes whichever list this returns, so changing isOnline changes what pos points
        // at.
        return isOnline ? arrSongsOnline : arrSongs;
    }
}
