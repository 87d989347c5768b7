/*
 * Lets the user view and change a stored region setting that takes one of two values, and shows a
 * help link. init wires the select row to a click listener and reads a mode value from the Intent
 * passed in the fragment arguments. It then shows the stored region through changeRegion. Tapping
 * the select row opens a single-choice dialog, and picking a different entry stores it, updates
 * the label and shows a confirmation message. mRootView is set in init and used by changeRegion,
 * so init must run before any region change.
 */
package com.lanmetro.base.ui.activity.region;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.dialog.QBU_DialogManager;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.common.library.util.QCL_RegionUtil;
import com.lanmetro.debugtools.DebugLog;

public class QBU_RegionFragment extends QBU_BaseFragment
{
    private View mRootView = null;
    /**
     * Read from the QBU_REGION_TYPE extra in init. It stays 0 when there are no arguments or no
     * Intent, and the shown code only logs it.
     */
    private int mMode = 0;

    @Override
    protected int getIdFragmentContentLayout()
    {
        return R.layout.qbu_layout_region_fragment;
    }

    @Override
    protected boolean hasFragmentOptionsMenu()
    {
        return true;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu)
    {
    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item)
    {
        boolean handled = false;
        // Only the apply item is handled; a null item or any other id returns false so other
        // handlers can take it. The region is already stored when picked, so applying only closes
        // the activity.
        if ((item != null) && (item.getItemId() == R.id.region_apply))
        {
            getActivity().finish();
            handled = true;
        }

        return handled;
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig)
    {

    }

    @Override
    protected boolean init(ViewGroup rootView)
    {
        mRootView = rootView;
        View v = mRootView.findViewById(R.id.region_select);
        if (v != null)
        {
            v.setOnClickListener(listItemClickEvent);
        }

        Intent intent;
        // The host activity passes its launching Intent under the "Intent" key of the fragment
        // arguments.
        Bundle args = getArguments();
        if (args == null) {
            intent = null;
        } else {
            intent = args.getParcelable("Intent");
        }
        if (intent != null)
        {
            mMode = intent.getIntExtra("QBU_REGION_TYPE", 0);
        }

        DebugLog.log(" mMode:" + mMode);
        // Passing the stored value to changeRegion stores it again and sets the label. A stored
        // value outside 0..1 leaves the label with its layout text.
        changeRegion(QCL_RegionUtil.getCurrenttSelectRegionFromDB(getActivity()));
        TextView tv = (TextView)mRootView.findViewById(R.id.region_link);
        // LinkMovementMethod makes the anchor set below respond to taps.
        if (tv != null) tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv = (TextView)mRootView.findViewById(R.id.region_link);
        if (tv != null)
        {
            // The help page address carries the current language string as a query parameter, and
            // the anchor text comes from a string resource.
            String html = "https://www.vendor.example/faq/region-confirmation?lang=" + QCL_HelperUtil.getLanguageString();
            html = "<a href=\"" + html + "\">" + getActivity().getString(R.string.qbu_region_hyberlink) + "</a>";
            tv.setText(Html.fromHtml(html));
        }
        return true;
    }

    @Override
    protected void deinit()
    {

    }

    @Override
    public String getActionBarTitleString()
    {
        return getString(R.string.qbu_region_setting);
    }

    private View.OnClickListener listItemClickEvent = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            // Checks the id so that only the region_select view opens the chooser.
            if (view.getId() == R.id.region_select)
            {
                chooseRegion();
            }
        }
    };

    private void chooseRegion()
    {
        // The tapped index is used directly as the region number, so this item order must match
        // the numbering that changeRegion accepts (0 or 1).
        final String[] item = new String[]{getString(R.string.qbu_region_global), getString(R.string.qbu_region_china)};
        // The stored value becomes the preselected item in the list.
        final int prevSelected = QCL_RegionUtil.getCurrenttSelectRegionFromDB(getActivity());
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(R.string.qbu_region_setting);
        dialog.setSingleChoiceItems(item, prevSelected, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                // Tapping the item that is already selected does nothing and leaves the dialog
                // open. Only a different choice is stored, confirmed and dismissed.
                if (prevSelected != which) {
                    changeRegion(which);

                    QBU_DialogManager.showMessageDialog(getActivity(), getActivity().getString(R.string.qbu_region_select_confirm_title),
                            getActivity().getString(R.string.qbu_region_select_confirm_message));

                    dialog.dismiss();
                }
            }
        });
        // Cancel and touches outside the dialog close it without changing the region.
        dialog.setNegativeButton(R.string.cancel, null);
        AlertDialog regionDialog = dialog.create();
        regionDialog.setCanceledOnTouchOutside(true);
        regionDialog.show();
    }

    private void changeRegion(int nRegion)
    {
        // Values outside 0..1 are ignored: for example, 2 returns at once, nothing is stored and
        // the label keeps its text.
        if (nRegion > 1 || nRegion < 0)
            return;

        // The value is stored before the label changes. The label lookup needs mRootView, so it
        // fails if init has not run.
        QCL_RegionUtil.setCurrentSelectRegionToDB(getActivity(), nRegion);
        TextView tv = (TextView)mRootView.findViewById(R.id.region_name);
        if( tv != null)
        {
            tv.setText(QCL_RegionUtil.isChinaByRegionNumber(nRegion) ? R.string.qbu_region_china : R.string.qbu_region_global);
        }
    }

    @Override
    public String getActionBarSubtitleString()
    {
        return null;
    }

    public boolean processBackPressed()
    {
        return false;
    }
}
