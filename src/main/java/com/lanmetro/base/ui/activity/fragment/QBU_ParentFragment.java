/*
 * Hosts child fragments inside its own view and switches them in a chosen container view through
 * the child fragment manager, while keeping the child back stack and back presses in step. The
 * container id starts at -1 and must be set to a positive id, by a subclass or through
 * setContainerViewId, before the shorthand add and replace calls can succeed. Back presses go
 * first to the newest visible child, then pop one back-stack entry. Empty hook methods give
 * subclasses places to set menus, titles and config handling. When the instance is a
 * QBU_MainFrameFragment, the up arrow follows the back-stack depth.
 */
package com.lanmetro.base.ui.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lanmetro.debugtools.DebugLog;

import java.util.List;

public abstract class QBU_ParentFragment extends QBU_BaseFragment {
	/**
	 * -1 means no container yet: setContainerViewId never stores a non-positive id, and
	 * replaceChildFragment rejects ids of zero or less, so every shorthand add or replace returns
	 * false until a positive id is set.
	 */
	protected int mContainerViewId = -1;

	public QBU_ParentFragment() {
		super();
	}

	protected boolean hasFragmentOptionsMenu() {
		return false;
	}

	protected boolean init(ViewGroup containerView) {
		return true;
	}

	protected void deinit() {

	}

	public String getActionBarTitleString() {
		return null;
	}

	public String getActionBarSubtitleString() {
		return null;
	}

	protected void doConfigurationChanged(Configuration newConfig) {

	}

	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {

	}

	protected void doPrepareOptionsMenu(Menu menu) {
	}

	protected boolean doOptionsItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * Returns false when the fragment is not attached, or when no child took the press and the
	 * back stack is empty.
	 */
	public boolean processBackPressed() {
		boolean ret = false;
		if (mAttached) {
			Fragment fragment = getVisibleChildFragment();
			// The newest visible child handles the press first, so a nested parent can consume it
			// before this level pops anything.
			if (fragment != null && fragment instanceof QBU_BaseFragment && ((QBU_BaseFragment) fragment).processBackPressed()) {
				ret = true;
			} else {
				int nCount = getChildFragmentBackStackEntryCount();
				if (nCount > 0) {
					popChildFragmentBackStack();
					if (this instanceof QBU_MainFrameFragment) {
						// nCount is read before the pop, so nCount > 1 means at least one entry
						// remains afterwards: with 2 entries the up arrow stays on, with 1 it goes
						// off.
						setActionBarDisplayHomeAsUpEnabled(nCount > 1);
					}
					ret = true;
				}
			}
		}
		return ret;
	}

	public int getContainerViewId() {
		return mContainerViewId;
	}

	public void setContainerViewId(int viewId) {
		if (viewId > 0) {
			mContainerViewId = viewId;
		}
		return;
	}

	/**
	 * The container is cleared before inflating, so a layout that fails to inflate leaves the view
	 * empty and returns false; any exception is logged rather than thrown.
	 */
	public boolean addViewToFragmentContainer(int layoutId) {
		boolean ret = false;
		if (layoutId > 0) {
			Activity activity = null;
			try {
				activity = getActivity();
				if (activity != null) {
					ViewGroup root = (ViewGroup) getFragmentView();
					if (root != null) {
						removeAllViewsFromFragmentContainer();
						LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						if (layoutInflater != null) {
							// attachToRoot is false so the root supplies layout params and the
							// view is then added by hand.
							View view = layoutInflater.inflate(layoutId, root, false);
							if (view != null) {
								root.addView(view);
								ret = true;
							}
						}
					}
				}
			} catch (Exception e) {
				DebugLog.log(e);
			}
		}
		return ret;
	}

	public boolean removeViewFromFragmentContainer(View view) {
		boolean ret = false;
		if (view != null) {
			ViewGroup root = (ViewGroup) getFragmentView();
			if (root != null) {
				root.removeView(view);
				ret = true;
			}
		}
		return ret;
	}

	public boolean removeAllViewsFromFragmentContainer() {
		boolean ret = false;
		ViewGroup root = (ViewGroup) getFragmentView();
		if (root != null) {
			root.removeAllViews();
			ret = true;
		}
		return ret;
	}

	// retrieve the index last one of the visible fragment, to avoid never run the first fragment when the last fragment callbcak return true
	// The index of list is placed follow the order of creation.
	// if we want to run the onBackPressed() from the newest one, we have to start from last one of the list.
	public Fragment getVisibleChildFragment() {
		// Null entries are skipped; null is returned when the list is null or no child is visible.
		FragmentManager fragmentManager = getChildFragmentManager();
		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments != null) {
			for (int i = fragments.size() - 1; i >= 0; i--) {
				Fragment fragment = fragments.get(i);
				if (fragment != null && fragment.isVisible()) {
					return fragment;
				}
			}
		} else {
			return null;
		}

