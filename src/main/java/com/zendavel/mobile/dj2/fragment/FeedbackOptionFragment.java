/*
 * Shows a choice between reporting an issue and sending a suggestion. init finds the two text
 * views in the activity and gives both one shared click listener. A tap asks the hosting activity
 * to show the edit page in the matching mode. Up closes the activity, and this fragment reports
 * that it has no options menu.
 */
package com.zendavel.mobile.dj2.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.activity.AboutActivity;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

public class FeedbackOptionFragment extends QBU_BaseFragment {
    private TextView mTextViewFeedback = null;
    private TextView mTextViewSuggestion = null;
    private Activity mFragActivity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean init(ViewGroup containerView) {
        mFragActivity = getActivity();
        setActionBarDisplayHomeAsUpEnabled(true);

        // Views come from the activity; a missing one is skipped and stays without a listener.
        mTextViewFeedback = (TextView) mFragActivity.findViewById(R.id.feedbackText);
        if(mTextViewFeedback != null){
            mTextViewFeedback.setOnClickListener(infoClickEvent);
        }

        mTextViewSuggestion = (TextView) mFragActivity.findViewById(R.id.suggestionText);
        if(mTextViewSuggestion != null){
            mTextViewSuggestion.setOnClickListener(infoClickEvent);
        }
        return true;
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.qbu_user_feedback_option_base_activity;
    }

    @Override
    public String getActionBarTitleString() {
        // Title is always the report-issue string, whichever option the user later picks.
        return mFragActivity.getString(R.string.qbu_reportissue);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected void deinit() {

    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return false;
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
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bRet = true;
        switch (item.getItemId()) {
            // Up finishes the whole activity rather than popping back a fragment.
            case android.R.id.home:
                if (mFragActivity != null) {
                    mFragActivity.finish();
                }
                break;
            default:
                // Other items fall through to the platform default.
                bRet = super.onOptionsItemSelected(item);
                break;
        }
        return bRet;
    }

    /**
     * One listener serves both views: only the feedbackText id selects feedback mode, and any
     * other view selects suggestions.
     */
    private View.OnClickListener infoClickEvent = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            boolean isGotoFeedback = false;
            if(v.getId() == R.id.feedbackText){
                isGotoFeedback = true;
            }
            gotoEditPage(isGotoFeedback);
        }
    };

    protected void gotoEditPage(boolean isGotoFeedback) {
        // The cast assumes an AboutActivity host; any other host throws ClassCastException, which
        // is logged, and no page opens.
        try {
            // 1 = feedback page, 2 = suggestions page
            if (isGotoFeedback) {
                ((AboutActivity)mFragActivity).showFeedbackFragment(1);
            } else {
                ((AboutActivity)mFragActivity).showFeedbackFragment(2);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }
}
