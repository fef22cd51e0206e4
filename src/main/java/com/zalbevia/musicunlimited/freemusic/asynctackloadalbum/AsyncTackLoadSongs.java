/*
 * ParseApi whose completion parses the downloaded JSON into Songs before calling the callback. The
 * caller passes the URL to execute.
 */
package com.zalbevia.musicunlimited.freemusic.asynctackloadalbum;

import com.google.gson.Gson;
import com.zalbevia.musicunlimited.freemusic.parseapi.ParseApi;

public class AsyncTackLoadSongs extends ParseApi {

    public interface LoadSongsComplete {
        void loadSongsOk(Songs songs);
    }

    public AsyncTackLoadSongs(LoadSongsComplete loadSongsComplete) {
        super(api -> loadSongsComplete.loadSongsOk(new Gson().fromJson(api, Songs.class)));
    }
}
