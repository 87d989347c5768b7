/*
 * Base activity whose onCreate fetches the support action bar, flattens it, then runs initBase,
 * preLoadLayout, the content layout, initBaseControl and initControl in order. Any false result or
 * exception ends the chain with a toast and finish(). It also gives subclasses a long-toast helper
 * and setters for the action bar's title, subtitle and home-as-up button. When there is no action
 * bar, those setters return false instead of acting.
 */
package com.lanmetro.base.ui.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.lanmetro.base.ui.R;

public abstract class QBU_Base extends AppCompatActivity {

    /**
     * These statics belong to this class alone, so a color set here does not change
     * QBU_Actionbar's.
     */
    protected static int m_nDefaultThemeColor = -1;
    private static boolean s_bDefaultThemeColorSet = false;
    protected ActionBar mActionBar = null;

    protected abstract int getIdContentLayout();
    protected boolean preLoadLayout() { return true; }
    protected boolean initControl() { return true; }
    /**
     * Empty default; nothing in this class calls it.
     */
    public void DoFeedback(Context context){}
    protected boolean initBase() {return true; }
    protected boolean initBaseControl() { return true; }

    public static void setDefaultThemeColor(int nDefaultThemeColor) { m_nDefaultThemeColor =nDefaultThemeColor; s_bDefaultThemeColorSet = true; }
    public static int getDefaultThemeColor() {
        // While unset, -1 becomes opaque black on the first read. After setDefaultThemeColor(-1)
        // the flag is set, so -1 is returned as is.
        if(!s_bDefaultThemeColorSet && m_nDefaultThemeColor == -1)
            m_nDefaultThemeColor = 0xff000000;
        return m_nDefaultThemeColor;
    }

    protected void showToast(String tMsg){
        Toast.makeText(getApplication(), tMsg, Toast.LENGTH_LONG).show();
    }

    public boolean setActionBarTitle(@StringRes int tittleID){
        // An id of 0 or below counts as absent and returns false without a string lookup;
        // otherwise the String overload gives the result.
        return mActionBar!= null && tittleID > 0 ? setActionBarTitle(getString(tittleID)) : false;
    }

    public boolean setActionBarTitle(String tittle){
        // Returning false leaves the action bar untouched, either because the window has none or
        // because the title is null.
        if(mActionBar== null || tittle == null)
            return false;
        mActionBar.setTitle(tittle);
        return true;
    }

    public boolean setActionBarSubtitle(@StringRes int tittleID){
        return mActionBar!= null && tittleID > 0 ? setActionBarSubtitle(getString(tittleID)) : false;
    }

    public boolean setActionBarSubtitle(String tittle){
        if(mActionBar== null || tittle == null)
            return false;
        mActionBar.setSubtitle(tittle);
        return true;
    }

    public boolean setActionBarDisplayHomeAsUpEnabled(boolean isDisplay){
        // Returns false only when there is no support action bar.
        if(mActionBar== null)
            return false;
        mActionBar.setDisplayHomeAsUpEnabled(isDisplay);
        return true;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //Actionbar
            mActionBar = getSupportActionBar();
            if (mActionBar != null) {
                mActionBar.setElevation(0);
            }

            if (!initBase()) {
                Toast.makeText(getApplication(), "initBase() failed", Toast.LENGTH_LONG).show();
            } else if (!preLoadLayout()) {
                Toast.makeText(getApplication(), "preLoadLayout() failed", Toast.LENGTH_LONG).show();
            } else {
                int nIDContentLayout = getIdContentLayout();
                // Zero or a negative id picks the library's base layout.
                if (nIDContentLayout <= 0)
                    nIDContentLayout = R.layout.qbu_activity_base;
                // Calls super directly, so this class's setContentView override is
                // bypassed during onCreate.
                super.setContentView(nIDContentLayout);

                if (!initBaseControl()) {
                    Toast.makeText(getApplication(), "initBaseControl() failed", Toast.LENGTH_LONG).show();
                } else {
                    // Only a true initControl returns early and keeps the activity open.
                    if (initControl())
                        return;
                    Toast.makeText(getApplication(), "initControl() failed", Toast.LENGTH_LONG).show();
                }
            }

        }catch (Exception e){
            Toast.makeText(getApplication(), "Something error happens !", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        // Any failed step closes the activity
        finish();
    }

}
