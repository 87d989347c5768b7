/*
 * Collects free text from the user and, when a menu action other than home is chosen, builds an
 * email that holds a device-information header, a timestamped subject, a fixed recipient list and,
 * in feedback mode, a zipped log attachment, then opens a chooser to send it. mIsGotoFeedback, set
 * through setIsGoToFeedback, picks feedback or suggestion wording, title and attachment. Two flags
 * track the chooser round trip: the send step sets mHookChooserResult, onStop turns it into
 * mChooserStarted, and onResume then clears both and calls the activity's onBackPressed to leave
 * the page. The keyboard is forced open in init and hidden on pause, back and every menu action.
 */
package com.lanmetro.base.ui.activity.userfeedback;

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

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.debugtools.LogReporter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * User feedback edit page base activity. This activity receive input string
 * from user and combine with other information to send email.
 */
public class QBU_FeedbackEditFragment extends QBU_BaseFragment{

    /**
     * Label of the application, read in init from labelRes; it begins the subject and the version
     * line of the body.
     */
    private String mAppName = null;
    protected EditText mEditText = null;

    /**
     * True gives the qbu_reportissue title, the extra intro line in the body and the log
     * attachment; false gives the suggestion variants.
     */
    private boolean mIsGotoFeedback = true; //use to decide feedback or suggestion

    private Activity mFragActivity = null;

