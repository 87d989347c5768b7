/*
 * Gives the about screen its app-specific parts for the shared QBU_AboutFragment base: a new
 * TutorialFragment, the "requirement.html" file name and the about logo drawable. The tutorial
 * class and disclaimer suffix hooks return null.
 */
package com.zendavel.mobile.dj2.fragment;

import android.support.v4.app.Fragment;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.login.naslogin.TutorialFragment;
import com.lanmetro.base.ui.activity.about.QBU_AboutFragment;

public class AboutFragment extends QBU_AboutFragment {

    @Override
    protected Fragment getTutorialFragment() {
        return new TutorialFragment();
    }

    @Override
    protected Class<?> getTutorialClass() {
        return null;
    }

    @Override
    protected String getRequirementFileName() {
        return "requirement.html";
    }

    @Override
    protected String getDisclaimerAppendString() {
        return null;
    }

    @Override
    protected int getLogoId() {
        return R.drawable.ic_about_dj2_client;
    }
}
