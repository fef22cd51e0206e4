/*
 * Starts MusicApiServer, then builds MainActivity under Robolectric and walks its window's view
 * tree depth-first, printing each shown TextView's text.
 */
package com.zalbevia.musicunlimited.freemusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import musicapi.MusicApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start: opens the app and prints the texts on its screen.
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Runs before setupActivity, so the proxy properties it sets exist when the activity is
        // created.
        MusicApiServer.start();
        print(Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("screen: " + ((TextView) view).getText());
        }
        // Non-group views fail the loop condition at once; isShown also requires visible
        // ancestors.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
