/*
 * Background player for the song at MyData.pos in the active list. Start commands either load a
 * new song, when they carry "key_fist", or resume or pause according to MyData.isPlay. Preparation
 * is asynchronous, and onPrepared starts playback only if isPlay is still set. When a song ends it
 * moves to the next one, or clears isPlay at the end, then runs MyData.onSongChanged so a visible
 * player screen can refresh.
 */
package com.zalbevia.musicunlimited.freemusic.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.zalbevia.musicunlimited.freemusic.MyData;

import java.io.IOException;

public class ServicePlaySong extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {

    private MediaPlayer mediaPlayer = new MediaPlayer();
    private MyData myData;

    @Override
    public void onCreate() {
        super.onCreate();
        myData = (MyData) getApplication();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null on a system restart, which falls through to the isPlay branch.
        if (intent != null && intent.getBooleanExtra("key_fist", false)) {
            play();
        } else if (myData.isPlay) {
            mediaPlayer.start();
        } else {
            mediaPlayer.pause();
        }
        // Not sticky, so the system does not restart the service with a null intent after killing
        // it.
        return START_NOT_STICKY;
    }

    private void play() {
        // Resets first, because setDataSource is only allowed on an idle player.
        mediaPlayer.reset();
        // An out-of-range pos leaves the player idle with nothing loaded.
        if (myData.pos < myData.getSongs().size()) {
            try {
                mediaPlayer.setDataSource(myData.getSongs().get(myData.pos).path);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                // On a load failure the player is reset to idle, and nothing else is reported.
                mediaPlayer.reset();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // If pause was pressed while the song was preparing, isPlay is false and the song stays
        // loaded but silent.
        if (myData.isPlay) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // For example, with 2 songs at pos 0 it moves to pos 1 and loads it. At pos 1 there is no
        // next song, so isPlay becomes false.
        if (myData.pos + 1 < myData.getSongs().size()) {
            myData.pos++;
            play();
        } else {
            myData.isPlay = false;
        }
        // Runs on the main thread, since the listener was set from the main thread. This lets the
        // registered ActivityPlay update its labels.
        if (myData.onSongChanged != null) {
            myData.onSongChanged.run();
        }
    }

    @Override
    public void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
