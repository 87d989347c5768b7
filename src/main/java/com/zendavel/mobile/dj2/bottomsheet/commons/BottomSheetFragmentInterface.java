/*
 * Contract for fragments shown in a bottom sheet: shown into a container through a FragmentManager
 * or a transaction, dismissed, and supplying the sheet's ViewTransformer.
 */
package com.zendavel.mobile.dj2.bottomsheet.commons;

import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zendavel.mobile.dj2.bottomsheet.ViewTransformer;

public interface BottomSheetFragmentInterface {
    void show(FragmentManager manager, @IdRes int containerId);
    int show(FragmentTransaction transaction, @IdRes int containerId);
    void dismiss();
    void dismissAllowingStateLoss();
    ViewTransformer getViewTransformer();
}
