/*
 * Two-button dialog that reports the choice through DialogUpdate: Edit or Remove.
 */
package com.zalbevia.musicunlimited.freemusic.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUpdatePlaylist extends AlertDialog implements DialogInterface.OnClickListener {

    public interface DialogUpdate {
        void updatePlaylist(boolean remove);
    }

    private DialogUpdate dialogUpdate;

    public DialogUpdatePlaylist(Context context, int themeResId, DialogUpdate dialogUpdate) {
        super(context, themeResId);
        this.dialogUpdate = dialogUpdate;
        // Both buttons route through this dialog's onClick, which tells them apart by the which
        // argument.
        setButton(BUTTON_POSITIVE, "Edit", this);
        setButton(BUTTON_NEGATIVE, "Remove", this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // true only for Remove. Edit, the positive button, gives false.
        dialogUpdate.updatePlaylist(which == BUTTON_NEGATIVE);
    }
}
