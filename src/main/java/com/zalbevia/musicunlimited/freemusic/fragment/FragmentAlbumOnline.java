/*
 * Shows a paged list of online albums for one id and starts playback of the album the user taps.
 * onCreate shows a dialog and sends the first AsyncTackLoadMusic request with offset 0.
 * loadAlbumsOk appends each page, refreshes the adapter and clears isLoad. The scroll listener
 * then asks for the next page, using the current item count as the offset, whenever the list nears
 * its end and no load is running. A tap runs AsyncTackLoadSongs, and loadSongsOk fills the
 * activity's shared online song list, starts ServicePlaySong and switches to ActivityPlay.
 */
package com.zalbevia.musicunlimited.freemusic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalbevia.musicunlimited.freemusic.ActivityPlay;
import com.zalbevia.musicunlimited.freemusic.MainActivity;
import com.zalbevia.musicunlimited.freemusic.R;
import com.zalbevia.musicunlimited.freemusic.adapter.AdapterListAlbums;
import com.zalbevia.musicunlimited.freemusic.asynctackloadalbum.Albums;
import com.zalbevia.musicunlimited.freemusic.asynctackloadalbum.AsyncTackLoadMusic;
import com.zalbevia.musicunlimited.freemusic.asynctackloadalbum.AsyncTackLoadSongs;
import com.zalbevia.musicunlimited.freemusic.asynctackloadalbum.DocAlbums;
import com.zalbevia.musicunlimited.freemusic.asynctackloadalbum.Songs;
import com.zalbevia.musicunlimited.freemusic.base.BaseFragment;
import com.zalbevia.musicunlimited.freemusic.dialog.MyDialog;
import com.zalbevia.musicunlimited.freemusic.item.ItemAlbumsOnline;
import com.zalbevia.musicunlimited.freemusic.item.ItemSongsOnline;
import com.zalbevia.musicunlimited.freemusic.service.ServicePlaySong;

import java.util.ArrayList;

