/*
 * Base activity that places its content in a DrawerLayout with a right-side drawer hosted by a
 * fragment. initBaseControl inflates a main layout, which a subclass can replace, into a container
 * before the superclass init runs. initControl then finds the drawer layout and right fragment and
 * creates a toggle with its indicator hidden. onFragmentActivityCreated stores the fragment's view
 * as the drawer container. When the subclass asks for a default lock, the drawer stays locked
 * closed, is unlocked only by openRightDrawer, and is locked again on close. Lock-mode helpers and
 * the onDrawerOpened callback are shared with subclasses that add more drawers.
 */
package com.lanmetro.base.ui.activity.drawertoolbar;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.activity.fragment.QBU_RightDrawerFragment;
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;

public abstract class QBU_DrawerWithRight extends QBU_Toolbar {

    /**
     * Drawer type codes passed as the first argument to onDrawerOpened so that a single callback
     * can tell drawers apart.
     */
    public static final int DRAWER_TYPE_LEFT = 0;

    public static final int DRAWER_TYPE_RIGHT = 1;

    public static final int DRAWER_TYPE_FIX_LEFT = 2;

    private DrawerLayout                mDrawerLayout = null;

    private ActionBarDrawerToggle       mDrawerToggle = null;

    private QBU_RightDrawerFragment     mRightDrawerFragment = null;

    /**
     * Null until onFragmentActivityCreated captures the right fragment's view.
     */
    private ViewGroup                   mRightDrawerContainer = null;

    /**
     * In the left-drawer subclass, this runs only after the left drawer has been found closed.
     */
    @Override
    public void onBackPressed()
    {
        // Close the right drawer first, unless its fragment handles the back event itself
        if( !isRightDrawerOpened() )
        {
            super.onBackPressed();
        }
        else
        if( mRightDrawerFragment == null || !mRightDrawerFragment.processBackPressed() ) openRightDrawer( false );
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {

        int      sAction = event.getAction();

        // Only mouse-source events are examined; hover moves are ignored.
        if( ( event.getSource() & InputDevice.SOURCE_MOUSE ) != 0 )
        {
            switch( sAction ) {

            case MotionEvent.ACTION_HOVER_MOVE:break;

            case MotionEvent.ACTION_SCROLL:

                // Forward mouse wheel scrolling to the visible fragment of the opened right drawer
                if( isRightDrawerOpened() && mRightDrawerFragment != null )
                {
                    Fragment sFragment = mRightDrawerFragment.getVisibleChildFragment();

                    if( sFragment instanceof QBU_BaseFragment )
                    {
                        View sView = ((QBU_BaseFragment)sFragment).getFragmentView();

                        if( sView != null )
                        {
                            sView.dispatchGenericMotionEvent(event);

                            return true;
                        }
                    }
                }

                break;
            }
        }

        // Anything not consumed by the right drawer's visible child goes to the normal dispatch.
        return super.dispatchGenericMotionEvent( event );
    }

    @Override
    protected int getIdContentLayout() {

        return( R.layout.qbu_right_drawer_fragment_with_toolbar );
    }

    @Override
    protected boolean initBaseControl()
    {
        ViewGroup       sMainContainerOfRightDrawerView;

        LayoutInflater      sLayoutInflater;
        int                 sMainContainerOfRightDrawerLayoutId;
        View                sRightDrawerMainView;

        do // Begin of loop =============================================================================================
        {
            sMainContainerOfRightDrawerView = (ViewGroup) findViewById( R.id.qbu_fl_main_container_of_right_drawer );

            if( sMainContainerOfRightDrawerView == null )
            {
                showToast( "Fail to get main container of right drawer layout control" );
                return false;
            }

            // If no inflater is returned, the loop exits without a toast and init fails.
            sLayoutInflater = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );

            if(sLayoutInflater == null )
            {
                // ? : system fatal error

                break;
            }

            // The hook lets subclasses choose the layout placed in the main container; an id of 0
            // or below aborts init with a toast.
            sMainContainerOfRightDrawerLayoutId = getMainContainerOfRightDrawerLayoutId();

            if( sMainContainerOfRightDrawerLayoutId <= 0 )
            {
                showToast( "Fail to get main container of right drawer layout Id" );

                break;
            }

            // Inflating with attachToRoot false uses the container's layout params; the view is
            // attached explicitly on the next step.
            sRightDrawerMainView = sLayoutInflater.inflate( sMainContainerOfRightDrawerLayoutId , sMainContainerOfRightDrawerView , false );

            if( sRightDrawerMainView == null )
            {
                showToast( "Fail to create right drawer main view" );

                break;
            }

            // The inflated view is attached before the superclass init runs.
            sMainContainerOfRightDrawerView.addView( sRightDrawerMainView );

            // A success returns the superclass result; the final return false is reached only
            // through a break.
            return super.initBaseControl();

        }while(false); // End of loop =========================================================================================

        return false;
    }

