/*
 * Keeps at most one sheet on screen. showWithSheetView first tears down any current sheet, then
 * stacks a full-size black backdrop and the bottom-aligned sheet view above the existing children.
 * dismissSheet drops both views together and is also the backdrop's click action. Every registered
 * listener is told only after the views are gone.
 */
package com.zendavel.mobile.dj2.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Layout that shows one sheet view at its bottom over a dimmed backdrop; tapping the backdrop dismisses
 * the sheet, and dismissal is reported to the registered listeners.
 */
public class BottomSheetLayout extends FrameLayout {
    /**
     * A copy-on-write list lets a listener remove itself inside onDismissed, as
     * BottomSheetFragment does, without disturbing the loop in dismissSheet.
     */
    private final CopyOnWriteArrayList<OnSheetDismissedListener> onSheetDismissedListeners = new CopyOnWriteArrayList<>();
    private View dimView;
    private View sheetView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showWithSheetView(View sheetView, ViewTransformer viewTransformer) {
        // Replacing a shown sheet counts as a dismissal, so listeners hear onDismissed for the old
        // sheet before the new one appears.
        dismissSheet();
        dimView = new View(getContext());
        dimView.setBackgroundColor(Color.BLACK);
        dimView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        addView(dimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.sheetView = sheetView;
        addView(sheetView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        float maxTranslation = sheetView.getHeight();
        float dimAlpha = 0.7f;
        if (viewTransformer != null) {
            // The transformer gets a fraction of 1 with the translation equal to its maximum, and
            // its dim alpha replaces the 0.7 default; with no transformer the backdrop stays at
            // 0.7.
            viewTransformer.transformView(1f, maxTranslation, maxTranslation, this, sheetView);
            dimAlpha = viewTransformer.getDimAlpha(1f, maxTranslation, maxTranslation, this, sheetView);
        }
        dimView.setAlpha(dimAlpha);
    }

    public void dismissSheet() {
        // With no sheet there is nothing to remove and no listener is called, so repeated
        // dismissals do nothing.
        if (sheetView == null) {
            return;
        }
        removeView(sheetView);
        removeView(dimView);
        // The fields are cleared before listeners run, so a listener that calls dismissSheet again
        // returns at once.
        sheetView = null;
        dimView = null;
        for (OnSheetDismissedListener listener : onSheetDismissedListeners) {
            listener.onDismissed(this);
        }
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener listener) {
        onSheetDismissedListeners.add(listener);
    }

    public void removeOnSheetDismissedListener(OnSheetDismissedListener listener) {
        onSheetDismissedListeners.remove(listener);
    }
}
