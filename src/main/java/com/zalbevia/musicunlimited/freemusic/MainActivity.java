/*
 * Main screen with a two-way mode switch. The online radio shows FragmentGenres and the other
 * shows FragmentPlaylist, and the header takes the checked button's text. Fragments reach back
 * through the public getters, showFragment and switchActivity to change the header, hide the
 * switch, push screens onto the back stack or open other activities. Back pops a pushed screen and
 * shows the switch again.
 */
package com.zalbevia.musicunlimited.freemusic;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalbevia.musicunlimited.freemusic.fragment.FragmentGenres;
import com.zalbevia.musicunlimited.freemusic.fragment.FragmentPlaylist;

public class MainActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rgMode;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvTitle = findViewById(R.id.tv_title);
        rgMode = findViewById(R.id.rg_mode);
        rgMode.setOnCheckedChangeListener(this);
        // Setting a listener does not fire it for the button already checked, so the first
        // fragment and title are applied by hand.
        onCheckedChanged(rgMode, rgMode.getCheckedRadioButtonId());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showTitle();
        // Mode changes replace the frame without a back stack entry, so back from a top-level list
        // leaves the activity.
        showFragment(R.id.frame, checkedId == R.id.rb_online ? new FragmentGenres() : new FragmentPlaylist(),
                false, null);
    }

    @Override
    public void onBackPressed() {
        // After a pop the switch is made visible again and the title restored. Pushed screens may
        // have hidden the switch and changed the title.
        if (getFragmentManager().popBackStackImmediate()) {
            rgMode.setVisibility(View.VISIBLE);
            showTitle();
        } else {
            super.onBackPressed();
        }
    }

    private void showTitle() {
        // This assumes a radio button is checked. With none checked, findViewById gets -1 and
        // returns null.
        tvTitle.setText(((RadioButton) findViewById(rgMode.getCheckedRadioButtonId())).getText());
    }

    public MyData getMyData() {
        return (MyData) getApplication();
    }

    public RadioGroup getRgMode() {
        return rgMode;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public void showFragment(int id, Fragment fragment, boolean addToBackStack, String tag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(id, fragment, tag);
        if (addToBackStack) {
            // The tag also serves as the back stack entry name.
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    public void switchActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
