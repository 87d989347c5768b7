/*
 * Hosts the fragment returned by getTutorialFragment in the toolbar activity's main container. In
 * first-run mode it hides the action bar and, when the status bar is translucent, adds top padding
 * for it.
 */
package com.lanmetro.base.ui.activity.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.common.library.util.QCL_ScreenUtil;

public abstract class QBU_TutorialWithToolbar extends QBU_Toolbar
{
    /**
     * Tutorial uses no main content layout.
     */
    @Override
    protected int getIdMainContentLayout()
    {
        return 0;
    }
    
    @Override
    protected boolean processBackPressed()
    {
        return false;
    }

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState)
    {
        boolean bRet = false;
        
        do
        {
            // A null fragment makes initialization fail.
            Fragment tutorialFragment = getTutorialFragment();
            if (tutorialFragment == null)
            {
                break;
            }
            
                if (QBU_Tutorial.isFirstTimeRunMode(this) && mActionBar != null)
                {
                    mActionBar.hide();
                    // Leave room for the translucent status bar
                    if (QCL_ScreenUtil.isStatusBarTranslucentEnabled(this))
                    {
                        // Padding is applied to the view of the fragment held in
                        // mMainFrameFragment, before the tutorial fragment replaces it.
                        QCL_ScreenUtil.addPaddingForStatusBarHeight(this, mMainFrameFragment.getFragmentView(), true, 0);
                    }
                }
                replaceFragmentToMainContainer(tutorialFragment);
                bRet = true;
        }while(false);
        
        return bRet;
    }
    
    protected abstract Fragment getTutorialFragment();
}
