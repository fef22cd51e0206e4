/*
 * Gson target for one song. Gson maps fields by name, so the names must match the JSON keys.
 */
package com.zalbevia.musicunlimited.freemusic.asynctackloadalbum;

public class Source {

    private String title, artist, lyrics_file, thumbnail;
    private int duration;
    private Quality quality;

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public int getDuration() {
        return duration;
    }

    public String getLyrics_file() {
        return lyrics_file;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Quality getQuality() {
        return quality;
    }

    /**
     * Holds the three stream URLs for the low, high and extremely quality levels.
     */
    public static class Quality {

        private String low, high, extremely;

        public String getLow() {
            return low;
        }

        public String getHigh() {
            return high;
        }

        public String getExtremely() {
            return extremely;
        }
    }
}
