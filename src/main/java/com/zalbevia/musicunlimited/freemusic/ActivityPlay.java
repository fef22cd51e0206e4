/*
 * Player screen that shows the current song from the shared MyData and sends play, pause and skip
 * commands to ServicePlaySong. While resumed it registers itself as MyData.onSongChanged, so the
 * service can refresh the labels when a song ends. It clears that hook on pause, so the service
 * never touches a hidden screen.
 */
package com.zalbevia.musicunlimited.freemusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalbevia.musicunlimited.freemusic.item.ItemSong;
import com.zalbevia.musicunlimited.freemusic.service.ServicePlaySong;

public class ActivityPlay extends Activity implements View.OnClickListener, Runnable {

    private MyData myData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        myData = (MyData) getApplication();
        findViewById(R.id.bt_play).setOnClickListener(this);
        findViewById(R.id.bt_next).setOnClickListener(this);
        findViewById(R.id.bt_previous).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        myData.onSongChanged = this;
        // Refreshes the labels at once, because the song may have changed while the screen was
        // paused.
        run();
    }

    @Override
    protected void onPause() {
        myData.onSongChanged = null;
        super.onPause();
    }

    @Override
    public void run() {
        // An out-of-range pos leaves the title and artist as they were. The button label is still
        // updated.
        if (myData.pos < myData.getSongs().size()) {
            ItemSong song = myData.getSongs().get(myData.pos);
            ((TextView) findViewById(R.id.tv_title)).setText(song.title);
            ((TextView) findViewById(R.id.tv_artist)).setText(song.artist);
        }
        ((TextView) findViewById(R.id.bt_play)).setText(myData.isPlay ? "Pause" : "Play");
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, ServicePlaySong.class);
        if (v.getId() == R.id.bt_play) {
            // Toggling only flips isPlay. The intent carries no "key_fist", so the service resumes
            // or pauses the loaded song rather than reloading it.
            myData.isPlay = !myData.isPlay;
        } else {
            int pos = myData.pos + (v.getId() == R.id.bt_next ? 1 : -1);
            // Skips stop at the ends of the list. For example, previous at pos 0 gives -1 and is
            // ignored.
            if (pos < 0 || pos >= myData.getSongs().size()) {
                return;
            }
            myData.pos = pos;
            myData.isPlay = true;
            // "key_fist" makes the service reset and load the song at the new pos.
            intent.putExtra("key_fist", true);
        }
        startService(intent);
        run();
    }
}
