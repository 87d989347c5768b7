/*
 * Builds on the right-drawer activity by adding an inner DrawerLayout that holds a sliding left
 * drawer, plus a fixed-left panel whose visibility controls whether that drawer may open.
 * initControl runs the superclass setup first, then finds the inner layout and both fragments,
 * queues them, and wires a toggle and listener; onFragmentActivityCreated later stores each
 * fragment's view as its container. Until those containers are set, the state queries report
 * closed or unlocked and the lock setters do nothing. Back presses and mouse-wheel scrolls go to
 * the open left drawer first and otherwise fall through to the right-drawer logic of the
 * superclass.
 */
package com.lanmetro.base.ui.activity.drawertoolbar;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.InputDevice;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.activity.fragment.QBU_FixLeftDrawerFragment;
import com.lanmetro.base.ui.activity.fragment.QBU_LeftDrawerFragment;

public abstract class QBU_DrawerWithFixLeftRight extends QBU_DrawerWithRight {

    /**
     * Separate from the superclass's own DrawerLayout; the left drawer's open state and lock mode
     * are read and set on this layout only.
     */
    private DrawerLayout            mInnerDrawerLayout = null;

    /**
     * Created in initControl, so the lifecycle and menu methods that call it assume initControl
     * succeeded.
     */
    private ActionBarDrawerToggle   mInnerDrawerToggle = null;

    protected QBU_FixLeftDrawerFragment mFixLeftDrawerFragment = null;

    /**
     * Stays null until onFragmentActivityCreated runs for the fixed-left fragment; a null value
     * makes the panel count as not visible.
     */
    private ViewGroup                   mFixLeftDrawerContainer = null;

    protected QBU_LeftDrawerFragment    mLeftDrawerFragment = null;

    /**
     * Null until onFragmentActivityCreated captures the left fragment's view, so
     * isLeftDrawerOpened returns false and lock changes return false before then.
     */
    private ViewGroup                   mLeftDrawerContainer = null;

    /**
     * Together with mShowHomeAsDrawerToggleIcon this decides the home icon in
     * setActionBarDisplayHomeAsUpEnabled; the up arrow wins when both are set.
     */
    protected boolean               mShowHomeAsUpIcon = false;

    protected boolean               mShowHomeAsDrawerToggleIcon = false;

    @Override
    public void onBackPressed() {

        // Because the superclass check only runs while the left drawer is closed, an open left
        // drawer always takes the back press before the right drawer. If the fragment does not
        // consume it, the drawer is closed.
        if( !isLeftDrawerOpened() ) super.onBackPressed();
        else
        if( mLeftDrawerFragment == null || !mLeftDrawerFragment.processBackPressed() ) openLeftDrawer( false );
    }

    @Override
    protected boolean initControl() {

        do // Begin of loop =============================================================================================
        {
            // The superclass chain, which sets up the right drawer, runs first; if it fails, no
            // inner-drawer field is touched.
            if( !super.initControl() ) return false;

            mInnerDrawerLayout = (DrawerLayout) findViewById( R.id.qbu_dl_inner_drawer_layout );

            if( mInnerDrawerLayout == null )
            {
                showToast( "Fail to get inner drawer layout control" );
                return false;
            }

            FragmentManager sFragmentManager = getSupportFragmentManager();

            mFixLeftDrawerFragment = (QBU_FixLeftDrawerFragment) sFragmentManager.findFragmentById( R.id.qbu_fragment_fix_left_drawer_container );

            if( mFixLeftDrawerFragment == null )
            {
                showToast( "Fail to get fix-left drawer fragment ( fragment id: qbu_fragment_fix_left_drawer_container )" );
                return false;
            }

            // The containers are not read here; they are taken from each fragment's view later, in
            // onFragmentActivityCreated.
            addFragmentToWaitingInitialList( mFixLeftDrawerFragment );

            mLeftDrawerFragment = (QBU_LeftDrawerFragment) sFragmentManager.findFragmentById( R.id.qbu_fragment_left_drawer_container );

            if( mLeftDrawerFragment == null )
            {
                showToast( "Fail to get left drawer fragment ( fragment id: qbu_fragment_left_drawer_container )" );
                return false;
            }

            addFragmentToWaitingInitialList( mLeftDrawerFragment );

            // The indicator is not configured here; it is set whenever
            // setActionBarDisplayHomeAsUpEnabled combines the two icon flags.
            mInnerDrawerToggle = new ActionBarDrawerToggle( this , mInnerDrawerLayout , R.string.qbu_drawer_opened , R.string.qbu_drawer_closed );

            // The listener forwards each event to the inner toggle and reports open and close as
            // DRAWER_TYPE_LEFT.
            mInnerDrawerLayout.setDrawerListener( new OnInnerDrawerListener() );

        }while(false); // End of loop =========================================================================================

        return true;
    }

