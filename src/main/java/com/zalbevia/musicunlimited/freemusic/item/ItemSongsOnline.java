/*
 * Online song built from API fields. Only the title, the artist and the low-quality URL are kept,
 * and that URL becomes the path.
 */
package com.zalbevia.musicunlimited.freemusic.item;

public class ItemSongsOnline extends ItemSong {

    public ItemSongsOnline(String title, String artist, int duration, String lyricsFile, String thumbnail,
                           String low, String high, String extremely) {
        super(title, artist, low);
    }
}
