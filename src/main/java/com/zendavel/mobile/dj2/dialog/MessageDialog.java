/*
 * Shows a dialog built from string resource ids that cannot be cancelled, so its single button is
 * the only way to close it.
 */
package com.zendavel.mobile.dj2.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A title, a message and one button whose click goes to the listener.
 */
public class MessageDialog {

    public interface onClickPositiveButtonListener {
        void onClick(DialogInterface dialog, int which);
    }

    public void show(Context context, int titleResId, int messageResId, int buttonResId, final onClickPositiveButtonListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setCancelable(false)
                .setPositiveButton(buttonResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the listener runs, and a null listener
                        // just closes it; the listener gets the dialog and the which value
                        // unchanged.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                    }
                })
                .create().show();
    }
}