    @Override
    protected void onPostCreate( Bundle savedInstanceState )
    {
        super.onPostCreate( savedInstanceState );

        // Runs after the superclass has synced the right-drawer toggle, so the inner indicator
        // matches the left drawer's restored state.
        mInnerDrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        // The inner toggle gets first claim on the item, for example a tap on the drawer
        // indicator; unclaimed items go to the superclass.
        return( mInnerDrawerToggle.onOptionsItemSelected( item ) ) ? true : super.onOptionsItemSelected( item );
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig )
    {
        super.onConfigurationChanged( newConfig );

        mInnerDrawerToggle.onConfigurationChanged( newConfig );
    }

    @Override
    public void onFragmentActivityCreated( Fragment fragment , Bundle savedInstanceState )
    {
        // Fragments are matched by identity. Any fragment that is neither drawer fragment goes
        // straight to the superclass, which checks for the right drawer fragment.
        if( fragment == mFixLeftDrawerFragment )
        {
            mFixLeftDrawerContainer = mFixLeftDrawerFragment.getFragmentView();

            if( mFixLeftDrawerContainer == null )
            {
                showToast( "Fail to get fix-left  drawer container control" );

                // Finishing returns early, so the superclass never sees this fragment.
                finish();

                return;
            }
        }
        else
        if( fragment == mLeftDrawerFragment )
        {
            mLeftDrawerContainer = mLeftDrawerFragment.getFragmentView();

            if( mLeftDrawerContainer == null )
            {
                showToast( "Fail to get left  drawer container control" );

                finish();

                return;
            }
        }

        // Every fragment that passes the checks above reaches the superclass callback.
        super.onFragmentActivityCreated( fragment , savedInstanceState );
    }

    @Override
    protected int getMainContainerOfRightDrawerLayoutId() {

        // The superclass inflates this layout into its main container in initBaseControl, in place
        // of its default main frame layout.
        return R.layout.qbu_navigation_drawer_fragment_with_toolbar;
    }


    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {

        int      sAction = event.getAction();

        // Only events whose source has the mouse bit are examined; hover moves are ignored, and
        // only scroll events are redirected.
        if( ( event.getSource() & InputDevice.SOURCE_MOUSE ) != 0 )
        {
            switch( sAction )
            {
            case MotionEvent.ACTION_HOVER_MOVE:break;

            case MotionEvent.ACTION_SCROLL:

                // Forward mouse wheel scrolling to the visible fragment of the opened left drawer
                if( isLeftDrawerOpened() && mLeftDrawerFragment != null )
                {
                    Fragment sFragment = mLeftDrawerFragment.getVisibleChildFragment();

                    if( sFragment instanceof QBU_BaseFragment )
                    {
                        View sView = ((QBU_BaseFragment)sFragment).getFragmentView();

                        if( sView != null )
                        {
                            sView.dispatchGenericMotionEvent( event );

                            return true;
                        }
                    }
                }

                break;
            }
        }

        // Events not consumed by the left drawer reach the superclass, which applies the same
        // forwarding to the open right drawer.
        return super.dispatchGenericMotionEvent( event );
    }

    public boolean isFixLeftDrawerVisible() {

        // A container that is GONE or INVISIBLE, or is still null, reports false.
        return ( mFixLeftDrawerContainer != null ) && ( mFixLeftDrawerContainer.getVisibility() == View.VISIBLE );
    }

    public boolean showFixLeftDrawer( boolean show ) {

        // Nothing changes when the state already matches. When the container is null,
        // nothing changes either.
        if( mFixLeftDrawerContainer != null && isFixLeftDrawerVisible() != show )
        {
            mFixLeftDrawerContainer.setVisibility( show ? View.VISIBLE : View.GONE );

            // Showing the panel locks the sliding left drawer closed. Hiding it unlocks the drawer
            // even if lockLeftDrawerClosed(true) was called earlier.
            setDrawerLockMode( mInnerDrawerLayout , mLeftDrawerContainer , (show) ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED );
        }

        // Returns true in every case, including when nothing changed or the container is null.
        return true;
    }

