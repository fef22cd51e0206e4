/*
 * Empty base class that adds nothing to android.app.Fragment.
 */
package com.zalbevia.musicunlimited.freemusic.base;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
