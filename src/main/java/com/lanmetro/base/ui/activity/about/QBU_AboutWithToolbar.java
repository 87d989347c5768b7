/*
 * Hosts the About screen in a toolbar activity: initMainFrameControl places the subclass fragment
 * in the main container with the up arrow shown, and fails init when getAboutFragment returns
 * null.
 */
package com.lanmetro.base.ui.activity.about;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;

public abstract class QBU_AboutWithToolbar extends QBU_Toolbar{
	protected abstract Fragment getAboutFragment();
	
	@Override
	protected int getIdMainContentLayout()
	{
		return 0;
	}
	@Override
	protected boolean processBackPressed(){
		return false;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Re-enables the up arrow after the default back handling, e.g. after popping a tutorial
		// fragment.
		setActionBarDisplayHomeAsUpEnabled(true);
	};
	@Override
	protected boolean initMainFrameControl(Bundle savedInstanceState)
	{
		boolean result = true;

		Fragment about = this.getAboutFragment();
		if(about == null)
		{
			result = false;
		}
		else // Add fragment to main container.
		{
			replaceFragmentToMainContainer(about);
			setActionBarDisplayHomeAsUpEnabled(true);
		}

		return result;
	}
}
