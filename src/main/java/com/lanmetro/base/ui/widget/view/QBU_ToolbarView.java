/*
 * A Toolbar that reports its new bounds to one listener each time a layout pass changes its size
 * or position.
 */
package com.lanmetro.base.ui.widget.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

/** A Toolbar that tells a listener when it is laid out anew. */
public class QBU_ToolbarView extends Toolbar {

    public interface OnLayoutChangedListener {
        void onLayoutChanged(int l, int t, int r, int b);
    }

    /**
     * Holds at most one listener. Setting another replaces it, and setting null stops the calls.
     */
    private OnLayoutChangedListener mOnLayoutChangedListener = null;

    public QBU_ToolbarView(Context context) {
        super(context);
    }

    public QBU_ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QBU_ToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLayoutChangedListener(OnLayoutChangedListener listener) {
        mOnLayoutChangedListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The listener runs after the stock layout has placed the children. Passes where the
        // bounds stay the same are not reported.
        if (changed && mOnLayoutChangedListener != null) {
            mOnLayoutChangedListener.onLayoutChanged(l, t, r, b);
        }
    }
}
