/*
 * AsyncTask that downloads a URL as a UTF-8 string off the main thread and hands it to the
 * callback on the main thread. get is also used directly by other background tasks.
 */
package com.zalbevia.musicunlimited.freemusic.parseapi;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ParseApi extends AsyncTask<String, Void, String> {

    public interface ApiParseComplete {
        void complete(String api);
    }

    private ApiParseComplete apiParseComplete;

    public ParseApi(ApiParseComplete apiParseComplete) {
        this.apiParseComplete = apiParseComplete;
    }

    public static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // The whole response body is read into memory before decoding.
            return new String(in.readAllBytes(), "UTF-8");
        } catch (IOException e) {
            // Any I/O failure yields an empty string, so callers cannot tell failure from an empty
            // body.
            return "";
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // The first parameter is the URL; any further ones are ignored.
        return get(params[0]);
    }

    @Override
    protected void onPostExecute(String s) {
        apiParseComplete.complete(s);
    }
}
