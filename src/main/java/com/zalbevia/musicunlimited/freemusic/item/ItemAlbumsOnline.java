/*
 * One online album. Its toString gives the row text and getUrl builds the request for its songs
 * from the id.
 */
package com.zalbevia.musicunlimited.freemusic.item;

public class ItemAlbumsOnline {

    private String id, title, artist, cover;

    public ItemAlbumsOnline(String id, String title, String artist, String cover) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return "http://api.example/api.php?playlist_id=" + id;
    }

    @Override
    public String toString() {
        // Two lines, for example "Piano Nights\nAna Keys", which the album row shows in tv_title.
        return title + "\n" + artist;
    }
}