    public boolean isLeftDrawerClosedLocked() {

        // When the layout or container is null, getDrawerLockMode gives -1, so this returns false.
        return ( getDrawerLockMode( mInnerDrawerLayout , mLeftDrawerContainer ) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED );
    }

    public boolean lockLeftDrawerClosed( boolean lock ) {

        // Example: with the fixed panel visible, lock=false still gives LOCK_MODE_LOCKED_CLOSED.
        // The result is false when the layout or container is null.
        return setDrawerLockMode( mInnerDrawerLayout , mLeftDrawerContainer , ( lock || isFixLeftDrawerVisible() ) ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED );
    }

    public boolean isLeftDrawerOpened()
    {
        // The null check covers the window before onFragmentActivityCreated stores the container.
        return( mLeftDrawerContainer == null ) ? false : mInnerDrawerLayout.isDrawerOpen( mLeftDrawerContainer );
    }

    public void openLeftDrawer( boolean open )
    {
        // Nothing happens when the drawer is already in the requested state, so repeated calls are
        // harmless.
        if( isLeftDrawerOpened() != open )
        {
            if( open ) mInnerDrawerLayout.openDrawer( mLeftDrawerContainer );
            else
            mInnerDrawerLayout.closeDrawer( mLeftDrawerContainer );
        }
    }

    /**
     * The view and fragment methods below pass the fixed-left fragment as the parent to the shared
     * helpers and return their results unchanged.
     */
    public boolean addViewToFixLeftDrawer( int layout_id ) {

        return addViewToParentFragment( mFixLeftDrawerFragment , layout_id );
    }

    public boolean removeViewFromFixLeftDrawer( View remove_view ) {

        return removeViewFromParentFragment( mFixLeftDrawerFragment , remove_view );
    }

    public boolean removeAllViewsFromFixLeftDrawer() {

        return removeAllViewsFromParentFragment( mFixLeftDrawerFragment );
    }

    public Fragment getVisibleFragmentFromFixLeftDrawer() {

        return getVisibleFragmentFromParentFragment( mFixLeftDrawerFragment );
    }

    public int getBackStackEntryCountFromFixLeftDrawer() {

        return getBackStackEntryCountFromParentFragment(mFixLeftDrawerFragment );
    }

    public boolean addFragmentToFixLeftDrawer( Fragment fragment ) {

        return addChildFragmentToParentFragment( mFixLeftDrawerFragment , fragment );
    }

    public boolean addFragmentToFixLeftDrawer( Fragment add_fragment , boolean add_to_back_stack ) {

        return addChildFragmentToParentFragment( mFixLeftDrawerFragment , add_fragment , add_to_back_stack );
    }

    public boolean replaceFragmentToFixLeftDrawer( Fragment replace_fragment ) {

        return replaceChildFragmentToParentFragment(mFixLeftDrawerFragment , replace_fragment );
    }

    public boolean replaceFragmentToFixLeftDrawer( Fragment replace_fragment , boolean add_to_back_stack ) {

        return replaceChildFragmentToParentFragment(mFixLeftDrawerFragment , replace_fragment , add_to_back_stack );
    }

    public boolean replaceFragmentToFixLeftDrawer( int replace_layout_id , boolean check_original_fragment , Fragment replace_fragment ,String replace_fragment_tag ,
                                          boolean add_to_back_stack , String back_stack_fragment_name , boolean remove_entire_back_stack ) {

        return replaceChildFragmentToParentFragment( mFixLeftDrawerFragment ,
                                    replace_layout_id , check_original_fragment , replace_fragment , replace_fragment_tag ,
                                    add_to_back_stack , back_stack_fragment_name , remove_entire_back_stack );
    }

    /**
     * The same helper calls as the fixed-left group, but with the sliding left drawer fragment as
     * the parent.
     */
    public boolean addViewToLeftDrawer( int layout_id ) {

        return addViewToParentFragment( mLeftDrawerFragment , layout_id );
    }

    public boolean removeViewFromLeftDrawer( View remove_view ) {

        return removeViewFromParentFragment( mLeftDrawerFragment , remove_view );
    }

    public boolean removeAllViewsFromLeftDrawer() {

        return removeAllViewsFromParentFragment( mLeftDrawerFragment );
    }

    public Fragment getVisibleFragmentFromLeftDrawer() {

        return getVisibleFragmentFromParentFragment( mLeftDrawerFragment );
    }

    public int getBackStackEntryCountFromLeftDrawer() {

        return getBackStackEntryCountFromParentFragment(mLeftDrawerFragment );
    }

