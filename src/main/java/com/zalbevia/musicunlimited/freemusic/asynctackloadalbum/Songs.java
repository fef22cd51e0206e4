/*
 * Gson target for a playlist's songs, held under the "songs" key.
 */
package com.zalbevia.musicunlimited.freemusic.asynctackloadalbum;

import java.util.ArrayList;

public class Songs {

    private ArrayList<Source> songs;

    public ArrayList<Source> getArrSongs() {
        return songs;
    }
}
