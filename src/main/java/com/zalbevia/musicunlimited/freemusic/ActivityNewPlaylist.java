/*
 * Creates or edits one playlist and returns it to the caller as JSON. An existing playlist arrives
 * as Gson JSON in the "key_update_playlist" extra; without it a blank ItemPlaylist is used. Device
 * music from MediaStore fills a multiple-choice list, and rows whose path matches a song already
 * in the playlist start ticked. Songs load only once READ_MEDIA_AUDIO is granted, either at once
 * or from the permission callback. Tapping the photo opens the image picker, whose result stores
 * the URI; saving rebuilds the song list from the ticked rows and returns it under
 * "key_result_item_list".
 */
package com.zalbevia.musicunlimited.freemusic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zalbevia.musicunlimited.freemusic.item.ItemPlaylist;
import com.zalbevia.musicunlimited.freemusic.item.ItemSong;
import com.zalbevia.musicunlimited.freemusic.textview.EdtIOS;

import java.util.ArrayList;

public class ActivityNewPlaylist extends Activity implements View.OnClickListener {

    /**
     * The playlist being edited. When there is no extra it is new, so name and photo are null and
     * arrSong is empty.
     */
    private ItemPlaylist itemPlaylist;
    /**
     * Row i of lvSongs shows arrSongs index i. Both the pre-ticking and the save loop depend on
     * this alignment.
     */
    private ArrayList<ItemSong> arrSongs = new ArrayList<>();
    private EdtIOS edtName;
    private ImageView imPhoto;
    private ListView lvSongs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_playlist);
        edtName = findViewById(R.id.edt_name);
        imPhoto = findViewById(R.id.im_photo);
        lvSongs = findViewById(R.id.lv_songs);
        imPhoto.setOnClickListener(this);
        findViewById(R.id.bt_save).setOnClickListener(this);
        String json = getIntent().getStringExtra("key_update_playlist");
        // Gson builds the object through ItemPlaylist's no-arg constructor, so JSON without an
        // arrSong key still yields an empty list rather than null.
        itemPlaylist = json == null ? new ItemPlaylist() : new Gson().fromJson(json, ItemPlaylist.class);
        edtName.setText(itemPlaylist.name);
        if (itemPlaylist.photo != null) {
            imPhoto.setImageURI(Uri.parse(itemPlaylist.photo));
        }
        if (checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            loadSongs();
        } else {
            // Request code 1 is not checked in onRequestPermissionsResult, so any permission
            // result that grants the first permission loads the songs.
            requestPermissions(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or a cancelled request with empty results, leaves the list empty. Saving then
        // gives a playlist with no songs.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadSongs();
        }
    }

    private void loadSongs() {
        // Only rows with IS_MUSIC non-zero are returned, sorted by title. The projection order
        // sets the column indexes 0, 1 and 2 read below.
        try (Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{Media.TITLE, Media.ARTIST, Media.DATA}, Media.IS_MUSIC + " != 0", null, Media.TITLE)) {
            // A null cursor is treated as no songs.
            while (cursor != null && cursor.moveToNext()) {
                arrSongs.add(new ItemSong(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        lvSongs.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, arrSongs));
        // Each device row is compared by path with every playlist song. For example, playlist
        // paths /m/1 and /m/2 tick the device rows whose DATA equals either one.
        for (int i = 0; i < arrSongs.size(); i++) {
            for (ItemSong song : itemPlaylist.arrSong) {
                if (song.path.equals(arrSongs.get(i).path)) {
                    lvSongs.setItemChecked(i, true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == imPhoto) {
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("image/*"), 2);
            return;
        }
        // Any click that is not on the photo is a save, because bt_save is the only other view
        // wired to this listener.
        itemPlaylist.name = edtName.getText().toString();
        // The list is cleared and rebuilt, so unticked songs drop out. The new order follows the
        // title-sorted device list, not the old playlist order.
        itemPlaylist.arrSong.clear();
        for (int i = 0; i < arrSongs.size(); i++) {
            if (lvSongs.isItemChecked(i)) {
                itemPlaylist.arrSong.add(arrSongs.get(i));
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("key_result_item_list", new Gson().toJson(itemPlaylist)));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // Taking the persistable grant keeps the URI readable after this activity ends, so a
            // later edit can show the stored photo in onCreate.
            getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
            itemPlaylist.photo = data.getData().toString();
            imPhoto.setImageURI(data.getData());
        }
    }
}
