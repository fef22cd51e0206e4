/*
 * Shows the user's saved playlists under a header that holds a new-playlist entry and the three
 * most played playlists, and plays, creates, edits or deletes them. The list is stored in
 * SharedPreferences as Gson JSON under key_playlist. onCreate loads it, and saveArrPlaylist writes
 * it back and redraws the top-three header after each change. updatePos links a request to its
 * answer: -1 for a new playlist, otherwise the index chosen in settingPlaylist, which
 * updatePlaylist and onActivityResult use to remove or replace that entry. Playing a playlist
 * copies its songs into the activity's shared list, starts ServicePlaySong and ActivityPlay, and
 * increments its play count.
 */
package com.zalbevia.musicunlimited.freemusic.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbevia.musicunlimited.freemusic.ActivityNewPlaylist;
import com.zalbevia.musicunlimited.freemusic.ActivityPlay;
import com.zalbevia.musicunlimited.freemusic.MainActivity;
import com.zalbevia.musicunlimited.freemusic.R;
import com.zalbevia.musicunlimited.freemusic.adapter.AdapterPlaylist;
import com.zalbevia.musicunlimited.freemusic.base.BaseFragment;
import com.zalbevia.musicunlimited.freemusic.dialog.DialogUpdatePlaylist;
import com.zalbevia.musicunlimited.freemusic.item.ItemPlaylist;
import com.zalbevia.musicunlimited.freemusic.service.ServicePlaySong;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FragmentPlaylist extends BaseFragment implements AdapterPlaylist.ClickSetting,
        View.OnClickListener, AdapterView.OnItemClickListener, DialogUpdatePlaylist.DialogUpdate {

    private ArrayList<ItemPlaylist> arrPlaylist;
    private TextView tvOne,tvTwo,tvThree;
    private ImageView imOne,imTwo,imThree;
    private LinearLayout llHearMost;
    private AdapterPlaylist adapterPlaylist;
    private MainActivity activity;
    private int updatePos;
    private SharedPreferences preferences;
    private Gson gson;
    /**
     * Holds the three most played playlists in order, with null in any slot that has no playlist
     * to fill it.
     */
    private ItemPlaylist[] itemMost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        gson = new Gson();

        itemMost = new ItemPlaylist[3];

        preferences = getActivity().getSharedPreferences("preferences",Context.MODE_PRIVATE);
        // With no stored string the list starts empty. A stored string is parsed through a
        // TypeToken so that Gson builds ItemPlaylist elements rather than generic maps.
        String json = preferences.getString("key_playlist",null);
        if(json != null) {
            Type type = new TypeToken<ArrayList<ItemPlaylist>>(){}.getType();
            arrPlaylist = gson.fromJson(json,type);
        }else {
            arrPlaylist = new ArrayList<>();
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playlist,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView lvPlaylist = view.findViewById(R.id.lvPlaylist);
        // The adapter shares arrPlaylist, so changes show after notifyDataSetChanged. It gets this
        // fragment as ClickSetting, whose callback is settingPlaylist.
        adapterPlaylist = new AdapterPlaylist(getActivity(),R.layout.item_playlist,arrPlaylist,this);
        lvPlaylist.setAdapter(adapterPlaylist);
        lvPlaylist.setOnItemClickListener(this);
        View viewHeader = LayoutInflater.from(getActivity()).inflate(R.layout.header_playlist,null);
        // With the header added, ListView positions are one higher than arrPlaylist indices, which
        // is why onItemClick subtracts 1.
        lvPlaylist.addHeaderView(viewHeader);
        llHearMost = viewHeader.findViewById(R.id.ll_hear_most);
        LinearLayout llNewPlaylist = viewHeader.findViewById(R.id.ll_new_playlist);
        llNewPlaylist.setOnClickListener(this);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Gives three equal square tiles across the screen width minus the dm40dp dimension. On a
        // 1080 px screen where that dimension resolves to 120 px, each tile is (1080 - 120) / 3 =
        // 320 px.
        width = (int) ((width - getResources().getDimension(R.dimen.dm40dp))/3);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,width);
        tvOne = viewHeader.findViewById(R.id.tv_one);
        tvTwo = viewHeader.findViewById(R.id.tv_two);
        tvThree = viewHeader.findViewById(R.id.tv_three);
        imOne = viewHeader.findViewById(R.id.im_one);
        imTwo = viewHeader.findViewById(R.id.im_two);
        imThree = viewHeader.findViewById(R.id.im_three);
        imOne.setLayoutParams(params);
        imTwo.setLayoutParams(params);
        imThree.setLayoutParams(params);
        imOne.setOnClickListener(this);
        imTwo.setOnClickListener(this);
        imThree.setOnClickListener(this);
        // Draws the header from the list loaded in onCreate before any change is saved.
        setLayoutHearMost();
    }

    @Override
    public void settingPlaylist(int pos) {
        // Records the index that the dialog's answer in updatePlaylist, and any later edit result,
        // will act on.
        updatePos = pos;
        DialogUpdatePlaylist dialogUpdatePlaylist = new DialogUpdatePlaylist(getActivity(),R.style.Theme_Dialog,this);
        dialogUpdatePlaylist.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_new_playlist:
                // -1 tells onActivityResult to append the returned playlist instead of replacing
                // one.
                updatePos = -1;
                // Request code 1 is the only code onActivityResult handles.
                startActivityForResult(new Intent(getActivity(), ActivityNewPlaylist.class),1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the header view
        if(position > 0) {
            // Clears the online flag that FragmentAlbumOnline sets, then starts from index 0 of
            // the local song list.
            if(activity.getMyData().isOnline){
                activity.getMyData().isOnline = false;
            }
            activity.getMyData().pos = 0;
            activity.getMyData().arrSongs.clear();
            // addAll copies the element references, so clearing the shared list later leaves the
            // playlist's own arrSong intact.
            activity.getMyData().arrSongs.addAll(arrPlaylist.get(position-1).arrSong);

            Intent intent = new Intent(getActivity(), ServicePlaySong.class);
            intent.putExtra("key_fist", true);

            activity.getMyData().isPlay = true;

            getActivity().startService(intent);

            activity.switchActivity(ActivityPlay.class, null);

            // The count is saved at once so the ranking survives restarts and the header is
            // redrawn.
            arrPlaylist.get(position-1).countPlay++;
            saveArrPlaylist();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or any other request code is ignored, and data is read only on
        // RESULT_OK.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            String result = data.getStringExtra("key_result_item_list");
            Type type = new TypeToken<ItemPlaylist>() {}.getType();
            ItemPlaylist itemPlaylist = gson.fromJson(result, type);
            if(updatePos == -1){
                arrPlaylist.add(itemPlaylist);
            }else {
                // Removing and then inserting at the same index replaces the entry in place,
                // keeping its list position and its updatePos meaning.
                arrPlaylist.remove(updatePos);
                arrPlaylist.add(updatePos,itemPlaylist);
            }
            adapterPlaylist.notifyDataSetChanged();
            saveArrPlaylist();
        }
    }

    private void saveArrPlaylist() {
        // The whole list is serialised on each save; apply writes it to storage without blocking.
        String json = gson.toJson(arrPlaylist);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("key_playlist",json);
        editor.apply();
        setLayoutHearMost();
    }

    private void setLayoutHearMost() {
        // Sorts a copy so that arrPlaylist, and with it the list order and updatePos indices, is
        // left unchanged.
        ArrayList<ItemPlaylist> arr = new ArrayList<ItemPlaylist>();
        arr.addAll(arrPlaylist);
        // most played first
        Collections.sort(arr, new Comparator<ItemPlaylist>() {
            @Override
            public int compare(ItemPlaylist lhs, ItemPlaylist rhs) {
                // Comparing rhs to lhs sorts in descending order, and Collections.sort is stable,
                // so ties keep list order. Counts 2, 5, 5 become 5, 5, 2, with the two fives in
                // their original order.
                return Integer.valueOf(rhs.countPlay).compareTo(lhs.countPlay);
            }
        });
        for (int i = 0; i < 3 ; i++) {
            // With fewer than three playlists, get throws for the missing indices and those slots
            // become null. With two playlists, only slot 2 is null.
            try {
                itemMost[i] = arr.get(i);
            }catch (IndexOutOfBoundsException e){
                itemMost[i] = null;
            }
        }

        // No playlists at all hides the whole section, while slots two and three hide only their
        // own image and text.
        if(itemMost[0] == null){
            llHearMost.setVisibility(View.GONE);
        }else {
            llHearMost.setVisibility(View.VISIBLE);
            // A playlist without a photo shows the default disk image; otherwise the photo string
            // is parsed as a URI.
            if(itemMost[0].photo == null){
                imOne.setImageResource(R.drawable.disk_player);
            }else {
                imOne.setImageURI(Uri.parse(itemMost[0].photo));
            }
            tvOne.setText(itemMost[0].name);
        }
        if(itemMost[1] == null){
            imTwo.setVisibility(View.GONE);
            tvTwo.setVisibility(View.GONE);
        }else {
            imTwo.setVisibility(View.VISIBLE);
            tvTwo.setVisibility(View.VISIBLE);
            if(itemMost[1].photo == null){
                imTwo.setImageResource(R.drawable.disk_player);
            }else {
                imTwo.setImageURI(Uri.parse(itemMost[1].photo));
            }
            tvTwo.setText(itemMost[1].name);
        }
        if(itemMost[2] == null){
            imThree.setVisibility(View.GONE);
            tvThree.setVisibility(View.GONE);
        }else {
            imThree.setVisibility(View.VISIBLE);
            tvThree.setVisibility(View.VISIBLE);
            if(itemMost[2].photo == null){
                imThree.setImageResource(R.drawable.disk_player);
            }else {
                imThree.setImageURI(Uri.parse(itemMost[2].photo));
            }
            tvThree.setText(itemMost[2].name);
        }
    }

    @Override
    public void updatePlaylist(boolean remove) {
        // true deletes the entry at updatePos. false sends that entry as JSON to
        // ActivityNewPlaylist for editing, and its result replaces the entry at the same index in
        // onActivityResult.
        if(remove){
            arrPlaylist.remove(updatePos);
            adapterPlaylist.notifyDataSetChanged();
            saveArrPlaylist();
        }else {
            Intent intent = new Intent(getActivity(),ActivityNewPlaylist.class);
            String str = gson.toJson(arrPlaylist.get(updatePos));
            intent.putExtra("key_update_playlist",str);
            startActivityForResult(intent,1);
        }
    }

}
