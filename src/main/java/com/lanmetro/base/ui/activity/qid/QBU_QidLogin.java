/*
 * Hosts the sign-in fragment that a subclass supplies: initMainFrameControl places it in the main
 * container and shows the Up arrow, or returns false, doing neither, when getQidLoginFragment
 * returns null.
 */
package com.lanmetro.base.ui.activity.qid;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.common.library.datastruct.QCL_Server;

public abstract class QBU_QidLogin extends QBU_Toolbar{

    @Override
    protected int getIdMainContentLayout() {
        return super.getIdMainContentLayout();
    }

    @Override
    protected boolean processBackPressed() {
        return false;
    }

    protected abstract String getAssignedQid();

    protected abstract QCL_Server getTargetServer();

    protected abstract Fragment getQidLoginFragment();

    @Override
    protected boolean initMainFrameControl(Bundle preState) {
        Fragment fragment = getQidLoginFragment();

        if (fragment == null)
            return false;

        replaceFragmentToMainContainer(fragment);
        setActionBarDisplayHomeAsUpEnabled(true);
        return true;
    }
}
