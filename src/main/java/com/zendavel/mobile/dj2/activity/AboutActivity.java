package com.zendavel.mobile.dj2.activity;

import android.support.v4.app.Fragment;

import com.zendavel.mobile.dj2.fragment.AboutFragment;
import com.zendavel.mobile.dj2.fragment.FeedbackEditFragment;
import com.zendavel.mobile.dj2.fragment.FeedbackOptionFragment;
import com.lanmetro.base.ui.activity.about.QBU_AboutWithToolbar;

/**
 * The about screen, opened from the drawer: the app's about page, and from its feedback action the
 * app's own feedback pages (option, then report or suggestion).
 */
public class AboutActivity extends QBU_AboutWithToolbar {

    @Override
    protected Fragment getAboutFragment() {
        return new AboutFragment();
    }

    @Override
    public void showFeedbackFragment(int feedbackFragment) {
        switch (feedbackFragment) {
            case FREG_FEEDBACK:
            case FREG_SUGGESTION:
                FeedbackEditFragment feedbackEditFragment = new FeedbackEditFragment();
                feedbackEditFragment.setIsGoToFeedback(feedbackFragment == FREG_FEEDBACK);
                replaceFragmentToMainContainer(feedbackEditFragment, true);
                break;
            case FREG_FEEDBACK_OPTION:
                replaceFragmentToMainContainer(new FeedbackOptionFragment(), true);
                break;
        }
    }
}
