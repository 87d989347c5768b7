/*
 * Feeds a ViewPager from the list of page entries handed over by QBU_ViewpagerFragment: each
 * position maps to one entry's fragment and title, and setPrimaryItem reports each change of
 * current page to the callback once. With no list set, it reports zero pages and empty titles.
 */
package com.lanmetro.base.ui.activity.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Viewpager adapter
 */
class QBU_ViewpagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    /**
     * Starts at -1 so the first call for position 0 still counts as a change and fires the
     * callback.
     */
    private int mCurrentPos = -1;
    private QBU_ViewpagerFragment.IViewpagerCallback mViewpagerCallback = null;
    private ArrayList<QBU_ViewpagerFragment.ViewpagerInfo> mViewpagerInfoList = null;

    public QBU_ViewpagerAdapter(Context context, FragmentManager fm, QBU_ViewpagerFragment.IViewpagerCallback viewpagerCallback) {
        super(fm);
        mContext = context;
        mViewpagerCallback = viewpagerCallback;
    }

    //reports a change of the current page to the callback
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if(position != mCurrentPos) {
            // The callback from the constructor must not be null.
            mViewpagerCallback.onPageSwitch(position);
            mCurrentPos = position;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mViewpagerInfoList == null ? null : mViewpagerInfoList.get(position).mPageFragment;
    }

    @Override
    public int getCount() {
        return mViewpagerInfoList == null ? 0 : mViewpagerInfoList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        String title = "";
        if (mViewpagerInfoList != null) {

            title = mViewpagerInfoList.get(position).mPagerTitle;
        }
        return title;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show after
     * notifyDataSetChanged.
     */
    public void setViewpagerInfo(ArrayList<QBU_ViewpagerFragment.ViewpagerInfo> viewpagerInfoList){
        mViewpagerInfoList = viewpagerInfoList;
    }
}
