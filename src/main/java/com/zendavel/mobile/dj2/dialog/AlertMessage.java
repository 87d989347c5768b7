/*
 * Builds and shows an AlertDialog whose OK button only closes it. A null title leaves the dialog
 * untitled, and cancelable decides whether the back key can close it.
 */
package com.zendavel.mobile.dj2.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.zendavel.mobile.dj2.R;

/**
 * Shows a message with one OK button.
 */
public class AlertMessage {

    public void showAlert(Context context, String title, String message, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(R.string.ok, null);
        builder.create().show();
    }
}
