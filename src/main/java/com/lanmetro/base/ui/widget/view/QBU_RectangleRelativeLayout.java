/*
 * Sizes a RelativeLayout so one side is a percentage of the other, the base side chosen by an
 * attribute. Attributes are read once during construction; the single-argument constructor keeps
 * the defaults of height as base and 100 percent, which gives a square.
 */
package com.lanmetro.base.ui.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lanmetro.base.ui.R;

public class QBU_RectangleRelativeLayout extends RelativeLayout
{
    public static final boolean DEFAULT_BASE_ON_HEIGHT_SLIDE = true;
    public static final int DEFAULT_PERCENT_ON_BASE_SIDE = 100;
    
    private boolean mBaseOnHeightSide = DEFAULT_BASE_ON_HEIGHT_SLIDE;
    /**
     * A percentage of the base side; values of 0 or less are replaced by 100.
     */
    private int mPercentOnBaseSide = DEFAULT_PERCENT_ON_BASE_SIDE;

    public QBU_RectangleRelativeLayout(Context context)
    {
        super(context);
    }

    public QBU_RectangleRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        getRectangleAttributeSet(context, attrs);
    }

    public QBU_RectangleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        getRectangleAttributeSet(context, attrs);
    }

    @TargetApi(value = 21)
    public QBU_RectangleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        getRectangleAttributeSet(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Only the sizes of the specs are used; their modes are ignored.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (mBaseOnHeightSide)
        {
            // Example: a height of 200 at 50% gives a width of 100.
            width = (int) ((float) height * mPercentOnBaseSide / 100.0F);
        }
        else
        {
            height = (int) ((float) width * mPercentOnBaseSide / 100.0F);
        }
        // The children are then measured against these exact sizes, and RelativeLayout records
        // them again as its own measured size.
        setMeasuredDimension(width, height);

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
    
    private void getRectangleAttributeSet(Context context, AttributeSet attrs)
    {
        // With no attribute set the defaults stay in place.
        if (context != null && attrs != null)
        {
            TypedArray typedArray =
                            context.getTheme().obtainStyledAttributes(attrs, R.styleable.RectangleRelativeLayout, 0, 0);
            try
            {
                mBaseOnHeightSide = typedArray.getBoolean(
                                R.styleable.RectangleRelativeLayout_rectBaseOnHeightSide,
                                DEFAULT_BASE_ON_HEIGHT_SLIDE);

                mPercentOnBaseSide = typedArray.getInteger(
                                R.styleable.RectangleRelativeLayout_rectPercentOnBaseSide,
                                DEFAULT_PERCENT_ON_BASE_SIDE);
                if (mPercentOnBaseSide <= 0)
                {
                    mPercentOnBaseSide = DEFAULT_PERCENT_ON_BASE_SIDE;
                }
            }
            finally
            {
                typedArray.recycle();
            }
        }
    }
}
