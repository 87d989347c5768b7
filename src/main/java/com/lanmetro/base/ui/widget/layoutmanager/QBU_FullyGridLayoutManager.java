/*
 * Measures a grid so it takes the full height of all its rows when its parent does not fix the
 * height. onMeasure takes the first item of each row as that row's height and adds the vertical
 * padding to the sum. Under an AT_MOST limit the total is capped at that limit.
 */
package com.lanmetro.base.ui.widget.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A GridLayoutManager that, when its height is not fixed, measures every row so the RecyclerView
 * wraps all its items (for a grid placed inside a scrolling parent).
 */
public class QBU_FullyGridLayoutManager extends GridLayoutManager {

    public QBU_FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int itemCount = state.getItemCount();
        // With an exact height or no items there is nothing to wrap, so the stock measurement
        // applies.
        if (heightMode == View.MeasureSpec.EXACTLY || itemCount == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        int spanCount = getSpanCount();
        int height = 0;
        // Steps one row at a time. With 10 items and 3 spans it measures items 0, 3, 6 and 9, so
        // each row counts as tall as its first item.
        for (int i = 0; i < itemCount; i += spanCount) {
            View child = recycler.getViewForPosition(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Each column gets an equal share of the inner width. With a width of 1000 px, 20 px
            // padding on each side and 3 spans, each column gets 960 / 3 = 320 px.
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(
                    (width - getPaddingLeft() - getPaddingRight()) / spanCount, View.MeasureSpec.EXACTLY);
            // The parent spec is UNSPECIFIED, so the child picks its own height from its layout
            // height.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            height += child.getMeasuredHeight();
            // Hands the view back to the recycler so the later layout pass can reuse it.
            recycler.recycleView(child);
        }
        height += getPaddingTop() + getPaddingBottom();
        // An UNSPECIFIED height keeps the full sum; only AT_MOST caps it.
        if (heightMode == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, View.MeasureSpec.getSize(heightSpec));
        }
        // The width is the spec size whatever the width mode is.
        setMeasuredDimension(width, height);
    }
}