public class FragmentAlbumOnline extends BaseFragment implements AsyncTackLoadMusic.LoadAlbumsComplete,
        MyDialog.ActionDialog, AdapterView.OnItemClickListener, AsyncTackLoadSongs.LoadSongsComplete {

    private MainActivity activity;
    private ArrayList<ItemAlbumsOnline> arrAlbums;
    private AdapterListAlbums adapterListAlbums;
    private MyDialog myDialog;
    /**
     * The first request in onCreate sends whatever this holds at that moment, 0 if neither loadAlbums
     * nor the saved state has set it.
     */
    private int id;
    /**
     * True from the moment a page request is sent until loadAlbumsOk runs; the scroll listener
     * only starts a request while it is false, so page requests never overlap.
     */
    private boolean isLoad;
    private LinearLayout layoutLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the id so that a recreated fragment asks for the same albums.
        if(savedInstanceState != null){
            id = savedInstanceState.getInt("id");
        }
        activity = (MainActivity) getActivity();
        arrAlbums = new ArrayList<>();
        // The dialog gets this fragment as its ActionDialog, so the dialog's action comes back to
        // actionDialog.
        myDialog = new MyDialog(getActivity(),this,10000);
        myDialog.show();
        // Set before execute so that the scroll listener, which can fire as soon as the list is
        // laid out, does not send a second request for the first page.
        isLoad = true;
        AsyncTackLoadMusic asyncTackLoadMusic = new AsyncTackLoadMusic(this);
        // The second argument is the offset into the results; 0 asks for the first page.
        asyncTackLoadMusic.execute(id,0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_genres, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView lvAlbums = view.findViewById(R.id.lv_genres);
        // The adapter wraps arrAlbums itself, so rows appended in loadAlbumsOk appear once
        // notifyDataSetChanged runs.
        adapterListAlbums = new AdapterListAlbums(getActivity(),R.layout.item_album,arrAlbums);
        lvAlbums.setAdapter(adapterListAlbums);
        lvAlbums.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // load the next page when the list nears its end
                if(firstVisibleItem >= totalItemCount - visibleItemCount -2){
                    // With 20 items and 8 visible, the test passes once firstVisibleItem reaches
                    // 10, which is when the last visible row has index 17 or later. The isLoad
                    // check then lets one request through until loadAlbumsOk clears it.
                    if(!isLoad) {
                        layoutLoading.setVisibility(View.VISIBLE);
                        isLoad = true;
                        AsyncTackLoadMusic asyncTackLoadMusic = new AsyncTackLoadMusic(FragmentAlbumOnline.this);
                        // totalItemCount is the offset, so the next page starts after the rows
                        // already shown.
                        asyncTackLoadMusic.execute(id, totalItemCount);
                    }
                }
            }
        });
        lvAlbums.setOnItemClickListener(this);
        layoutLoading = view.findViewById(R.id.layout_loading);
    }
    /**
     * Only stores the id and sends no request. The first request in onCreate, later pages and
     * retries all read the field.
     */
    public void loadAlbums(int id){
        this.id = id;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate.
        outState.putInt("id",id);
    }

    @Override
    public void loadAlbumsOk(Albums albums) {
        // A null result or null list adds nothing, but the adapter is still refreshed, the loader
        // is closed and isLoad is cleared, so scrolling can try again.
        if(albums != null && albums.getDocsArrayList() != null){
            for(DocAlbums docAlbums : albums.getDocsArrayList()){
                // The image address is the cover value appended to a fixed prefix.
                arrAlbums.add(new ItemAlbumsOnline(docAlbums.getPlaylist_id(),docAlbums.getTitle(),
                        docAlbums.getArtist(),"http://image.mp3.zdn.vn/" + docAlbums.getCover()));
            }
        }
        adapterListAlbums.notifyDataSetChanged();
        // The first load and retries run under myDialog, while later pages show only
        // layoutLoading. The dialog is dismissed when it is showing and reports online; otherwise
        // the footer loader is hidden.
        if(myDialog.isShowing() && myDialog.isOnline()){
            myDialog.dismiss();
        }else {
            layoutLoading.setVisibility(View.GONE);
        }
        isLoad = false;
    }

    @Override
    public void actionDialog() {
        // The retry uses arrAlbums.size() as the offset, so it continues after the albums already
        // loaded instead of adding them again.
        isLoad = true;
        AsyncTackLoadMusic asyncTackLoadMusic = new AsyncTackLoadMusic(this);
        asyncTackLoadMusic.execute(id,arrAlbums.size());
        myDialog.setView();
        myDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AsyncTackLoadSongs loadSongs = new AsyncTackLoadSongs(this);
        // The tapped album's URL goes to AsyncTackLoadSongs; the dialog is shown again until
        // loadSongsOk dismisses it.
        loadSongs.execute(arrAlbums.get(position).getUrl());
        myDialog.setView();
        myDialog.show();
    }

    @Override
    public void loadSongsOk(Songs songs) {
        // A null result leaves the shared song list and playback flags untouched.
        if(songs != null){
            // Clearing first replaces any earlier online queue instead of appending to it.
            activity.getMyData().arrSongsOnline.clear();
            for(int i = 0; i < songs.getArrSongs().size() ;i++){
                activity.getMyData().arrSongsOnline.add(new ItemSongsOnline(
            songs.getArrSongs().get(i).getTitle(),
            songs.getArrSongs().get(i).getArtist(),
            songs.getArrSongs().get(i).getDuration(),
            songs.getArrSongs().get(i).getLyrics_file(),
            "http://image.mp3.zdn.vn/" + songs.getArrSongs().get(i).getThumbnail(),
            songs.getArrSongs().get(i).getQuality().getLow(),
            songs.getArrSongs().get(i).getQuality().getHigh(),
            songs.getArrSongs().get(i).getQuality().getExtremely()));
            }
            // Marks the online list as current, sets the starting index to 0 and the playing flag,
            // all before the service is started.
            activity.getMyData().isOnline = true;
            activity.getMyData().pos = 0;
            activity.getMyData().isPlay = true;

            Intent intent = new Intent(getActivity(), ServicePlaySong.class);
            // FragmentPlaylist sends the same key_fist extra when it starts playback.
            intent.putExtra("key_fist",true);
            getActivity().startService(intent);

            activity.switchActivity(ActivityPlay.class,null);
            myDialog.dismiss();
        }
    }
}
