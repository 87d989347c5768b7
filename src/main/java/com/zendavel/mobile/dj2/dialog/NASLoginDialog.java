/*
 * Builds a login dialog with a plain first field, a masked second field with an optional show/hide
 * icon, a checkbox and an optional Google button, all reported through NASLoginDialogCallback.
 * show() inflates the layout and fills it from the constructor values. It then creates and shows
 * the AlertDialog and attaches two TextWatchers, which after each edit enable the str_finish
 * positive button only while both fields are non-empty. The context must be an Activity, because
 * show() and hideKeyboard() cast it. setCancelable() and hideDialog() use the AlertDialog created
 * in show(), so they must be called after it.
 */
package com.zendavel.mobile.dj2.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zendavel.mobile.dj2.R;

public class NASLoginDialog {
    private Context context;
    private String title;
    private String message;
    private String messageTwo;
    private String hint;
    private String hintTwo;
    private String editTextStr;
    private String editTextStrTwo;
    private String checkBoxStr;
    private Boolean defaultClick;
    private AlertDialog alertDialog;
    private EditText editText;
    private EditText editTextTwo;
    private CheckBox checkBox;
    private Button googleLoginButton;
    private RelativeLayout dividerView;
    private EditTextWatcher editTextWatcher;
    private EditTextTwoWatcher editTextTwoWatcher;
    private ImageButton imageViewOne;
    private ImageButton imageViewTwo;
    private TextInputLayout textInputLayout;
    private TextInputLayout textTwoInputLayout;
    /**
     * Tag values stored on both EditTexts. Only the second field's tag is read, by the touch
     * listener, to pick the next toggle state.
     */
    private final String show = "show";
    private final String hide = "hide";
    private Boolean showGoogleButton;
    private Boolean showPwd;

    /**
     * message and messageTwo become the floating hints of the two input layouts. editTextStr and
     * editTextStrTwo, when non-null, prefill the fields and together decide whether the positive
     * button starts enabled.
     */
    public NASLoginDialog(Context context,
                          String title,
                          String message,
                          String messageTwo,
                          String hint,
                          String hintTwo,
                          String editTextStr,
                          String editTextStrTwo,
                           String checkBoxStr,
                           boolean showGoogleButton,
                          boolean defaultClick,
                          boolean showPwd){
        this.context = context;
        this.title = title;
        this.message = message;
        this.messageTwo = messageTwo;
        this.hint = hint;
        this.hintTwo = hintTwo;
        this.editTextStr = editTextStr;
        this.editTextStrTwo = editTextStrTwo;
        this.checkBoxStr = checkBoxStr;
        this.defaultClick = defaultClick;
        this.showGoogleButton = showGoogleButton;
        this.showPwd = showPwd;
    }
    public void show(final NASLoginDialogCallback dialogCallback){
        AlertDialog.Builder dialog_nas_login = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        dialog_nas_login.setTitle(title);
        final View dialogView = inflater.inflate(R.layout.dialog_nas_login, null);

        textInputLayout = (TextInputLayout) dialogView.findViewById(R.id.editText_text_input_layout);
        textTwoInputLayout = (TextInputLayout) dialogView.findViewById(R.id.editText_two_text_input_layout);
        editText = (EditText) dialogView.findViewById(R.id.editText);
        editTextTwo = (EditText) dialogView.findViewById(R.id.editText_two);
        checkBox = (CheckBox) dialogView.findViewById(R.id.dialog_checkbox);
        googleLoginButton = (Button) dialogView.findViewById(R.id.google_login_button);
        dividerView = (RelativeLayout) dialogView.findViewById(R.id.select_login_divider_allarea);
        // The checkbox starts in the defaultClick state, and its state at the click is passed to
        // onPositiveButtonClick.
        checkBox.setChecked(defaultClick);
        checkBox.setText(checkBoxStr);
        editText.setTag(hide);
        editTextTwo.setTag(hide);

        editTextWatcher = new EditTextWatcher();
        editTextTwoWatcher = new EditTextTwoWatcher();

        //enable the password show button
        if(!showPwd) {
            // Without the toggle, all compound drawables are cleared and no touch listener is
            // attached, so the field stays masked.
            editTextTwo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0 ,0 );
        } else {
            editTextTwo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Only the finger-up event is checked. Down and move events return false, so
                    // the EditText handles them normally.
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        // Index 2 of getCompoundDrawables() is the right-hand drawable. A touch
                        // whose raw x lies at or beyond the right edge minus that drawable's width
                        // counts as a tap on the icon.
                        if(event.getRawX() >= (editTextTwo.getRight() - editTextTwo.getCompoundDrawables()[2].getBounds().width())){
                            String tag = (String) editTextTwo.getTag();
                            // A tag of show switches to visible-password input with the
                            // btn_showup_on icon and records hide. A tag of hide switches to
                            // masked input with the btn_showup_off icon and records show.
                            if(tag.equals(show)) {
                                editTextTwo.setTag(hide);
                                editTextTwo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                editTextTwo.setSelection(editTextTwo.length());
                                editTextTwo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_showup_on, 0);
                            } else if(tag.equals(hide)) {
                                editTextTwo.setTag(show);
                                editTextTwo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                editTextTwo.setSelection(editTextTwo.getText().length());
                                editTextTwo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_showup_off, 0);
                            }
                            // Returning true consumes the icon tap, so it is not also handled as
                            // an ordinary text touch.
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        //set edit text hint
        textInputLayout.setHint(message);
        textTwoInputLayout.setHint(messageTwo);