    public boolean addFragmentToLeftDrawer(Fragment fragment ) {

        return addChildFragmentToParentFragment( mLeftDrawerFragment , fragment );
    }

    public boolean addFragmentToLeftDrawer(Fragment add_fragment , boolean add_to_back_stack ) {

        return addChildFragmentToParentFragment( mLeftDrawerFragment , add_fragment , add_to_back_stack );
    }

    public boolean replaceFragmentToLeftDrawer(Fragment replace_fragment ) {

        return replaceChildFragmentToParentFragment(mLeftDrawerFragment , replace_fragment );
    }

    public boolean replaceFragmentToLeftDrawer(Fragment replace_fragment , boolean add_to_back_stack ) {

        return replaceChildFragmentToParentFragment(mLeftDrawerFragment , replace_fragment , add_to_back_stack );
    }

    public boolean replaceFragmentToLeftDrawer(int replace_layout_id , boolean check_original_fragment , Fragment replace_fragment , String replace_fragment_tag ,
                                                boolean add_to_back_stack , String back_stack_fragment_name , boolean remove_entire_back_stack ) {

        return replaceChildFragmentToParentFragment( mLeftDrawerFragment ,
                                replace_layout_id , check_original_fragment , replace_fragment , replace_fragment_tag ,
                                add_to_back_stack , back_stack_fragment_name , remove_entire_back_stack );
    }


    @Override
    public boolean setActionBarDisplayHomeAsUpEnabled( boolean show_home_as_up ) {

        boolean                 sEnable = false;

        if( mActionBar != null )
        {
            // The flag is updated only when an action bar exists; otherwise the call returns false
            // with no change.
            mShowHomeAsUpIcon = show_home_as_up;

            // Example: up=true and toggle=true turns the drawer indicator off so the up arrow
            // shows; up=false and toggle=true turns it on.
            mInnerDrawerToggle.setDrawerIndicatorEnabled( mShowHomeAsUpIcon ? false : mShowHomeAsDrawerToggleIcon );

            // A resource id of 0 makes ActionBarDrawerToggle fall back to the theme's default up
            // indicator.
            mInnerDrawerToggle.setHomeAsUpIndicator( 0 );

            // The home button is enabled when either icon is wanted. Example: both flags false
            // leaves sEnable false and disables it.
            if( mShowHomeAsUpIcon || mShowHomeAsDrawerToggleIcon ) sEnable = true;

            sEnable = super.setActionBarDisplayHomeAsUpEnabled( sEnable );
        }

        return sEnable;
    }

    public void setActionBarDisplayHomeAsDrawerToggleEnabled(boolean show_home_as_drawer_toggle) {

        if( mActionBar != null )
        {
            // The flag is reapplied through the up-enabled path so that both the indicator and the
            // home button are recalculated.
            mShowHomeAsDrawerToggleIcon = show_home_as_drawer_toggle;

            setActionBarDisplayHomeAsUpEnabled( mShowHomeAsUpIcon );
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    private class OnInnerDrawerListener implements DrawerLayout.DrawerListener
    {

        @Override
        public void onDrawerOpened( View drawer_view )
        {
            mInnerDrawerToggle.onDrawerOpened( drawer_view );

            // Passes DRAWER_TYPE_LEFT; the fixed-left panel never reports through this callback.
            QBU_DrawerWithFixLeftRight.this.onDrawerOpened( DRAWER_TYPE_LEFT, true );

            // Rebuilding the options menu lets subclasses change menu items depending on the
            // drawer state.
            QBU_DrawerWithFixLeftRight.this.supportInvalidateOptionsMenu();
        }

        @Override
        public void onDrawerClosed( View drawer_view )
        {
            mInnerDrawerToggle.onDrawerClosed( drawer_view );

            // A close is reported through the same callback with false.
            QBU_DrawerWithFixLeftRight.this.onDrawerOpened( DRAWER_TYPE_LEFT, false );

            QBU_DrawerWithFixLeftRight.this.supportInvalidateOptionsMenu();
        }

        @Override
        public void onDrawerSlide( View drawer_view, float slide_offset )
        {
            // Slide and state changes only update the toggle's indicator and do not notify the
            // activity.
            mInnerDrawerToggle.onDrawerSlide( drawer_view, slide_offset );
        }

        @Override
        public void onDrawerStateChanged( int new_state) {

            mInnerDrawerToggle.onDrawerStateChanged( new_state );
        }

    }
}
