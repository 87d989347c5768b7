/*
 * Base activity whose onCreate runs a fixed startup chain. It fetches the support action bar and
 * removes its shadow elevation, then calls the overridable hooks initBase, preLoadLayout,
 * getIdContentLayout, initBaseControl and initControl in that order, and sets the content view
 * between the layout lookup and initBaseControl. Each boolean hook defaults to true, so a subclass
 * overrides only the steps it needs. A hook returning false, or any exception, ends the chain with
 * a long toast naming the step and finishes the activity.
 */
package com.lanmetro.base.ui.activity.actionbar;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.lanmetro.base.ui.R;

public abstract class QBU_Actionbar extends AppCompatActivity {

    /**
     * Static, so one color serves every subclass. The value -1 is also the unset marker that
     * getDefaultThemeColor checks together with the flag below.
     */
    protected static int m_nDefaultThemeColor = -1;
    private static boolean s_bDefaultThemeColorSet = false;
    protected ActionBar mActionBar = null;


    protected abstract int getIdContentLayout();
    protected boolean preLoadLayout() { return true; }
    protected boolean initControl() { return true; }
    protected boolean initBase() {return true; }
    protected boolean initBaseControl() { return true; }

    public static void setDefaultThemeColor(int nDefaultThemeColor) { m_nDefaultThemeColor =nDefaultThemeColor; s_bDefaultThemeColorSet = true; }
    /**
     * Unset, the first read replaces -1 with opaque black 0xff000000. A color that was set, white
     * (-1) included, is returned as set.
     */
    public static int getDefaultThemeColor() {
        if(!s_bDefaultThemeColorSet && m_nDefaultThemeColor == -1)
            m_nDefaultThemeColor = 0xff000000;
        return m_nDefaultThemeColor;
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
                // Zero or a negative id means the subclass chose no layout, so the library's base
                // layout is shown instead.
                if (nIDContentLayout <= 0)
                    nIDContentLayout = R.layout.qbu_activity_base;
                setContentView(nIDContentLayout);

                if (!initBaseControl()) {
                    Toast.makeText(getApplication(), "initBaseControl() failed", Toast.LENGTH_LONG).show();
                } else {
                    // Success is the only path that returns before reaching finish().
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
