/*
 * Base fragment that inflates a layout chosen by the subclass, hands the view to init, and turns
 * the host's lifecycle and options menu calls into do* hooks. The framework drives the calls in
 * order. onCreateView inflates the layout. onViewCreated keeps the view only if init succeeds, and
 * only then enables the menu and notifies the listener. onActivityCreated marks the fragment
 * ready. onDestroyView calls deinit and drops the view. onResume, and showing a hidden fragment,
 * push the fragment's title strings to whatever kind of action bar the host activity has. When the
 * UI-only flag is set, the title refresh and every menu hook are skipped.
 */
package com.lanmetro.base.ui.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lanmetro.base.ui.activity.base.QBU_Base;
import com.lanmetro.base.ui.activity.drawertoolbar.QBU_DrawerWithFixLeftRight;

public abstract class QBU_BaseFragment extends Fragment{
    /**
     * True between onAttach and onDetach; both onAttach overloads set it, so it holds whichever
     * one the framework calls.
     */
    protected boolean mAttached = false;
    /**
     * Null before onViewCreated, after init returns false, and after onDestroyView.
     */
    private ViewGroup mFragmentView = null;
    /**
     * True from onActivityCreated until onDestroyView or onDetach.
     */
    private boolean mReady = false;

    /**
     * When true, onResume leaves the action bar alone and all options menu hooks are bypassed.
     */
    private boolean mIsUIFragmentOnly = false;

    private OnFragmentListener mOnFragmentListener = null;

    public QBU_BaseFragment(){
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not trigger the framework's onResume, so calling it here
        // reapplies the action bar title.
        if(!hidden){
            onResume();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAttached = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAttached = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutResId = getIdFragmentContentLayout();
        // A layout id of zero or less gives a fragment with no view, and then the framework never
        // calls onViewCreated.
        return layoutResId <= 0 ? null : inflater.inflate(layoutResId, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //Deinit fragment view
        deinit();
        // deinit runs before the view reference is cleared, so subclasses can still reach
        // getFragmentView inside it.
        mFragmentView = null;
        mReady = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mAttached = false;
        mReady = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast requires the layout root to be a ViewGroup; a plain View root throws
        // ClassCastException.
        mFragmentView = (ViewGroup)view;
        // If init returns false, the view reference is dropped, and the menu and the listener's
        // view callback are skipped.
        if(init((ViewGroup)view)) {
            setHasOptionsMenu(hasFragmentOptionsMenu());

            if(mOnFragmentListener != null){
                mOnFragmentListener.onFragmentViewCreated(this, view, savedInstanceState);
            }
        }
        else{
            mFragmentView = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Mark as ready, at least fragment view is created and initialized
        mReady = true;

        // The ready flag is set first, so the listener already sees isReady() as true.
        if(mOnFragmentListener != null){
            mOnFragmentListener.onFragmentActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(!isUIFragmentOnly()) {
            refreshActionBarTitle();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        doConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if(!isUIFragmentOnly() && hasFragmentOptionsMenu()) {
            doCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if(!isUIFragmentOnly() && hasFragmentOptionsMenu()) {
            doPrepareOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only when all checks pass and doOptionsItemSelected claims the item. For
        // example, on a UI-only fragment the item goes straight to super and the hook is never
        // asked.
        if(isUIFragmentOnly() || !hasFragmentOptionsMenu() || !doOptionsItemSelected(item)){
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Return zero or less for a fragment with no view.
     */
    protected abstract int getIdFragmentContentLayout();

    /**
     * Returning false makes the base forget the view and skip the menu and listener setup.
     */
    protected abstract boolean init(ViewGroup containerView);

    protected abstract void deinit();

    protected abstract void doConfigurationChanged(Configuration newConfig);

    protected abstract boolean hasFragmentOptionsMenu();

    protected abstract void doCreateOptionsMenu(Menu menu, MenuInflater inflater);

    protected abstract void doPrepareOptionsMenu(Menu menu);

    protected abstract boolean doOptionsItemSelected(MenuItem item);

    public abstract boolean processBackPressed();

    public boolean isUIFragmentOnly(){
        return mIsUIFragmentOnly;
    }

    public void setUIFragmentOnly(boolean bEnable){
        mIsUIFragmentOnly = bEnable;
    }

    public ViewGroup getFragmentView(){
        return mFragmentView;
    }

    public abstract String getActionBarTitleString();

    public abstract String getActionBarSubtitleString();

    public void refreshActionBarTitle() {
        // QBU_Base hosts receive both strings even when null. The support and platform action bars
        // skip null strings, which leaves the current text in place. The getters may be called
        // twice, so they should be cheap and return the same value each time.
        Activity activity = getActivity();
        if(activity != null) {
            if(activity instanceof QBU_Base) {
                ((QBU_Base)activity).setActionBarTitle(getActionBarTitleString());
                ((QBU_Base)activity).setActionBarSubtitle(getActionBarSubtitleString());
            }
            else if(activity instanceof AppCompatActivity){
                ActionBar actionBar = ((AppCompatActivity)activity).getSupportActionBar();
                if(actionBar != null) {
                    if(getActionBarTitleString() != null) {
                        actionBar.setTitle(getActionBarTitleString());
                    }
                    if(getActionBarSubtitleString() != null) {
                        actionBar.setSubtitle(getActionBarSubtitleString());
                    }
                }
            }
            else{
                android.app.ActionBar actionBar = activity.getActionBar();
                if(actionBar != null){
                    if(getActionBarTitleString() != null){
                        actionBar.setTitle(getActionBarTitleString());
                    }
                    if(getActionBarSubtitleString() != null){
                        actionBar.setSubtitle(getActionBarSubtitleString());
                    }
                }
            }
        }
    }

    public void setActionBarDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        Activity activity = getActivity();
        if(activity != null){
            // This type is checked before QBU_Base, so an activity that is both goes through its
            // own setter.
            if(activity instanceof QBU_DrawerWithFixLeftRight){
                ((QBU_DrawerWithFixLeftRight)activity).setActionBarDisplayHomeAsUpEnabled(showHomeAsUp);
            }
            else if(activity instanceof QBU_Base){
                ((QBU_Base)activity).setActionBarDisplayHomeAsUpEnabled(showHomeAsUp);
            }
            else if(activity instanceof AppCompatActivity){
                ActionBar actionBar = ((AppCompatActivity)activity).getSupportActionBar();
                if(actionBar != null){
                    actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
                }
            }
            else{
                android.app.ActionBar actionBar = activity.getActionBar();
                if(actionBar != null){
                    actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
                }
            }
        }
    }

    public boolean isReady(){
        return mReady;
    }

    public void setOnFragmentListener(OnFragmentListener listener){
        mOnFragmentListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener once the fragment is destroyed, so no later callback reaches it.
        mOnFragmentListener = null;
    }

    /**
     * onFragmentViewCreated fires only when init succeeds; onFragmentActivityCreated fires on
     * every onActivityCreated.
     */
    public static interface OnFragmentListener{
        public void onFragmentViewCreated(Fragment fragment, View view, Bundle savedInstanceState);
        public void onFragmentActivityCreated(Fragment fragment, Bundle savedInstanceState);
    }
}
