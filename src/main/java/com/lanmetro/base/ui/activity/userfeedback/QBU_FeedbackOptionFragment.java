/*
 * Offers two choices, feedback and suggestion, as tappable text views; a tap calls gotoEditPage,
 * which asks the host QBU_Toolbar activity to show the edit page in the matching mode. The home
 * button finishes the host activity, and the fragment adds no options menu of its own.
 */
package com.lanmetro.base.ui.activity.userfeedback;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.debugtools.DebugLog;

public class QBU_FeedbackOptionFragment extends QBU_BaseFragment{

    private Activity mFragActivity = null;

    private TextView mTextViewFeedback;
    private TextView mTextViewSuggestion;

    /**
     * Any view other than feedbackText, in practice suggestionText, opens suggestion mode.
     */
    private View.OnClickListener infoClickEvent = new View.OnClickListener(){
        @Override
        public void onClick(View v){

            boolean isGotoFeedback = false;

            if(v.getId() == R.id.feedbackText) // feedback
                isGotoFeedback = true;
            gotoEditPage(isGotoFeedback);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean init(ViewGroup containerView){
        mFragActivity = getActivity();
        setActionBarDisplayHomeAsUpEnabled(true);

        // Views are looked up in the activity; a missing one is skipped and simply gets no
        // listener.
        mTextViewFeedback = (TextView) mFragActivity.findViewById(R.id.feedbackText);
        if(mTextViewFeedback != null)
            mTextViewFeedback.setOnClickListener(infoClickEvent);

        mTextViewSuggestion = (TextView) mFragActivity.findViewById(R.id.suggestionText);
        if(mTextViewSuggestion != null)
            mTextViewSuggestion.setOnClickListener(infoClickEvent);

        return true;
    }


    @Override
    protected void deinit(){

    }

    @Override
    public String getActionBarTitleString(){
        return mFragActivity.getString(R.string.qbu_reportissue);
    }

    @Override
    public String getActionBarSubtitleString(){
        return null;
    }

    @Override
    protected int getIdFragmentContentLayout(){
        return R.layout.qbu_user_feedback_option_base_activity;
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
        // No menu of its own; home is still handled in onOptionsItemSelected.
        return false;
    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item){
        return false;
    }

    @Override
    public boolean processBackPressed(){
        // False lets the default back handling proceed.
        return false;
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean result = false;
        switch (item.getItemId()) {

            //Home button event
            case android.R.id.home:
                if (mFragActivity != null) {
                    // Home closes the whole host activity, not just this fragment.
                    mFragActivity.finish();
                }

                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    protected void gotoEditPage(boolean isGotoFeedback){

        try {

            // The cast requires the host to be a QBU_Toolbar; otherwise the exception is logged
            // and no page opens.
            if(isGotoFeedback == true) {
                ((QBU_Toolbar) mFragActivity).showFeedbackFragment(QBU_Toolbar.FREG_FEEDBACK);

            }else{
                ((QBU_Toolbar) mFragActivity).showFeedbackFragment(QBU_Toolbar.FREG_SUGGESTION);
            }

        }catch (Exception e){
            DebugLog.log(e);
        }
    }
}
