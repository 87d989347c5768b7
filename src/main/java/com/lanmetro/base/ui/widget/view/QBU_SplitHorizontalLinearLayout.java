/*
 * Lays out children in one horizontal row and gives each an equal share of the width, at least as
 * wide as the widest child. The first onMeasure pass measures children at their natural widths,
 * records the count and widest width, then switches every child to width 0 with weight 1 so
 * LinearLayout splits the space. Each later pass widens the row to the parent's measured width or
 * to count times the widest child, whichever is larger, and measures again.
 */
package com.lanmetro.base.ui.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 
 * A LinearLayout which can split all children in equal length.
 *
 */
public class QBU_SplitHorizontalLinearLayout extends LinearLayout
{
    /**
     * Cached from the first measure pass that finds children; both are recalculated while either
     * is still 0 or less.
     */
    private int mChildCount = 0;
    private int mChildMaxWidth = 0;

    public QBU_SplitHorizontalLinearLayout(Context context)
    {
        super(context);
        init(context);
    }

    public QBU_SplitHorizontalLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public QBU_SplitHorizontalLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(value = 21)
    public QBU_SplitHorizontalLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // This first pass measures children at their own widths so the widest one can be found.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getParent() == null)
        {
            // Without a parent there is no width to fill, so the plain LinearLayout measurement
            // stands.
            return;
        }

        if (mChildCount <= 0 || mChildMaxWidth <= 0)
        {
            mChildCount = getChildCount();
            
            if (mChildCount <= 0)
            {
                return;
            }
            
            for (int i = 0; i < mChildCount; i++)
            {
                View v = getChildAt(i);
                if (v != null)
                {
                    mChildMaxWidth = Math.max(mChildMaxWidth, v.getMeasuredWidth());
                }
            }

            for (int i = 0; i < mChildCount; i++)
            {
                View v = getChildAt(i);
                if (v != null)
                {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
                    
                    // Width 0 with weight 1 and a weight sum equal to the child count gives each
                    // child the same slice.
                    layoutParams.width = 0;
                    layoutParams.weight = 1.0f;
                    
                    v.setLayoutParams(layoutParams);
                }
            }

            setWeightSum(mChildCount);
        }

        int width = ((View)getParent()).getMeasuredWidth();
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Example: three children with the widest at 120 and a parent 300 wide give a row of 360,
        // so no slice is narrower than 120.
        if (width < (mChildCount * mChildMaxWidth))
        {
            width = mChildCount * mChildMaxWidth;
        }

        setMeasuredDimension(width, height);

        // Height goes to the children as UNSPECIFIED, so LinearLayout sets its measured height
        // from their content.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
    }

    private void init(Context context)
    {
        this.setOrientation(HORIZONTAL);
    }
}
