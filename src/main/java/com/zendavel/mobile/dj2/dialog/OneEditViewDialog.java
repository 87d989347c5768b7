/*
 * Shows a single-field text input dialog and returns the entered text through
 * OneEditViewDialogCallback. show() inflates the layout, attaches EmojiExcludeFilter to the field
 * through InputUtils and prefills it. It then creates and shows the AlertDialog and attaches a
 * TextWatcher that enables the str_ok button only while the field is non-empty. The context must
 * be an Activity, and setCancelable() and hideDialog() must follow show() because they use the
 * AlertDialog it creates.
 */
package com.zendavel.mobile.dj2.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.utility.EmojiExcludeFilter;
import com.zendavel.mobile.dj2.utility.InputUtils;

public class OneEditViewDialog {
    private Context context;
    private String title;
    private String message;
    private String hint;
    private String editTextStr;
    private AlertDialog alertDialog;
    private EditText editText;
    private EditTextWatcher editTextWatcher;
    private TextInputLayout textInputLayout;
    private final String show = "show";
    private final String hide = "hide";

    public OneEditViewDialog(Context context,
                          String title,
                          String message,
                          String hint,
                          String editTextStr){
        this.context = context;
        this.title = title;
        this.message = message;
        this.hint = hint;
        this.editTextStr = editTextStr;
    }
    public void show(final OneEditViewDialogCallback dialogCallback){
        AlertDialog.Builder dialog_nas_login = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        dialog_nas_login.setTitle(title);
        final View dialogView = inflater.inflate(R.layout.dialog_with_one_editview, null);

        textInputLayout = (TextInputLayout) dialogView.findViewById(R.id.editText_text_input_layout);
        editText = (EditText) dialogView.findViewById(R.id.editText);
        // The filter is added before the prefill is appended, so editTextStr also passes through
        // it.
        InputUtils.addFilter(editText,  new EmojiExcludeFilter());
        editText.setTag(hide);

        editTextWatcher = new EditTextWatcher();

        //set edit text hint
        textInputLayout.setHint(message);
        editText.setHint(hint);
        // append text to edit text if there is an existing value
        if(this.editTextStr != null) {
            editText.append(this.editTextStr);
        }

        dialog_nas_login.setView(dialogView);

        // Set positive button
        dialog_nas_login.setPositiveButton(context.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //hide the keyboard after positive button click
                hideKeyboard();
                // OK closes the dialog after this listener runs, and the callback gets the field
                // text as it was at the click.
                dialogCallback.onPositiveButtonClick(editText.getText().toString());
            }
        });
        // set negative
        dialog_nas_login.setNegativeButton(context.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //hide the keyboard after negative button click
                hideKeyboard();
                dialogCallback.onNegativeButtonButtonClick();
            }
        });

        alertDialog = dialog_nas_login.create();
        alertDialog.show();

        //disable this button unless an initial value is provided
        if(this.editTextStr != null){
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        } else {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }



        // Attached after show() and after the prefill, so the watcher's getButton() call finds the
        // shown dialog and the prefill does not trigger it.
        editText.addTextChangedListener(editTextWatcher);
    }
    public void setCancelable(boolean cancelable){
        alertDialog.setCancelable(cancelable);
    }
    /*
       This interface will help to implement the click even for dialog
        */
    public interface OneEditViewDialogCallback{
        void onPositiveButtonClick(String firstEditTextStr);
        void onNegativeButtonButtonClick();
    }
    /**
     * Sets the soft input mode of the hosting Activity's window to always hidden.
     */
    private void hideKeyboard(){
        //hide keyboard after click
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    public void hideDialog(){
        alertDialog.dismiss();
    }

    /**
     * Enables OK for any non-empty text, including whitespace only such as " ", and disables it
     * when the field is cleared.
     */
    private class EditTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //This is the state before changed
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //while changing
        }

        @Override
        public void afterTextChanged(Editable s) {
            //enable the positive button only when the field is not empty
            if(!editText.getText().toString().equals("")){
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            }else{
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    }

}
