/*
 * Abstract list screen base that adds one of two bottom button bars, chosen by the subclass's
 * isNeedQidLogin answer. It also shows the description text and registers itself as the click
 * listener for the manual view. It inflates the search actions menu before delegating to the
 * superclass. Subclasses override onClick to react to taps on the manual view.
 */
package com.lanmetro.base.ui.activity.searchnas;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.listview.QBU_ListView;

public abstract class QBU_SearchNas extends QBU_ListView implements android.view.View.OnClickListener
{
    @Override
    protected boolean initControl()
    {
        boolean bAns = super.initControl();


        return bAns;
    }

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState)
    {
        if (isNeedQidLogin())
        {
            addBottomButtonBar(R.layout.qbu_bottom_bar_search_nas_qid);
        }
        else
        {
            addBottomButtonBar(R.layout.qbu_bottom_bar_search_nas);
        }
        // The result is used without a null check, so the layout must contain the description
        // view.
        findViewById(R.id.IDTV_DESCRIPTION).setVisibility(View.VISIBLE);

        setOnClickListenerForViews(new int[]{R.id.IDTV_MANUAL}, this);

        return true;
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.qbu_search_server_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // implement view.onClick
    @Override
    public void onClick(View v)
    {

    }

    /**
     * The answer chooses which bottom bar layout initMainFrameControl adds.
     */
    protected abstract boolean isNeedQidLogin();

}