    @Override
    protected boolean initControl()
    {
        FragmentManager             sFragmentManager;

        do // Begin of loop =============================================================================================
        {
            // Runs superclass init first. Subclasses call this method before their own setup, so
            // the right drawer is ready before any inner drawer is looked up.
            if( !super.initControl() ) return false;

            mDrawerLayout = (DrawerLayout) findViewById( R.id.qbu_dl_drawer_layout );

            if( mDrawerLayout == null )
            {
                showToast( "Fail to get drawer layout control" );
                return false;
            }

            sFragmentManager = getSupportFragmentManager();

            mRightDrawerFragment = (QBU_RightDrawerFragment) sFragmentManager.findFragmentById( R.id.qbu_fragment_right_drawer_container );

            if( mRightDrawerFragment == null )
            {
                showToast( "Fail to get right drawer fragment ( fragment id: qbu_fragment_right_drawer_container )" );
                return false;
            }

            mDrawerToggle = new ActionBarDrawerToggle( this , mDrawerLayout , R.string.qbu_drawer_opened , R.string.qbu_drawer_closed );

            mDrawerLayout.setDrawerListener( new OnDrawerListener() );

            // The drawer indicator is hidden by default
            mDrawerToggle.setDrawerIndicatorEnabled( false );

            // A resource id of 0 resets the toggle to the theme's default up indicator.
            mDrawerToggle.setHomeAsUpIndicator( 0 );

            // The container is not read here; onFragmentActivityCreated takes it from the
            // fragment's view once the fragment reports back.
            addFragmentToWaitingInitialList(mRightDrawerFragment );

        }while(false); // End of loop =========================================================================================

        return true;
    }

    @Override
    protected void onPostCreate( Bundle savedInstanceState ) {

        super.onPostCreate( savedInstanceState );

        // Aligns the toggle's indicator with the drawer state after the activity has been
        // restored.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig ) {

        super.onConfigurationChanged( newConfig );

        mDrawerToggle.onConfigurationChanged( newConfig );
    }

    @Override
    public void onFragmentActivityCreated( Fragment fragment , Bundle savedInstanceState )
    {
        if( fragment == mRightDrawerFragment )
        {
            mRightDrawerContainer = mRightDrawerFragment.getFragmentView();

            if( mRightDrawerContainer == null )
            {
                showToast( "Fail to get right drawer container control" );

                // Finishing returns before the superclass callback, so a missing container stops
                // this fragment's setup.
                finish();

                return;
            }

            // The initial lock is applied only once the container exists, because
            // setDrawerLockMode does nothing for a null container.
            if( defaultOnRightDrawerLocked() ) setDrawerLockMode( mDrawerLayout , mRightDrawerContainer , DrawerLayout.LOCK_MODE_LOCKED_CLOSED );
        }

        // Every fragment that reaches this point, including ones handled by subclasses, is passed
        // to the superclass.
        super.onFragmentActivityCreated( fragment , savedInstanceState );
    }

    /**
     * When true, the right drawer can be opened only through openRightDrawer, and it is locked
     * again each time it closes.
     */
    protected abstract boolean defaultOnRightDrawerLocked();

    protected int getMainContainerOfRightDrawerLayoutId() {

        // Default main layout, which subclasses can override; a value of 0 or below makes
        // initBaseControl fail.
        return( R.layout.qbu_main_frame_fragment_with_toolbar );
    }

    protected int getDrawerLockMode( DrawerLayout drawer_layout , ViewGroup drawer_container ) {

        // Returns -1 when either argument is null. This is not one of DrawerLayout's lock
        // constants, so comparisons against them come out false.
        return( ( drawer_layout == null || drawer_container == null ) ? -1 : drawer_layout.getDrawerLockMode( drawer_container ) );
    }

    protected boolean setDrawerLockMode( DrawerLayout drawer_layout , ViewGroup drawer_container , int lock_mode ) {

        // Returns false with no change for a null layout or container; callers such as
        // lockLeftDrawerClosed pass this result back.
        if( drawer_layout == null || drawer_container == null ) return false;

        drawer_layout.setDrawerLockMode( lock_mode , drawer_container );

        return true;
    }

    /**
     * Requires initControl and onFragmentActivityCreated to have set mDrawerLayout and
     * mRightDrawerContainer.
     */
    public boolean isRightDrawerOpened() { return mDrawerLayout.isDrawerOpen( mRightDrawerContainer ); }

