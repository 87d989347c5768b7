/*
 * Shows radio buttons for a sort key and a sort direction, preset from the values held by
 * GlobalData, and reports the choice as two strings. It builds and shows the dialog on the calling
 * thread, so show() has to be called on the UI thread. The OK handler maps the checked buttons
 * back to the same strings the presetting switches read: "Title", "StartTime", "ViewersCount" or
 * "Duration", and "asc" or "desc". Those strings go to the callback.
 */
package com.zendavel.mobile.dj2.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.utility.GlobalData;

public class SortingDialog {
    /**
     * The buttons are kept in fields because the OK listener reads their checked state after
     * show() returns; show() reassigns them on each call.
     */
    private RadioButton rdBtnSortTitle;
    private RadioButton rdBtnSortStartTime;
    private RadioButton rdBtnSortViewerCount;
    private RadioButton rdBtnSortDuration;
    private RadioButton rdBtnSortAscending;
    private RadioButton rdBtnSortDescending;
    private Context context;
    private AlertDialog alertDialog;

    public SortingDialog(Context context) {
        this.context = context;
    }

    public void show(final AlertDialogCallback dialogCallback) {
        try {
            if (context != null) {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                dialog.setTitle(R.string.sorting);

                View view = inflater.inflate(R.layout.dialog_sorting, null);
                rdBtnSortTitle = (RadioButton) view.findViewById(R.id.rd_btn_sort_title);
                rdBtnSortStartTime = (RadioButton) view.findViewById(R.id.rd_btn_sort_start_time);
                rdBtnSortViewerCount = (RadioButton) view.findViewById(R.id.rd_btn_sort_viewer_count);
                rdBtnSortDuration = (RadioButton) view.findViewById(R.id.rd_btn_sort_duration);
                rdBtnSortAscending = (RadioButton) view.findViewById(R.id.rd_btn_sort_ascending);
                rdBtnSortDescending = (RadioButton) view.findViewById(R.id.rd_btn_sort_descending);

                // Any value not matched, including an empty one, checks the start-time button. A
                // null value makes the String switch throw, and the empty catch then leaves the
                // dialog unshown.
                switch (GlobalData.getInstance().getSortOrder()) {
                    case "Title": {
                        rdBtnSortTitle.setChecked(true);
                        break;
                    }
                    case "ViewersCount": {
                        rdBtnSortViewerCount.setChecked(true);
                        break;
                    }
                    case "Duration": {
                        rdBtnSortDuration.setChecked(true);
                        break;
                    }
                    case "StartTime":
                    default: {
                        rdBtnSortStartTime.setChecked(true);
                        break;
                    }
                }

                // Only the exact value "asc" checks ascending; "desc" or any other value checks
                // descending.
                switch (GlobalData.getInstance().getSortDuration()) {
                    case "asc": {
                        rdBtnSortAscending.setChecked(true);
                        break;
                    }
                    default: {
                        rdBtnSortDescending.setChecked(true);
                        break;
                    }
                }

                dialog.setView(view);
                // After this listener returns, the dialog is dismissed by the builder's default
                // button handling.
                dialog.setPositiveButton(context.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String sortOrder;
                        String sortDuration;
                        // The checks run in order, so if none of the first three buttons is
                        // checked the key falls through to "Duration".
                        if (rdBtnSortTitle.isChecked()) {
                            sortOrder = "Title";
                        } else if (rdBtnSortStartTime.isChecked()) {
                            sortOrder = "StartTime";
                        } else if (rdBtnSortViewerCount.isChecked()) {
                            sortOrder = "ViewersCount";
                        } else {
                            sortOrder = "Duration";
                        }
                        if (rdBtnSortAscending.isChecked()) {
                            sortDuration = "asc";
                        } else {
                            sortDuration = "desc";
                        }

                        dialogCallback.onPositiveButtonClick(sortOrder, sortDuration);
                    }
                });
                dialog.setNegativeButton(context.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogCallback.onNegativeButtonButtonClick();
                    }
                });
                alertDialog = dialog.create();
                alertDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * sortOrder carries the key string and sortDuration the direction, "asc" or "desc".
     */
    public interface AlertDialogCallback {
        void onPositiveButtonClick(String sortOrder, final String sortDuration);

        void onNegativeButtonButtonClick();
    }
}
