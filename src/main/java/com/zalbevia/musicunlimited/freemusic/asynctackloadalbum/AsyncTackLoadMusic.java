/*
 * AsyncTask that fetches one page of albums for a genre off the main thread, parses it with Gson
 * and hands the result to the callback on the main thread.
 */
package com.zalbevia.musicunlimited.freemusic.asynctackloadalbum;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.zalbevia.musicunlimited.freemusic.parseapi.ParseApi;

public class AsyncTackLoadMusic extends AsyncTask<Integer, Void, Albums> {

    public interface LoadAlbumsComplete {
        void loadAlbumsOk(Albums albums);
    }

    private LoadAlbumsComplete loadAlbumsComplete;

    public AsyncTackLoadMusic(LoadAlbumsComplete loadAlbumsComplete) {
        this.loadAlbumsComplete = loadAlbumsComplete;
    }

    @Override
    protected Albums doInBackground(Integer... params) {
        // params[0] is the genre id and params[1] the start offset, and both are required. When
        // ParseApi.get fails it returns "", which Gson parses to null, so the callback can receive
        // null.
        return new Gson().fromJson(ParseApi.get("http://api.example/api.php?genre=" + params[0]
                + "&start=" + params[1]), Albums.class);
    }

    @Override
    protected void onPostExecute(Albums albums) {
        loadAlbumsComplete.loadAlbumsOk(albums);
    }
}