    public void openRightDrawer( boolean open ) {

        // Closing only moves the drawer; any relock happens when the listener's onDrawerClosed
        // fires.
        if( !open ) mDrawerLayout.closeDrawer( mRightDrawerContainer );
        else
        {
            // Unlock a drawer that is locked closed by default so it can be opened
            if( defaultOnRightDrawerLocked() ) setDrawerLockMode( mDrawerLayout , mRightDrawerContainer , DrawerLayout.LOCK_MODE_UNLOCKED );

            // The unlock comes first so that a drawer which is locked by default can open.
            mDrawerLayout.openDrawer( mRightDrawerContainer );
        }
    }

    /**
     * The view and fragment methods below pass the right drawer fragment as the parent to the
     * shared helpers and return their results.
     */
    public boolean addViewToRightDrawer( int layout_id )
    {
        return addViewToParentFragment( mRightDrawerFragment , layout_id );
    }

    public boolean removeViewFromRightDrawer( View remove_view ) {

        return removeViewFromParentFragment( mRightDrawerFragment , remove_view );
    }

    public boolean removeAllViewsFromRightDrawer() {

        return removeAllViewsFromParentFragment( mRightDrawerFragment );
    }

    public Fragment getVisibleFragmentFromRightDrawer() {

        return getVisibleFragmentFromParentFragment( mRightDrawerFragment );
    }

    public int getBackStackEntryCountFromRightDrawer() {

        return getBackStackEntryCountFromParentFragment( mRightDrawerFragment );
    }

    public boolean addFragmentToRightDrawer(Fragment fragment ) {

        return addChildFragmentToParentFragment( mRightDrawerFragment , fragment );
    }

    public boolean addFragmentToRightDrawer(Fragment add_fragment , boolean add_to_back_stack ) {

        return addChildFragmentToParentFragment( mRightDrawerFragment , add_fragment , add_to_back_stack );
    }

    public boolean replaceFragmentToRightDrawer(Fragment replace_fragment ) {

        return replaceChildFragmentToParentFragment( mRightDrawerFragment , replace_fragment );
    }

    public boolean replaceFragmentToRightDrawer(Fragment replace_fragment , boolean add_to_back_stack ) {

        return replaceChildFragmentToParentFragment( mRightDrawerFragment , replace_fragment , add_to_back_stack );
    }

    public boolean replaceFragmentToRightDrawer(int replace_layout_id , boolean check_original_fragment , Fragment replace_fragment , String replace_fragment_tag ,
                                        boolean add_to_back_stack , String back_stack_fragment_name , boolean remove_entire_back_stack ) {

        return replaceChildFragmentToParentFragment( mRightDrawerFragment ,
                replace_layout_id , check_original_fragment , replace_fragment , replace_fragment_tag ,
                add_to_back_stack , back_stack_fragment_name , remove_entire_back_stack );
    }

    /**
     * Called by the listeners of this class and of subclasses with a DRAWER_TYPE_ code; is_opened
     * is true when the drawer is fully opened and false when it is fully closed.
     */
    protected abstract void onDrawerOpened( int drawer_type , boolean is_opened );

    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    private class OnDrawerListener implements DrawerLayout.DrawerListener {

        @Override
        public void onDrawerOpened( View drawer_view ) {

            mDrawerToggle.onDrawerOpened( drawer_view );

            // Subclasses get the open event after the toggle has updated its indicator.
            QBU_DrawerWithRight.this.onDrawerOpened( DRAWER_TYPE_RIGHT , true );

            QBU_DrawerWithRight.this.supportInvalidateOptionsMenu();
        }

        @Override
        public void onDrawerClosed( View drawer_view ) {

            mDrawerToggle.onDrawerClosed( drawer_view );

            // Locks the drawer again after any close, so a drawer that is locked by default cannot
            // be swiped back open.
            if( defaultOnRightDrawerLocked() ) setDrawerLockMode( mDrawerLayout , mRightDrawerContainer , DrawerLayout.LOCK_MODE_LOCKED_CLOSED );

            QBU_DrawerWithRight.this.onDrawerOpened( DRAWER_TYPE_RIGHT , false );

            QBU_DrawerWithRight.this.supportInvalidateOptionsMenu();
        }

        @Override
        public void onDrawerSlide( View drawer_view , float slide_offset ) {

            // Slide and state changes only move the toggle's indicator; the activity is not
            // notified.
            mDrawerToggle.onDrawerSlide( drawer_view , slide_offset );
        }

        @Override
        public void onDrawerStateChanged( int new_state) {

            mDrawerToggle.onDrawerStateChanged( new_state );
        }

    }

}