		return null;
	}

	public int getChildFragmentBackStackEntryCount() {
		FragmentManager fragmentManager = getChildFragmentManager();
		return fragmentManager.getBackStackEntryCount();
	}

	public void popChildFragmentBackStack() {
		int nCount = getChildFragmentBackStackEntryCount();
		if (nCount > 0) {
			FragmentManager mFragMgr = getChildFragmentManager();
			// popBackStack is asynchronous, so the entry count only drops after the manager runs
			// its pending operations.
			mFragMgr.popBackStack();
		}
		return;
	}

	public void popAllChildFragmentsBackStack() {
		FragmentManager mFragMgr = getChildFragmentManager();
		int nCount = getChildFragmentBackStackEntryCount();
		// The loop counts down a copy of the count instead of re-reading it, because queued pops
		// do not lower the live count until they run.
		while (nCount > 0) {
			mFragMgr.popBackStack();
			nCount--;
		}
		return;
	}

	public boolean addChildFragment(Fragment fragment) {
		return addChildFragment(fragment, false);
	}

	public boolean addChildFragment(Fragment fragment, boolean bAddToBackStack) {
		// Without the back stack, the whole child back stack is cleared first; with it, existing
		// entries stay and visible children are hidden behind the new one.
		return replaceChildFragment(getContainerViewId(), true, fragment, null, bAddToBackStack, null, !bAddToBackStack);
	}

	public boolean replaceChildFragment(Fragment fragment) {
		return replaceChildFragment(fragment, false);
	}

	public boolean replaceChildFragment(Fragment fragment, boolean bAddToBackStack) {
		return replaceChildFragment(getContainerViewId(), false, fragment, null, bAddToBackStack, null, !bAddToBackStack);
	}

	public boolean replaceChildFragment(Fragment fragment, boolean bAddToBackStack, boolean bRemoveAllBackStack) {
		return replaceChildFragment(getContainerViewId(), false, fragment, null, bAddToBackStack, null, bRemoveAllBackStack);
	}

	/**
	 * Does nothing and returns false unless the fragment has a root view, the id is positive and
	 * names a view inside that root, and the fragment is non-null.
	 */
	public boolean replaceChildFragment(int replaceLayoutId, boolean bAdd, Fragment fragment, String tag, boolean bAddToBackStack, String backStackName, boolean bRemoveAllBackStack) {
		boolean ret = false;
		ViewGroup root = (ViewGroup) getFragmentView();
		if (root != null && replaceLayoutId > 0 && root.findViewById(replaceLayoutId) != null && fragment != null) {
			if (bRemoveAllBackStack) {
				popAllChildFragmentsBackStack();
			} else {
				// Replacing without the back stack while entries exist pops the top entry and
				// records the new fragment in its place, so the depth stays the same: with 2
				// entries, the pop and add leave 2.
				if (!bAddToBackStack) {
					if (getChildFragmentBackStackEntryCount() > 0) {
						popChildFragmentBackStack();
						bAddToBackStack = true;
					}
				}
			}

			FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
			if (!bAdd) {
				fragmentTransaction.replace(replaceLayoutId, fragment, tag);
			} else {
				if (bAddToBackStack && !bRemoveAllBackStack) {
					// if you add a fragment to backstack, then all existing fragments which
					// are visible should be hid before you can add a new fragment.
					List<Fragment> fragmentList = getChildFragmentManager().getFragments();
					for (int i = 0; fragmentList != null && i < fragmentList.size(); i++) {
						Fragment f = fragmentList.get(i);
						if (f != null) {
							if (!f.isHidden()) {
								fragmentTransaction.hide(f);
							}
						}
					}
				}

				// The add flag will keep the pre-fragment still be accessed. But you must hide it before add another one.
				fragmentTransaction.add(replaceLayoutId, fragment, tag);
			}
			if (bAddToBackStack) {
				// With no back-stack name, the fragment's class name is used.
				fragmentTransaction.addToBackStack((backStackName != null && backStackName.length() > 0) ? backStackName : fragment.getClass().getName());
			}

			// commitAllowingStateLoss also commits after the host has saved its state, but such a
			// change can be lost if the state is later restored.
			fragmentTransaction.commitAllowingStateLoss();
			// Only a main frame's own container drives the up arrow; transactions into any other
			// view id leave it alone.
			if (this instanceof QBU_MainFrameFragment && replaceLayoutId == getContainerViewId()) {
				setActionBarDisplayHomeAsUpEnabled(bAddToBackStack);
			}
			ret = true;
		}
		return ret;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			int nCount = getChildFragmentBackStackEntryCount();
			if (nCount > 0) {
				// Child back-stack entries are popped on destroy; any error is only printed, so
				// destruction goes on.
				popAllChildFragmentsBackStack();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
