/*
 * Loading dialog with a timeout. It shows a spinner, and if it is still up after timeout
 * milliseconds it swaps in a retry button that calls ActionDialog. Calling setView again restores
 * the spinner and restarts the timer. isOnline reports which state is showing.
 */
package com.zalbevia.musicunlimited.freemusic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Button;
import android.widget.ProgressBar;

public class MyDialog extends Dialog implements Runnable {

    public interface ActionDialog {
        void actionDialog();
    }

    private ActionDialog actionDialog;
    /**
     * Delay in milliseconds, used by Handler.postDelayed.
     */
    private int timeout;
    private Handler handler = new Handler();
    private boolean online;

    public MyDialog(Context context, ActionDialog actionDialog, int timeout) {
        super(context);
        this.actionDialog = actionDialog;
        this.timeout = timeout;
        setView();
    }

    public void setView() {
        online = true;
        setContentView(new ProgressBar(getContext()));
        // Any pending timeout is removed first, so calling setView again restarts the timer
        // instead of queuing a second one.
        handler.removeCallbacks(this);
        handler.postDelayed(this, timeout);
    }

    public boolean isOnline() {
        return online;
    }

    @Override
    public void run() {
        online = false;
        Button retry = new Button(getContext());
        retry.setText("No connection: Retry");
        // The callback typically restarts the request and calls setView again to bring the spinner
        // back.
        retry.setOnClickListener(v -> actionDialog.actionDialog());
        setContentView(retry);
    }

    @Override
    public void dismiss() {
        // Cancels the pending timeout, so it cannot swap in the retry button after the dialog is
        // gone.
        handler.removeCallbacks(this);
        super.dismiss();
    }
}