    /**
     * Set just before the chooser is launched; a stop while it is set means the chooser has
     * covered this page.
     */
    private boolean mHookChooserResult = false;
    /**
     * Set in onStop when the hook is active; the next onResume uses it to close the page after
     * returning from the chooser.
     */
    private boolean mChooserStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the hook only for the chooser's request code, and only once onStop has already
        // recorded the chooser as started.
        if(requestCode == QBU_Toolbar.ACTIVITY_RESULT_CHOOSER && mChooserStarted){
            mHookChooserResult = false;
        }
    }

    @Override
    protected boolean init(ViewGroup containerView){
        // Cached for every other method, so init must run before the title, menu or email helpers
        // are used.
        mFragActivity = getActivity();
        mAppName =getString(mFragActivity.getApplicationContext().getApplicationInfo().labelRes);
        try {
            setActionBarDisplayHomeAsUpEnabled(true);
            // Looked up in the activity's whole view tree, not in containerView.
            mEditText = (EditText) mFragActivity.findViewById(R.id.editText);
            mEditText.requestFocus();

            //enable keyboard
            InputMethodManager imm = (InputMethodManager) mFragActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A failure here is only logged; init still returns true so the page shows without the
            // keyboard.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
        }catch(Exception e){
            DebugLog.log(e);
        }
        return true;
    }

    @Override
    protected void deinit(){

    }

    /**
     * Takes effect for the title, body, subject and attachment the next time they are built.
     */
    public void setIsGoToFeedback(boolean isGoToFeedback){
        mIsGotoFeedback = isGoToFeedback ;
    }

    @Override
    public String getActionBarTitleString(){
        return mFragActivity.getString(mIsGotoFeedback ? R.string.qbu_reportissue : R.string.qbu_suggestions);
    }

    @Override
    public String getActionBarSubtitleString(){
        return null;
    }

    @Override
    protected int getIdFragmentContentLayout(){
        return R.layout.qbu_user_feedback_edit_base_activity;
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig){

    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater){

    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu){
    }

    @Override
    protected boolean hasFragmentOptionsMenu(){
        // True so the send action inflated in onCreateOptionsMenu appears.
        return true;
    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item){
        return false;
    }

    @Override
    public boolean processBackPressed(){
        dismissKeyboard();
        // Returns false so normal back handling still runs after the keyboard is hidden.
        return false;
    }

    @Override
    public void onPause(){
        dismissKeyboard();
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        if(mHookChooserResult){
            mHookChooserResult = false;
        }

        if(mChooserStarted){ //if there is chooser result
            mChooserStarted = false;
            // Returning from the chooser closes this edit page through the host's back handling.
            mFragActivity.onBackPressed();
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        // Only a stop that happens while the hook is set counts as the chooser having opened.
        if(mHookChooserResult){
            mChooserStarted = true;
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * Every item hides the keyboard; home does nothing more, any other item validates and sends.
     * Always returns true, and any exception is printed and logged rather than thrown.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        Uri strLoggerFile = null;

        try {

            dismissKeyboard();
            int id = item.getItemId();

            // the home button only dismisses the keyboard
            if (id != android.R.id.home) {

                String userInput = "";

                if (mEditText != null)
                    userInput = String.valueOf(mEditText.getText());

                Log.i("Sendmail", "Text:" + userInput);

                // Empty text shows a cancelable notice and no email is built.
                if ((userInput == null) || userInput.isEmpty()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mFragActivity);
                    dialog.setCancelable(true);
                    dialog.setMessage(R.string.qbu_you_have_not_provided_any_information_regarding);
                    dialog.setPositiveButton(R.string.qbu_ok, null);
                    dialog.show();

                } else {

                    if (mIsGotoFeedback) {
                        // Only feedback mode attaches the zipped log; a null Uri means no
                        // attachment.
                        strLoggerFile = getEmailAttachment();
                    }

                    Intent sendEmailIntent = new Intent(Intent.ACTION_SEND);
                    sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT, getEmailTitle());

                    // The body is the generated header, a newline, then the user's text, so the
                    // typed message always comes last.
                    String contents = getEmailData() + "\n" + userInput;

                    sendEmailIntent.putExtra(Intent.EXTRA_TEXT, contents);
                    String[] emailTo = getEmail();
                    sendEmailIntent.putExtra(Intent.EXTRA_EMAIL, emailTo);
                    // Default type for a plain mail; replaced by text/plain when a log is
                    // attached.
                    sendEmailIntent.setType("message/rfc822");

                    if (strLoggerFile != null) {

                        // Lets the receiving app read the attachment Uri.
                        sendEmailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendEmailIntent.setType("text/plain");
                        sendEmailIntent.putExtra(Intent.EXTRA_STREAM, strLoggerFile);
                        Log.i("Sendmail","Log File:" + strLoggerFile.toString());
                    }

                    // Armed before launch so the coming onStop marks the chooser as started;
                    // mChooserStarted is reset in case a previous round left it set.
                    mHookChooserResult = true;
                    mChooserStarted = false;
                    if(mFragActivity.getCurrentFocus() != null) {

                        QCL_ScreenUtil.hideSoftInput(mFragActivity, mFragActivity.getCurrentFocus().getWindowToken());
                    }
                    // Started from the activity, so the result goes through the activity's
                    // onActivityResult with ACTIVITY_RESULT_CHOOSER.
                    mFragActivity.startActivityForResult(Intent.createChooser(sendEmailIntent, null), QBU_Toolbar.ACTIVITY_RESULT_CHOOSER);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            DebugLog.log(e);
        }

        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){

        try{
            inflater.inflate(R.menu.qbu_feedback_option_actions, menu);
        }catch(Exception e){
            DebugLog.log(e);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void dismissKeyboard(){
        try {

            InputMethodManager imm = (InputMethodManager) mFragActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the header: in feedback mode a blank line, the detail request and two newlines, then
     * app version, manufacturer and model, and Android release, each in brackets on its own line.
     * If the package lookup throws, nothing has been added yet and an empty string is returned.
     */
    protected String getEmailData(){
        String contents = "";
        try {
            PackageInfo pInfo = mFragActivity.getPackageManager().getPackageInfo(mFragActivity.getPackageName(), 0);

            if (mIsGotoFeedback)
                contents = "\n" + mFragActivity.getString(R.string.qbu_str_please_provide_detail_information) + "\n\n";

            contents += "[" + mAppName + " Version: " + pInfo.versionName + "]\n";
            contents += "[Device Information: " + Build.MANUFACTURER + " " + Build.MODEL + "]\n";
            contents += "[Android version: " + Build.VERSION.RELEASE + "]\n";

        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.log(e);
        }
        catch (Exception e){
            DebugLog.log(e);
        }

        return contents;
    }

    protected String getEmailTitle() {

        // The bracketed timestamp is appended with no space, giving a subject of the form "<app>
        // issue report - Feedback[yyyy/MM/dd HH:mm:ss]".
        SimpleDateFormat dateFormat = new SimpleDateFormat("[yyyy/MM/dd HH:mm:ss]");
        String stringDateFormat = dateFormat.format(new Date());

        String subject = mAppName + " issue report - " + (mIsGotoFeedback ? "Feedback" : "Suggestions") + stringDateFormat;
        return subject;
    }

    /**
     * Returns null when the activity is not set or zipping throws; the caller then sends without
     * an attachment.
     */
    protected Uri getEmailAttachment(){
        Uri zipAttachment = null;

        if(mFragActivity == null)
            return zipAttachment;

        try {

            zipAttachment = LogReporter.zipLogger(mFragActivity);
        }catch(Exception e){

            DebugLog.log(e);
        }

        return zipAttachment;
    }

    /**
     * Recipients for EXTRA_EMAIL; subclasses can override to change them.
     */
    protected String[] getEmail(){
        String[] TO = {"support@company.example"};
        return TO;
    }
}
