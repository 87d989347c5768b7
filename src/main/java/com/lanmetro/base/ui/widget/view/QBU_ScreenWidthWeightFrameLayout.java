/*
 * Limits a FrameLayout's width to a percentage of the device screen width, where "screen width" is
 * taken as the shorter side, the longer side, or the side matching the current orientation.
 * onMeasure asks getBaseScreenWidth for that base, scales it, and keeps the smaller of it and the
 * width offered by the parent, or uses it outright when the parent offers none. Mode and
 * percentage come from attributes at construction, and out-of-range values fall back to portrait
 * and 100 percent.
 */
package com.lanmetro.base.ui.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanmetro.base.ui.R;

/**
 * 
 * A FrameLayout whose width is a weight percentage of the screen width chosen by the screen mode.
 *
 */
public class QBU_ScreenWidthWeightFrameLayout extends FrameLayout
{
    static final int DEFAULT_BASE_ON_SCREEN_MODE_PORTRAIT = 1;
    static final int DEFAULT_BASE_ON_SCREEN_MODE_NONE = 0;
    static final int DEFAULT_BASE_ON_SCREEN_MODE_LANDSCAPE = 2;
    /**
     * Valid modes are 0 to 2; attribute values outside that range are reset to portrait.
     */
    static final int DEFAULT_BASE_ON_SCREEN_MODE_COUNT = 3; // number of supported screen modes
    static final int DEFAULT_SCREEN_WIDTH_WEIGHT_PERCENTAGE = 100;
    
    private int mBaseOnScreenMode = DEFAULT_BASE_ON_SCREEN_MODE_PORTRAIT;
    private int mScreenWidthWeightPercentage = DEFAULT_SCREEN_WIDTH_WEIGHT_PERCENTAGE;
    
    public QBU_ScreenWidthWeightFrameLayout(Context context)
    {
        super(context);
    }

    public QBU_ScreenWidthWeightFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        getScreenWidthWeightAttributeSet(context, attrs);
    }

    public QBU_ScreenWidthWeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        getScreenWidthWeightAttributeSet(context, attrs);
    }

    @TargetApi(value = 21)
    public QBU_ScreenWidthWeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        getScreenWidthWeightAttributeSet(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int baseScreenWidth = getBaseScreenWidth();
        // Example: a 1080x1920 screen in portrait mode at 50% gives 1080*50/100 = 540.
        int adjustedWidth = (int) ((float) baseScreenWidth * mScreenWidthWeightPercentage / 100.0F);
        
        // A zero width means the parent gave no size, so the scaled width is used as is.
        if (width <= 0)
        {
            width = adjustedWidth;
        }
        else if (adjustedWidth <= width)
        {
            width = adjustedWidth;
        }
        
        setMeasuredDimension(width, height);

        // Height goes to the children as UNSPECIFIED, so FrameLayout replaces the earlier measured
        // height with one derived from its content.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
    }
    
    private void getScreenWidthWeightAttributeSet(Context context, AttributeSet attrs)
    {
        if (context != null && attrs != null)
        {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScreenWidthWeightFrameLayout, 0, 0);
            try
            {
                mBaseOnScreenMode = typedArray.getInteger(R.styleable.ScreenWidthWeightFrameLayout_weightBaseOnScreenMode, DEFAULT_BASE_ON_SCREEN_MODE_PORTRAIT);
                if (mBaseOnScreenMode < 0 || mBaseOnScreenMode >= DEFAULT_BASE_ON_SCREEN_MODE_COUNT)
                {
                    mBaseOnScreenMode = DEFAULT_BASE_ON_SCREEN_MODE_PORTRAIT;
                }
                
                mScreenWidthWeightPercentage = typedArray.getInteger(R.styleable.ScreenWidthWeightFrameLayout_weightScreenWidthPercentage, DEFAULT_SCREEN_WIDTH_WEIGHT_PERCENTAGE);
                if (mScreenWidthWeightPercentage <= 0)
                {
                    mScreenWidthWeightPercentage = DEFAULT_SCREEN_WIDTH_WEIGHT_PERCENTAGE;
                }
            }
            finally
            {
                typedArray.recycle();
            }
        }
    }
    
    private int getBaseScreenWidth()
    {
        // Uses the system display metrics, so the result depends on the screen rather than on this
        // view's parent.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        int baseScreenWidth;
        switch (mBaseOnScreenMode)
        {
        // Landscape takes the longer side whatever the current rotation: 1920 on a 1080x1920
        // screen.
        case DEFAULT_BASE_ON_SCREEN_MODE_LANDSCAPE:
            baseScreenWidth = Math.max(screenWidth, screenHeight);
            break;
        case DEFAULT_BASE_ON_SCREEN_MODE_NONE:
            // None follows the orientation the view's resources report at measure time.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                baseScreenWidth = Math.min(screenWidth, screenHeight);
            }
            else
            {
                baseScreenWidth = Math.max(screenWidth, screenHeight);
            }
            break;
        case DEFAULT_BASE_ON_SCREEN_MODE_PORTRAIT:
        // Portrait and any unknown mode take the shorter side: 1080 on a 1080x1920 screen.
        default:
            baseScreenWidth = Math.min(screenWidth, screenHeight);
            break;
        }
        return baseScreenWidth;
    }
}
