/*
 * An EditText whose three constructors each call changeFont after the superclass setup, so the
 * OpenType font loaded from the app's assets replaces the default typeface.
 */
package com.zalbevia.musicunlimited.freemusic.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class EdtIOS extends EditText {

    public EdtIOS(Context context) {
        super(context);
        changeFont(context);
    }

    public EdtIOS(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeFont(context);
    }

    public EdtIOS(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        changeFont(context);
    }

    private void changeFont(Context context) {
        // A new Typeface is read from the asset file for every instance, and a missing asset makes
        // construction fail.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/HelveticaNeueLTStd-Lt-large-less-greater.otf");
        setTypeface(myTypeface);
    }
}
