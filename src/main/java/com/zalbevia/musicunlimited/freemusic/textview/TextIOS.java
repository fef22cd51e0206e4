/*
 * A TextView whose three constructors each run changeFont after the superclass has applied any XML
 * attributes, so the asset font replaces whatever typeface those attributes set.
 */
package com.zalbevia.musicunlimited.freemusic.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextIOS extends TextView {

    public TextIOS(Context context) {
        super(context);
        changeFont(context);
    }

    public TextIOS(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeFont(context);
    }

    public TextIOS(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        changeFont(context);
    }

    private void changeFont(Context context) {
        // Each instance loads its own Typeface from the TrueType asset, and a missing file makes
        // construction fail.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/ios_font.ttf");
        setTypeface(myTypeface);
    }
}
