/*
 * Holds the title, message and icon from construction and builds a fresh AlertDialog on each show
 * call, using the platform's OK and Cancel labels. Either button closes the dialog, and each press
 * is forwarded to the callback given to that show call.
 */
package com.zendavel.mobile.dj2.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A title, a message and an icon with OK and Cancel; the choice goes to the callback.
 */
public class MessageAlertDialog {

    /**
     * One of the two methods is called per button press; closing the dialog any other way calls
     * neither.
     */
    public interface AlertDialogCallback {
        void onPositiveButtonClick();

        void onNegativeButtonButtonClick();
    }

    private final Context context;
    private final String title;
    private final String message;
    private final int iconResId;

    public MessageAlertDialog(Context context, String title, String message, int iconResId) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.iconResId = iconResId;
    }

    /**
     * The callback is used without a null check, so a non-null one must be passed.
     */
    public void show(final AlertDialogCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(iconResId)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPositiveButtonClick();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onNegativeButtonButtonClick();
                    }
                })
                .create().show();
    }
}
