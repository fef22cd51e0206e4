/*
 * Robolectric tests that drive the whole app. MusicApiServer is started before each test, and
 * AsyncTask background work is caught in a queue, so each test decides when network answers arrive
 * by calling answer(). Saved playlists are seeded into shared preferences before MainActivity
 * starts. Helpers then tap lists, run the editor activity that was launched for a result, and
 * start the service and player from the intents the app issued. Playback is checked through the
 * service's private MediaPlayer, with Robolectric's media shadow giving every song a 1000 ms
 * length.
 */
package com.zalbevia.musicunlimited.freemusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevia.musicunlimited.freemusic.dialog.MyDialog;
import com.zalbevia.musicunlimited.freemusic.fragment.FragmentAlbumOnline;
import com.zalbevia.musicunlimited.freemusic.fragment.FragmentGenres;
import com.zalbevia.musicunlimited.freemusic.fragment.FragmentPlaylist;
import com.zalbevia.musicunlimited.freemusic.item.ItemPlaylist;
import com.zalbevia.musicunlimited.freemusic.service.ServicePlaySong;

import musicapi.MusicApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Two saved playlists: "Calm", played twice, with songs One and Two, and "Gym", played three
     * times, with no songs. Single quotes are accepted by Gson's lenient parsing.
     */
    private static final String SAVED = "[{'name':'Calm','countPlay':2,'arrSong':[{'title':'One','path':'/m/1'},"
            + "{'title':'Two','path':'/m/2'}]},{'name':'Gym','countPlay':3}]";

    /**
     * Queued AsyncTask background runnables, filled in order by the overridden executor.
     */
    private final ArrayList<Runnable> requests = new ArrayList<>();
    private MainActivity activity;
    private ServiceController<ServicePlaySong> service;
    private ActivityPlay player;

    @Before
    public void startServer() throws Exception {
        MusicApiServer.start();
        // From here on, no background work runs until answer() drains this queue.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
    }

    private void start(String saved) {
        // commit writes synchronously, so the playlists are stored before MainActivity is created
        // and reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0).edit().putString("key_playlist", saved).commit();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock, running any posted or delayed work that falls due
        // within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void answer() {
        // The loop checks the queue again on every pass, so requests queued by earlier answers run
        // in the same drain, oldest first. The idle that follows delivers each onPostExecute on
        // the main thread.
        while (!requests.isEmpty()) {
            requests.remove(0).run();
        }
        idle(0);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private ListView list(int id) {
        return (ListView) activity.findViewById(id);
    }

    private void tap(int list, int position) {
        // Passing the position as the row id and a null view is enough for the OnItemClickListener
        // to fire.
        list(list).performItemClick(null, position, position);
        idle(0);
    }

    private ItemPlaylist playlist(int position) {
        // Reads the adapter item rather than the view, so it works for rows that are not laid out.
        return (ItemPlaylist) list(R.id.lvPlaylist).getItemAtPosition(position);
    }

    private void shows(Class<?> fragment, String title) {
        // The frame must hold an instance of the expected fragment class, and the header must show
        // the expected title.
        assertTrue(fragment.isInstance(activity.getFragmentManager().findFragmentById(R.id.frame)));
        assertEquals(title, text(activity, R.id.tv_title));
    }

    private void check(int mode, Class<?> fragment, String title) {
        activity.getRgMode().check(mode);
        idle(0);
        shows(fragment, title);
    }

    private void openPiano() {
        start(null);
        // Switching to online starts the genre screen's requests, and answer() lets them complete.
        // Tapping row 4 then opens that genre's albums; the callers name it Piano.
        check(R.id.rb_online, FragmentGenres.class, "Online");
        answer();
        tap(R.id.lv_genres, 4);
    }

    @Test
    public void startsOnPlaylistsInTheAppFont() {
        start(null);
        check(R.id.rb_playlist, FragmentPlaylist.class, "Playlist");
        // The header must use the app's bundled font.
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "fonts/ios_font.ttf"), activity.getTvTitle().getTypeface());
    }

    @Test
    public void genreOpensItsAlbumsOnceTheServerIsUp() {
        start(null);
        check(R.id.rb_online, FragmentGenres.class, "Online");
        assertEquals(7, list(R.id.lv_genres).getCount());
        tap(R.id.lv_genres, 4);
        // Before the queued request is answered, a tap only shows this toast.
        assertEquals("server is down for maintenance", ShadowToast.getTextOfLatestToast());
        answer();
        tap(R.id.lv_genres, 4);
        shows(FragmentAlbumOnline.class, "Albums");
        // The album screen hides the mode switch.
        assertEquals(View.GONE, activity.getRgMode().getVisibility());

        // Clearing the active network makes the next online switch report no internet.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.onBackPressed();
        check(R.id.rb_playlist, FragmentPlaylist.class, "Playlist");
        check(R.id.rb_online, FragmentGenres.class, "Online");
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumsLoadPageByPageAndBackReturnsToTheGenres() throws Exception {
        openPiano();
        answer();
        // The album page has arrived, so the loading dialog is closed. The album list reuses the
        // lv_genres id.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View row = list(R.id.lv_genres).getChildAt(0);
        assertEquals("Piano Nights\nAna Keys", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        ImageView cover = (ImageView) row.findViewById(R.id.im_cover);
        // Picasso decodes off the main thread, so the loop waits in 10 ms steps and runs the
        // looper, giving up after 500 tries.
        for (int i = 0; i < 500 && cover.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle(1); // Picasso batches
        }
        assertNotNull(cover.getDrawable());
        // the whole first page is in view, so the next one is asked for
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_loading).getVisibility());
        answer();
        // The next page was answered and appended, giving 3 rows.
        assertEquals(3, list(R.id.lv_genres).getCount());

        // recreated by the system, it keeps its genre
        FragmentAlbumOnline again = new FragmentAlbumOnline();
        // The fragment's saved state is carried into a fresh instance to check that it reloads the
        // same genre. It shows 2 rows once its first page is answered.
        again.setInitialSavedState(activity.getFragmentManager().saveFragmentInstanceState(activity.getFragmentManager().findFragmentById(R.id.frame)));
        activity.showFragment(R.id.frame, again, false, "");
        idle(0);
        answer();
        assertEquals(2, list(R.id.lv_genres).getCount());

        activity.onBackPressed();
        check(R.id.rb_online, FragmentGenres.class, "Online");
        // Back pops the album screen and shows the mode switch again.
        assertEquals(View.VISIBLE, activity.getRgMode().getVisibility());
    }

    @Test
    public void retryAfterTheTimeoutLoadsThePage() {
        openPiano();
        // Clearing the queue drops the first request, so the dialog's timeout fires during the 10
        // second idle.
        requests.clear(); // the first page is never answered
        idle(10);
        MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.isOnline());
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        answer();
        assertFalse(dialog.isShowing());
        assertEquals(2, list(R.id.lv_genres).getCount());
    }

    @Test
    public void albumTapPlaysItsSongs() {
        openPiano();
        answer();
        tap(R.id.lv_genres, 1);
        answer();
        // The second song's path is its low-quality stream URL, as ItemSongsOnline keeps it.
        assertEquals("http://api.example/mp3/p2-1.mp3?q=low", activity.getMyData().arrSongsOnline.get(1).path);
        play();
        assertTrue(playing());
        assertEquals("Sunrise", text(player, R.id.tv_title));
    }

    private static void deviceSongs() {
        // Grants audio access and inserts two music rows, so the editor lists One and Two, sorted
        // by title.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        for (String title : new String[]{"One", "Two"}) {
            ContentValues values = new ContentValues();
            values.put(Media.TITLE, title);
            values.put(Media.IS_MUSIC, 1);
            RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    // names, ticks and saves in the editor that the app opened
    private ActivityNewPlaylist edit(String name, int tick) {
        // Takes the intent MainActivity started for a result and builds the editor from it, so the
        // editor receives any playlist extra.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityNewPlaylist editor = Robolectric.buildActivity(ActivityNewPlaylist.class, request).setup().get();
        ((ListView) editor.findViewById(R.id.lv_songs)).setItemChecked(tick, true);
        ((TextView) editor.findViewById(R.id.edt_name)).setText(name);
        editor.findViewById(R.id.bt_save).performClick();
        // The editor's result is handed back to MainActivity by hand, as the framework would do.
        shadowOf(activity).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        return editor;
    }

    @Test
    public void newPlaylistIsListedAndKept() {
        deviceSongs();
        start(null);
        // With no saved playlists this row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_hear_most).getVisibility());
        activity.findViewById(R.id.ll_new_playlist).performClick();
        // Row 1 in the editor is "Two", which the rebuilt activity must still have as the first
        // song of its saved playlist.
        ActivityNewPlaylist editor = edit("Road", 1);
        assertEquals(Typeface.createFromAsset(editor.getAssets(), "fonts/HelveticaNeueLTStd-Lt-large-less-greater.otf"),
                ((TextView) editor.findViewById(R.id.edt_name)).getTypeface());
        assertEquals("Road", text(activity, R.id.tv_one));

        // A new MainActivity reads what the first one stored, which shows the playlist was kept.
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Two", playlist(1).arrSong.get(0).title);
    }

    private void setting(int row, int button) {
        // Opens the playlist's settings dialog from the tv_setting view in the given row, then
        // presses the chosen button.
        list(R.id.lvPlaylist).getChildAt(row).findViewById(R.id.tv_setting).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(0);
    }

    @Test
    public void editRenamesInPlaceAndRemoveDeletes() {
        deviceSongs();
        start(SAVED);
        setting(1, AlertDialog.BUTTON_POSITIVE);
        edit("Calm 2", 0);
        // The same entry is renamed and now holds only the ticked song. Its play count of 2 is
        // unchanged, which shows it was edited in place rather than replaced.
        assertEquals("Calm 2 (1)", playlist(1).toString());
        assertEquals(2, playlist(1).countPlay);

        setting(2, AlertDialog.BUTTON_NEGATIVE);
        // Removing through the third row leaves 2 entries in the list.
        assertEquals(2, list(R.id.lvPlaylist).getCount());
    }

    // Android starts the service and the player that the app asks for
    private void play() {
        // Every media path becomes a clip of 1000 ms with no preparation delay, so a single 1
        // second idle plays one song to the end.
        ShadowMediaPlayer.setMediaInfoProvider(path -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        service = Robolectric.buildService(ServicePlaySong.class, shadowOf(activity).getNextStartedService())
                .create().startCommand(0, 1);
        player = Robolectric.buildActivity(ActivityPlay.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle(0);
    }

    private boolean playing() {
        // The service keeps its MediaPlayer private, so it is read by reflection.
        return ReflectionHelpers.<MediaPlayer>getField(service.get(), "mediaPlayer").isPlaying();
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        // The player's button starts the service again, and the new intent is delivered to the
        // same service instance.
        service.withIntent(shadowOf(player).getNextStartedService()).startCommand(0, 2);
        idle(0);
    }

    @Test
    public void playlistsRankByPlaysAndATapPlaysOne() {
        start(SAVED);
        assertEquals("Calm (2)", playlist(1).toString());
        // The two most-played playlists rank with Gym, played 3 times, ahead of Calm, played 2
        // times.
        assertEquals("Gym", text(activity, R.id.tv_one));
        assertEquals("Calm", text(activity, R.id.tv_two));
        tap(R.id.lvPlaylist, 1);
        // Tapping Calm moves it to the top of the ranking, which the test takes as a play being
        // counted.
        assertEquals("Calm", text(activity, R.id.tv_one));
        play();
        assertTrue(playing());
        assertEquals("One", text(player, R.id.tv_title));
    }

    @Test
    public void playerPausesSkipsAndMovesOnToTheEnd() {
        start(SAVED);
        tap(R.id.lvPlaylist, 1);
        play();
        // After 1 second the first 1000 ms song has ended and the service has moved on to Two.
        idle(1);
        assertEquals("Two", text(player, R.id.tv_title));
        assertTrue(playing());
        click(R.id.bt_play);
        // Pause stops playback, and the button changes to "Play".
        assertFalse(playing());
        assertEquals("Play", text(player, R.id.bt_play));
        click(R.id.bt_previous);
        assertEquals("One", text(player, R.id.tv_title));
        click(R.id.bt_next);
        assertTrue(playing());
        // Two is the last song, so when it ends isPlay is cleared and the player's hook sets the
        // button back to "Play".
        idle(1);
        assertFalse(playing());
        assertEquals("Play", text(player, R.id.bt_play));
    }
}
