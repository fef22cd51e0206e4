/*
 * Gson target for one album entry. The field names, including playlist_id, must match the JSON
 * keys.
 */
package com.zalbevia.musicunlimited.freemusic.asynctackloadalbum;

public class DocAlbums {

    private String playlist_id, title, artist, cover;

    public String getPlaylist_id() {
        return playlist_id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getCover() {
        return cover;
    }
}
