/*
 * Hosts the region fragment in the toolbar activity's main container and enables the up button.
 * The launching Intent goes to the fragment inside its arguments, so the fragment can read its
 * mode extra.
 */
package com.lanmetro.base.ui.activity.region;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;

public class QBU_RegionSettingActivity extends QBU_Toolbar
{
    private QBU_RegionFragment mRegionFragment = null;

    @Override
    protected int getIdMainContentLayout()
    {
        return R.layout.qbu_activity_fragment;
    }

    @Override
    public int getIdMainContainerView()
    {
        return R.id.content_container;
    }

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState)
    {
        mRegionFragment = new QBU_RegionFragment();
        Fragment fragment = mRegionFragment;
        Bundle args = new Bundle();
        // This key must match the one the fragment reads in init.
        args.putParcelable("Intent", getIntent());
        fragment.setArguments(args);
        replaceFragmentToMainContainer(fragment);
        setActionBarDisplayHomeAsUpEnabled(true);

        return true;
    }

    @Override
    protected boolean processBackPressed()
    {
        return false;
    }
}
