/*
 * Lists a fixed set of genres and opens FragmentAlbumOnline for the tapped one, but only after a
 * status check at the server has succeeded. When the view is created, ParseApi fetches a status
 * string if a network is connected or connecting, and complete sets isServerUp from the answer. A
 * tap before that, or with no network, shows a toast instead. A successful tap hides the
 * activity's mode group, shows the album fragment, passes it the genre's id and sets the title.
 */
package com.zalbevia.musicunlimited.freemusic.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalbevia.musicunlimited.freemusic.MainActivity;
import com.zalbevia.musicunlimited.freemusic.R;
import com.zalbevia.musicunlimited.freemusic.adapter.AdapterListGenres;
import com.zalbevia.musicunlimited.freemusic.base.BaseFragment;
import com.zalbevia.musicunlimited.freemusic.item.ItemListGenres;
import com.zalbevia.musicunlimited.freemusic.parseapi.ParseApi;

import java.util.ArrayList;

public class FragmentGenres extends BaseFragment implements AdapterView.OnItemClickListener
        , ParseApi.ApiParseComplete {

    private ArrayList<ItemListGenres> arrGenres;
    /**
     * Starts false and only complete sets it; nothing resets it.
     */
    private boolean isServerUp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }


    /**
     * Each name is paired with the id that onItemClick passes to FragmentAlbumOnline.loadAlbums;
     * the order here is the display order.
     */
    private void initData() {
        arrGenres = new ArrayList<>();
        arrGenres.add(new ItemListGenres("Romance",11));
        arrGenres.add(new ItemListGenres("Instrumental",16));
        arrGenres.add(new ItemListGenres("Electronic/Dance",26));
        arrGenres.add(new ItemListGenres("Classical",49));
        arrGenres.add(new ItemListGenres("Piano",48));
        arrGenres.add(new ItemListGenres("Guitar",41));
        arrGenres.add(new ItemListGenres("Violin",52));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_genres, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdapterListGenres adapterListGenres = new AdapterListGenres(getActivity(),R.layout.item_list_genres,arrGenres);
        ListView lvGenres = view.findViewById(R.id.lv_genres);
        lvGenres.setAdapter(adapterListGenres);
        lvGenres.setOnItemClickListener(this);
        // Without a network no request is sent, so isServerUp stays false and every tap shows the
        // maintenance toast.
        if(isOnline()) {
            ParseApi parseApi = new ParseApi(this);
            parseApi.execute("http://api.example/api.php");
        }else {
            Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(isServerUp){
            ((MainActivity)getActivity()).getRgMode().setVisibility(View.GONE);
            FragmentAlbumOnline fragmentAlbumOnline = new FragmentAlbumOnline();
            ((MainActivity)getActivity()).showFragment(R.id.frame,fragmentAlbumOnline,true,"");
            // loadAlbums only stores the id, and the album fragment's first request reads that
            // field. Tapping position 2, for example, passes 26.
            fragmentAlbumOnline.loadAlbums(arrGenres.get(position).getId());
            ((MainActivity)getActivity()).getTvTitle().setText("Albums");
        }else {
            Toast.makeText(getActivity(), "server is down for maintenance", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void complete(String api) {
        // the server answers "1" when it is available
        if(api.equals("1")){
            // Any other answer leaves the flag as it was.
            isServerUp = true;
        }
    }

    /**
     * Returns false when there is no active network; a network that is still connecting counts as
     * online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }
}