        // The second field starts masked whether or not the toggle is enabled.
        editTextTwo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // append text to edit text if there is an existing value
        if(this.editTextStr != null) {
            // The watchers are not attached yet, so appending the prefill does not change the
            // positive button.
            editText.append(this.editTextStr);
        }
        if(this.editTextStrTwo != null) {
            editTextTwo.append(this.editTextStrTwo);
        }
        // The divider is shown and hidden together with the Google button.
        if(this.showGoogleButton){
            googleLoginButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }else{
            googleLoginButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        dialog_nas_login.setView(dialogView);

        // Set positive button
        dialog_nas_login.setPositiveButton(context.getString(R.string.str_finish), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //hide the keyboard after positive button click
                hideKeyboard();
                // The builder's buttons close the dialog after this listener runs, so the callback
                // gets the field texts and checkbox state as they were at the click.
                dialogCallback.onPositiveButtonClick(editText.getText().toString(), editTextTwo.getText().toString(), checkBox.isChecked());
            }
        });
        // set negative
        dialog_nas_login.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //hide the keyboard after negative button click
                hideKeyboard();
                dialogCallback.onNegativeButtonButtonClick();
            }
        });
        // This button is a plain view in the layout, not a dialog button, so tapping it does not
        // dismiss the dialog; the caller can use hideDialog().
        googleLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //hide the keyboard after google button click
                hideKeyboard();
                dialogCallback.onGoogleButtonClick();
            }
        });

        alertDialog = dialog_nas_login.create();
        alertDialog.show();

        //disable this button before the username and password are provided
        if(this.editTextStr != null && this.editTextStrTwo != null){
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        } else {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }



        // The watchers are attached last because they call alertDialog.getButton(), which needs
        // the shown dialog.
        editText.addTextChangedListener(editTextWatcher);
        editTextTwo.addTextChangedListener(editTextTwoWatcher);
    }
    public void setCancelable(boolean cancelable){
        alertDialog.setCancelable(cancelable);
    }
    /*
       This interface will help to implement the click even for dialog
        */
    public interface NASLoginDialogCallback{
        void onPositiveButtonClick(String firstEditTextStr, String editTextTwoStr, Boolean checked);
        void onNegativeButtonButtonClick();
        void onGoogleButtonClick();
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
     * Rechecks both fields after each edit of the second field. With both non-empty the positive
     * button is enabled, otherwise it is disabled, and either way any error on the second input
     * layout is cleared.
     */
    private class EditTextTwoWatcher implements TextWatcher {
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
            //if all field are not empty then reset the error message
            if(!editTextTwo.getText().toString().equals("") && !editText.getText().toString().equals("")){
                textTwoInputLayout.setError(null);
                textTwoInputLayout.setErrorEnabled(false);
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            }else{
                textTwoInputLayout.setError(null);
                textTwoInputLayout.setErrorEnabled(false);
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }

        }
    }

    /**
     * Same check as EditTextTwoWatcher, but run on edits of the first field, so the button follows
     * whichever field changes. For example, clearing the first field while the second still holds
     * text disables it.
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
            //If all field is not empty, remove the error message
            if(!editTextTwo.getText().toString().equals("") && !editText.getText().toString().equals("")){
                textTwoInputLayout.setError(null);
                textTwoInputLayout.setErrorEnabled(false);
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            }else{
                textTwoInputLayout.setError(null);
                textTwoInputLayout.setErrorEnabled(false);
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    }

}
