/*
 * Lets the user pick one NAS volume from a spinner in a modal dialog and hands the picked entry to
 * a callback. show() runs on the UI thread of the context, which it casts to an Activity. It
 * inflates the caller's layout, which is expected to hold a spinner with id volspinner, and fills
 * that spinner through NasVolSpinnerAdapter with the given list. OK dismisses the dialog and
 * reports the spinner's selected item. The cancel button has no listener, so it only closes the
 * dialog.
 */
package com.zendavel.mobile.dj2.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.adapters.NasVolSpinnerAdapter;
import com.zendavel.mobile.dj2.model.NASVolume;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class SelectVolumeDialog {
    private Context context;
    private String title;
    private int layoutId;
    /**
     * Entries offered in the spinner, in list order.
     */
    private ArrayList<NASVolume> volumeRows;

    public SelectVolumeDialog(Context context, String title, int layoutId, ArrayList<NASVolume> volumeRows) {
        this.context = context;
        this.title = title;
        this.layoutId = layoutId;
        this.volumeRows = volumeRows;
    }

    public void show(final SelectVolumeDialog.SelectVolumeDialogCallback dialogCallback) {
        try {
            if (context != null) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The application context serves only as a non-null guard and as the
                        // source of the button strings; the dialog itself is built on the activity
                        // context.
                        Context applicationContext = context.getApplicationContext();
                        if (applicationContext != null) {
                            LayoutInflater inflater = (((Activity) context).getLayoutInflater());
                            AlertDialog.Builder adb = new AlertDialog.Builder(context);
                            adb.setCancelable(false);
                            // The title text goes into the message area and the title is cleared,
                            // so the dialog has no header.
                            adb.setMessage(title);
                            adb.setTitle((String) null);
                            View view = inflater.inflate(layoutId, null);
                            final Spinner mSpinner = (Spinner) view.findViewById(R.id.volspinner);
                            NasVolSpinnerAdapter nasVolSpinnerAdapter = new NasVolSpinnerAdapter(context, volumeRows);
                            mSpinner.setAdapter(nasVolSpinnerAdapter);
                            adb.setView(view);
                            adb.setPositiveButton(applicationContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The spinner selects its first entry by default; with an
                                    // empty list there is no selection, and the callback receives
                                    // null.
                                    NASVolume mVolueSelectedItem = (NASVolume) mSpinner.getSelectedItem();
                                    dialogCallback.onClick(mVolueSelectedItem);
                                }
                            });
                            adb.setNegativeButton(applicationContext.getResources().getString(R.string.cancel), null);
                            AlertDialog dialog = adb.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }
                });
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * onClick receives the volume chosen with OK.
     */
    public interface SelectVolumeDialogCallback {
        void onClick(NASVolume selectedVolume);
        void onCancel();
    }
}
