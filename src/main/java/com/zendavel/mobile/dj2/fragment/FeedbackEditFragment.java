/*
 * Lets the user type a problem report or a suggestion and hands it to a mail app through a share
 * chooser. init finds the edit box and forces the keyboard open. Any menu item other than Up
 * builds an ACTION_SEND intent from getEmailTitle, getEmailData plus the typed text, and getEmail;
 * in feedback mode it also attaches the zipped log from getEmailAttachment. mIsGotoFeedback, set
 * through setIsGoToFeedback, picks the title, subject wording, body prompt and attachment. After
 * launch, onStop, onActivityResult and onResume share two flags so that coming back from the
 * chooser leaves this screen.
 */
package com.zendavel.mobile.dj2.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zendavel.mobile.dj2.R;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.debugtools.LogReporter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FeedbackEditFragment extends QBU_BaseFragment {
    /**
     * App label resolved once in init; getEmailTitle and getEmailData read it.
     */
    private String mAppName = null;
    /**
     * True means issue-report mode and false means suggestions mode; it defaults to issue-report.
     */
    private boolean mIsGotoFeedback = true;
    private Activity mFragActivity = null;
    /**
     * Set just before the chooser launches; onStop reads it to tell a chooser-caused stop from any
     * other stop.
     */
    private boolean mHookChooserResult = false;
    /**
     * Set by onStop only while mHookChooserResult is set; onResume then backs out of the screen.
     */
    private boolean mChooserStarted = false;
    protected EditText mEditText = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1000 is the request code passed with the chooser in onOptionsItemSelected.
            case 1000:
                if (mChooserStarted)
                    mHookChooserResult = false;
                break;
        }
    }

    @Override
    protected boolean init(ViewGroup containerView) {
        mFragActivity = getActivity();
        // Resolved outside the try, so it is set before any lookup below can fail.
        mAppName = getString(mFragActivity.getApplicationContext().getApplicationInfo().labelRes);
        try {
            setActionBarDisplayHomeAsUpEnabled(true);
            // Looked up in the activity's view hierarchy rather than containerView; a failure here
            // or in the keyboard call is logged, and init still returns true.
            mEditText = (EditText) mFragActivity.findViewById(R.id.editText);
            mEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager)mFragActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return true;
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.qbu_user_feedback_edit_base_activity;
    }

    @Override
    public String getActionBarTitleString() {
        // Reads the mode at call time, so setIsGoToFeedback must be called before the title is
        // requested.
        return mFragActivity.getString(mIsGotoFeedback ? R.string.qbu_reportissue : R.string.qbu_suggestions);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected void deinit() {

    }

    public void setIsGoToFeedback(boolean isGoToFeedback) {
        mIsGotoFeedback = isGoToFeedback;
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean processBackPressed() {
        // The keyboard forced open in init would otherwise stay up while leaving.
        dismissKeyboard();
        return false;
    }

    @Override
    public void onPause() {
        // Hides the keyboard before the fragment leaves the foreground.
        dismissKeyboard();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume without a stop in between, such as a chooser that only paused the fragment,
        // just disarms the hook and stays on screen.
        if (mHookChooserResult)
            mHookChooserResult = false;
        // For example, the user picks a mail app, onStop sets mChooserStarted, and on return this
        // resume clears it and presses back, closing the edit screen.
        if (mChooserStarted) {
            mChooserStarted = false;
            mFragActivity.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a stop that follows a chooser launch counts as the chooser having started.
        if (mHookChooserResult)
            mChooserStarted = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            dismissKeyboard();
            int itemId = item.getItemId();
            // Any item other than Up is treated as Send; the method returns true in every case,
            // including after an exception.
            if(itemId == android.R.id.home){
                // Navigation up is handled elsewhere
            }else {
                // Stays empty if the edit box was never found, which leads to the empty-input
                // dialog.
                String userInput = "";
                if(mEditText != null){
                    userInput = String.valueOf(mEditText.getText());
                }
                Log.i("Sendmail", "Text:" + userInput);
                // Empty text shows a cancelable notice with an OK button, and nothing is sent.
                if(userInput == null || userInput.isEmpty()){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mFragActivity);
                    dialog.setCancelable(true);
                    dialog.setMessage(R.string.qbu_you_have_not_provided_any_information_regarding);
                    dialog.setPositiveButton(R.string.qbu_ok,null);
                    dialog.show();
                }else {
                    Intent sendEmailIntent = null;
                    Uri strLoggerFile = null;

                    // Only issue reports carry the log archive; suggestions go out with no
                    // attachment.
                    if (mIsGotoFeedback) {
                        strLoggerFile = getEmailAttachment();
                    }

                    sendEmailIntent = new Intent(android.content.Intent.ACTION_SEND);

                    sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT, getEmailTitle());
                    // Body is the app/device block from getEmailData, a newline, then the user's
                    // text.
                    String contents = getEmailData()+"\n"+userInput;

                    sendEmailIntent.putExtra(Intent.EXTRA_TEXT, contents);
                    String[] emailTo = getEmail();
                    sendEmailIntent.putExtra(Intent.EXTRA_EMAIL, emailTo);
                    // Targets mail apps; replaced by text/plain below when a log archive is
                    // attached.
                    sendEmailIntent.setType("message/rfc822");

                    if(strLoggerFile != null){
                        sendEmailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// temp permission for receiving app to read this file
                        sendEmailIntent.setType("text/plain");
                        sendEmailIntent.putExtra(Intent.EXTRA_STREAM, strLoggerFile);
                        Log.i("Sendmail", "Log File:" + strLoggerFile.toString());
                    }
                    // Arms the hook before launching so the following onStop marks the chooser as
                    // started.
                    mHookChooserResult = true;
                    mChooserStarted = false;
                    if (mFragActivity.getCurrentFocus()!=null)
                        QCL_ScreenUtil.hideSoftInput(mFragActivity, mFragActivity.getCurrentFocus().getWindowToken());
                    // Launched from the activity with request code 1000, the code onActivityResult
                    // checks.
                    mFragActivity.startActivityForResult(Intent.createChooser(sendEmailIntent, null), 1000);

                }
            }
        }catch(Exception e){
            e.printStackTrace();
            DebugLog.log(e);
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            inflater.inflate(R.menu.qbu_feedback_option_actions, menu);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        // Called even if inflation failed, since the exception is caught above.
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Uses the edit box's window token; a null activity or edit box throws inside the try, and the
     * stack trace is printed instead of crashing.
     */
    private void dismissKeyboard(){
        try {
            InputMethodManager imm = (InputMethodManager)mFragActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds bracketed lines such as "[App Version: x]", "[Device Information: maker model]",
     * "[Android version: release]". In feedback mode they are preceded by a blank line, the prompt
     * text and another blank line. If the package lookup throws, it returns the empty string,
     * because the lookup runs first.
     */
    protected String getEmailData(){
        String contents = "";
        try {
            PackageInfo pInfo = mFragActivity.getPackageManager().getPackageInfo(mFragActivity.getPackageName(), 0);
            if (mIsGotoFeedback) {
                contents = "\n" + mFragActivity.getString(R.string.qbu_str_please_provide_detail_information) + "\n\n";
            }
            contents += ("[" + mAppName + " Version: " + pInfo.versionName) + "]\n";
            contents += ("[Device Information: " + Build.MANUFACTURER + " " + Build.MODEL) + "]\n";
            contents += ("[Android version: " + Build.VERSION.RELEASE) + "]\n";
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.log(e);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return contents;
    }

    protected String getEmailTitle() {
        // English locale keeps the digits and layout the same on every device; the bracketed
        // timestamp follows the mode word with no space between.
        SimpleDateFormat dateFormat = new SimpleDateFormat("[yyyy/MM/dd HH:mm:ss]", Locale.ENGLISH);
        String stringDateFormat = dateFormat.format(new Date());
        String subject = mAppName + " issue report - " +
                (mIsGotoFeedback?"Feedback":"Suggestions") + stringDateFormat;
        return subject;
    }

    /**
     * Returns null when there is no activity or zipping throws; the sender then mails without
     * EXTRA_STREAM.
     */
    protected Uri getEmailAttachment() {
        Uri zipAttachment = null;
        if (mFragActivity == null) {
            zipAttachment = null;
        } else {
            try {
                zipAttachment = LogReporter.zipLogger(mFragActivity);
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
        return zipAttachment;
    }

    /**
     * Protected so a subclass can supply other recipients.
     */
    protected String[] getEmail() {
        return new String[]{"feedback@support.example"};
    }
}
