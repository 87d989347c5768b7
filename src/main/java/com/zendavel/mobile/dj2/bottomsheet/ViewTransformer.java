/*
 * Hook for custom drawing of a bottom sheet as it moves; each method gets animation progress,
 * current and maximum translation, the parent layout and the sheet view.
 */
package com.zendavel.mobile.dj2.bottomsheet;

import android.view.View;

public interface ViewTransformer {
    void transformView(float animationProgress,
                       float translationY,
                       float maxTranslation,
                       BottomSheetLayout parent,
                       View sheetView);

    /**
     * Returns the dim alpha computed from the same inputs that transformView receives.
     */
    float getDimAlpha(float animationProgress,
                      float translationY,
                      float maxTranslation,
                      BottomSheetLayout parent,
                      View sheetView);
}
