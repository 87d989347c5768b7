/*
 * Abstract base that builds its pages by calling getViewpagerInfo with 0, 1, 2 and so on until it
 * returns null, then hands the collected entries to the adapter and the ViewPager. The adapter's
 * callback stores the current position and forwards it to onViewPagerSwitch, and back presses go
 * to the current page's fragment. onDestroy drops the fragment references and the list.
 */
package com.lanmetro.base.ui.activity.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;

import java.util.ArrayList;

/**
 * Viewpager fragment
 *
 * If you want to apply viewpager, return a ViewpagerInfo for each page index from getViewpagerInfo(),
 * and null once there are no more pages.
 * If you want to do something at fragment switch, override onViewPagerSwitch() and write your code in it.
 * onViewPagerSwitch() is called back when the page switched.
 */
public abstract class QBU_ViewpagerFragment extends QBU_BaseFragment{
    private QBU_ViewpagerAdapter mViewpagerAdapter;
    private ViewPager mViewPager;
    private ArrayList<ViewpagerInfo> mViewpagerInfoList = new ArrayList<>();
    /**
     * Written only by the page-switch callback; it selects the page that receives back presses.
     */
    private int currentPagePosition = 0;
    protected View mRootView;

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.qbu_activity_viewpager;
    }

    @Override
    protected boolean init(ViewGroup containerView) {
        mRootView = containerView;
        // The adapter is reused if init runs again.
        if (mViewpagerAdapter == null) {
            mViewpagerAdapter = new QBU_ViewpagerAdapter(getContext(), getChildFragmentManager(), viewpagerCallback);
        }

        int index = 0;
        ViewpagerInfo viewpagerInfo = null;
        // For example, entries for 0 and 1 and null for 2 give two pages.
        while ((viewpagerInfo = getViewpagerInfo(index)) != null) {
            if (viewpagerInfo.mPageFragment != null) {
                mViewpagerInfoList.add(viewpagerInfo);
                index++;
            } else {
                Toast.makeText(getContext(), "Please new your fragment instance at fragment init()", Toast.LENGTH_LONG).show();
                return true;
            }
        }

        // With no pages, a toast is shown and the ViewPager is left without an adapter.
        if (mViewpagerInfoList == null || mViewpagerInfoList.size() < 1) {
            Toast.makeText(getContext(), "Please give at least one fragment for using QBU ViewPager", Toast.LENGTH_LONG).show();
            return true;
        }

        mViewpagerAdapter.setViewpagerInfo(mViewpagerInfoList);
        // Looked up in containerView, the root passed to init.
        mViewPager = (ViewPager) mRootView.findViewById(R.id.qbu_viewPager);
        mViewPager.setAdapter(mViewpagerAdapter);
        // Tells the pager that the page list was just set.
        mViewpagerAdapter.notifyDataSetChanged();

        return true;
    }

    @Override
    protected void deinit() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mViewpagerInfoList != null) {
            for (ViewpagerInfo item : mViewpagerInfoList) {
                // Drops the page fragment references before the list is released.
                item.mPageFragment = null;
            }
            mViewpagerInfoList.clear();
            mViewpagerInfoList = null;
        }
    }

    @Override
    public boolean processBackPressed() {
        // Returns false after onDestroy has set the list to null; otherwise the current page
        // decides.
        return mViewpagerInfoList == null ? false : mViewpagerInfoList.get(currentPagePosition).mPageFragment.processBackPressed();
    }

    protected abstract void onViewPagerSwitch(int currentPagePosition);

    protected abstract ViewpagerInfo getViewpagerInfo(int index);

    /**
     * Passed to the adapter in init; it keeps the position in step with the pager before the
     * subclass hook runs.
     */
    IViewpagerCallback viewpagerCallback = new IViewpagerCallback() {
        @Override
        public void onPageSwitch(int position) {
            currentPagePosition = position;
            onViewPagerSwitch(position);
        }
    };

    interface IViewpagerCallback {
        void onPageSwitch(int position);
    }


    /**
     * Pairs a page title with the page fragment; the fragment must be non-null for init to accept
     * the entry.
     */
    public static class ViewpagerInfo {
        public QBU_BaseFragment mPageFragment;
        public String mPagerTitle;

        public ViewpagerInfo(String pagetTitle, QBU_BaseFragment pageFragment) {
            mPagerTitle = pagetTitle;
            mPageFragment = pageFragment;
        }
    }
}
