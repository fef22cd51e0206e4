/*
 * A user playlist. Gson creates it through the no-arg constructor, so JSON without arrSong still
 * yields an empty list.
 */
package com.zalbevia.musicunlimited.freemusic.item;

import java.util.ArrayList;

public class ItemPlaylist {

    public String name;
    public String photo; // the picked image's URI, or null
    public int countPlay;
    public ArrayList<ItemSong> arrSong = new ArrayList<>();

    @Override
    public String toString() {
        // The text includes the song count, for example "Calm (2)" for two songs.
        return name + " (" + arrSong.size() + ")";
    }
}
