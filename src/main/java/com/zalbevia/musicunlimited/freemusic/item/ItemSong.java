/*
 * Song with title, artist and a path. The path is used both as the player's data source and to
 * match songs between lists.
 */
package com.zalbevia.musicunlimited.freemusic.item;

public class ItemSong {

    public String title, artist, path;

    public ItemSong(String title, String artist, String path) {
        this.title = title;
        this.artist = artist;
        this.path = path;
    }

    @Override
    public String toString() {
        return title;
    }
}
