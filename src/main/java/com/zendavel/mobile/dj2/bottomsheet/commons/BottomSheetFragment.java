/*
 * Ties a fragment's lifecycle to BottomSheetLayout. show records the layout id and adds the
 * fragment without a container, tagged by that id. onStart then moves its view into the layout and
 * registers for dismissal. Both exits meet in remove: dismiss() unregisters and closes the layout
 * itself, while a backdrop tap arrives through onDismissed.
 */
package com.zendavel.mobile.dj2.bottomsheet.commons;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zendavel.mobile.dj2.bottomsheet.BottomSheetLayout;
import com.zendavel.mobile.dj2.bottomsheet.OnSheetDismissedListener;
import com.zendavel.mobile.dj2.bottomsheet.ViewTransformer;

/**
 * Fragment shown as a sheet: show() adds it (without a container) and, once started, its view is put
 * into the activity's BottomSheetLayout with the given id; dismissing the sheet removes the fragment.
 */
public class BottomSheetFragment extends Fragment implements BottomSheetFragmentInterface, OnSheetDismissedListener {
    private int bottomSheetLayoutId;
    private BottomSheetLayout bottomSheetLayout;
    /**
     * Set when the remove transaction is issued and reset by show, so each show leads to at most
     * one removal.
     */
    private boolean removed;

    @Override
    public void show(FragmentManager manager, @IdRes int containerId) {
        show(manager.beginTransaction(), containerId);
    }

    @Override
    public int show(FragmentTransaction transaction, @IdRes int containerId) {
        bottomSheetLayoutId = containerId;
        removed = false;
        // No container id is passed, so the fragment's view goes nowhere on its own; it appears
        // only when onStart places it in the sheet layout.
        transaction.add(this, String.valueOf(containerId));
        return transaction.commit();
    }

    @Override
    public void dismiss() {
        dismiss(false);
    }

    @Override
    public void dismissAllowingStateLoss() {
        dismiss(true);
    }

    private void dismiss(boolean allowingStateLoss) {
        if (bottomSheetLayout != null) {
            // Unregistering before dismissSheet keeps onDismissed from running for this call, so
            // removal happens once, here, with the caller's commit choice.
            bottomSheetLayout.removeOnSheetDismissedListener(this);
            bottomSheetLayout.dismissSheet();
            bottomSheetLayout = null;
        }
        remove(allowingStateLoss);
    }

    @Override
    public ViewTransformer getViewTransformer() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A set bottomSheetLayout, or a view that already has a parent, means the sheet is already
        // showing, so a repeated onStart adds nothing.
        if (bottomSheetLayout == null && getView() != null && getView().getParent() == null) {
            // If the activity has no view with that id, the fragment stays added but nothing is
            // shown.
            bottomSheetLayout = (BottomSheetLayout) getActivity().findViewById(bottomSheetLayoutId);
            if (bottomSheetLayout != null) {
                bottomSheetLayout.addOnSheetDismissedListener(this);
                bottomSheetLayout.showWithSheetView(getView(), getViewTransformer());
            }
        }
    }

    @Override
    public void onDismissed(BottomSheetLayout bottomSheet) {
        bottomSheet.removeOnSheetDismissedListener(this);
        bottomSheetLayout = null;
        // Dismissal that starts in the layout always commits allowing state loss.
        remove(true);
    }

    private void remove(boolean allowingStateLoss) {
        // Skips the removal when it was already issued or when the fragment has no fragment
        // manager.
        if (removed || getFragmentManager() == null) {
            return;
        }
        removed = true;
        FragmentTransaction transaction = getFragmentManager().beginTransaction().remove(this);
        if (allowingStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
