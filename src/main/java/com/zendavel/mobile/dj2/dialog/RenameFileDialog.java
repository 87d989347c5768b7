/*
 * Shows a modal dialog that asks for a file name, prefilled with a given value, and reports the
 * outcome through a two-method callback. The constructor only stores the texts. show() posts the
 * building of the dialog to the UI thread of the context, which it casts to an Activity; if the
 * context is not an Activity, the cast throws, the catch logs it and nothing is shown. Button
 * listeners are attached once the dialog is showing, so the positive button can refuse an empty
 * name and keep the dialog open. Both buttons hide the soft keyboard, call back, then dismiss.
 */
package com.zendavel.mobile.dj2.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.zendavel.mobile.dj2.R;
import com.lanmetro.debugtools.DebugLog;

public class RenameFileDialog {

    /**
     * Because the dialog is not cancelable, back presses and outside touches do nothing, and the
     * two buttons are the only ways the dialog ends.
     */
    public interface RenameFileDialogCallback {
        void onPositiveButtonClick(String text);
        void onNegativeButtonButtonClick();
    }

    private Context context;
    private String title;
    private String message;
    /**
     * Initial text for the name field; when null or empty the field starts blank.
     */
    private String data;
    /**
     * The label texts fall back to the ok and cancel string resources when null or empty.
     */
    private String positiveBtnText;
    private String negativeBtnText;

    public RenameFileDialog(Context context, String title, String alertMessage, String data, String positiveBtnText, String negativeBtnText) {
        this.context = context;
        this.title = title;
        this.message = alertMessage;
        this.data = data;
        this.positiveBtnText = positiveBtnText;
        this.negativeBtnText = negativeBtnText;
    }

    public void show(final RenameFileDialogCallback dialogCallback) {
        try {
            if (context != null) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the runnable may run later than the check made in
                        // show().
                        if (context != null) {
                            final View dialogView = View.inflate(context, R.layout.custom_rename_dialog, null);

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setCancelable(false);

                            builder.setTitle(title);
                            builder.setMessage(message);

                            final EditText editText = (EditText) dialogView.findViewById(R.id.filenameEdittext);
                            if (!TextUtils.isEmpty(data)) {
                                editText.setText(data);
                                // Places the caret after the last character: for "clip.mp4" the
                                // selection index is 8.
                                editText.setSelection(data.length());
                            }

                            builder.setView(dialogView);

                            // A null listener here stops the default click handling from being
                            // wired; the real handlers are set in onShow so that a click on an
                            // empty name does not close the dialog.
                            builder.setPositiveButton(TextUtils.isEmpty(positiveBtnText) ? context.getResources().getString(R.string.ok) : positiveBtnText, null);
                            builder.setNegativeButton(TextUtils.isEmpty(negativeBtnText) ? context.getResources().getString(R.string.cancel) : negativeBtnText, null);

                            final AlertDialog alert = builder.create();
                            alert.setCancelable(false);
                            alert.setCanceledOnTouchOutside(false);

                            // getButton only returns the buttons after the dialog has been shown,
                            // which is why the click listeners are installed from this show
                            // listener.
                            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {

                                    Button button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            hideKeyboard(context, editText);

                                            // Only a zero-length text is refused; a name made of
                                            // spaces is not empty to TextUtils and passes.
                                            if (TextUtils.isEmpty(editText.getText().toString())) {
                                                editText.setError(context.getResources().getString(R.string.please_enter_file_name));
                                            } else {
                                                // The callback runs before dismiss, so it sees the
                                                // dialog still on screen.
                                                dialogCallback.onPositiveButtonClick(editText.getText().toString());
                                                alert.dismiss();
                                            }
                                        }
                                    });

                                    Button negButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                                    negButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            hideKeyboard(context, editText);

                                            dialogCallback.onNegativeButtonButtonClick();
                                            alert.dismiss();
                                        }
                                    });

                                }
                            });

                            alert.show();
                        }
                    }
                });
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Hides the soft keyboard using the window token of the given view; if no input method service
     * is returned, nothing happens.
     */
    public void hideKeyboard(Context activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
