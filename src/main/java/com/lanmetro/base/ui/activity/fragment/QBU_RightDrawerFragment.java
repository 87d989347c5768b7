/*
 * Parent fragment for the right drawer, which sets its child container and content layout from
 * drawer resources.
 */
package com.lanmetro.base.ui.activity.fragment;

import com.lanmetro.base.ui.R;

public class QBU_RightDrawerFragment extends QBU_ParentFragment {
	public QBU_RightDrawerFragment() {
		super();
		mContainerViewId = R.id.qbu_fl_right_drawer_container;
	}

	@Override
	protected int getIdFragmentContentLayout() {
		return R.layout.qbu_right_drawer_fragment;
	}

}
