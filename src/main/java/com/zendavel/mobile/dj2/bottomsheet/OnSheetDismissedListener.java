/*
 * Callback that receives the BottomSheetLayout whose sheet was dismissed.
 */
package com.zendavel.mobile.dj2.bottomsheet;

public interface OnSheetDismissedListener {
    void onDismissed(BottomSheetLayout bottomSheet);
}
