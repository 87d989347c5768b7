/*
 * Draws a circular progress indicator made of a back circle and one or more coloured front arcs
 * laid end to end, each arc sized from its own progress value. Attributes are read once in init,
 * which also sizes the per-arc colour and progress lists, and onSizeChanged caches the view size
 * that onDraw needs. onDraw derives a radius and stroke width from that size, draws the back
 * circle, then walks the arcs in index order, starting each one where the previous ended,
 * clockwise or counter-clockwise. Every setter that changes what is drawn posts an invalidate so
 * the next draw picks up the new value.
 */
package com.lanmetro.base.ui.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lanmetro.base.ui.R;

import java.util.ArrayList;
import java.util.List;

public class QBU_ProgressArcView extends QBU_RectangleRelativeLayout
{
    public static final int     DEFAULT_COLOR_BACK              = Color.DKGRAY;
    public static final int     DEFAULT_COLOR_FRONT             = Color.BLUE;
    public static final boolean DEFAULT_FILL_CIRCLE             = false;
    public static final int     DEFAULT_FRONT_CIRCLE_PERCENTAGE = 100;
    public static final boolean DEFAULT_FIX_STROKE_WIDTH        = true;                                                       // false: depend on size
    public static final int     DEFAULT_STROKE_WIDTH            = 8;                                                          // pixels
    public static final int     DEFAULT_STROKE_WIDTH_PERCENTAGE = 20;                                                         // %
    public static final int DEFAULT_FRONT_CIRCLE_COUNT = 1;
    public static final int DEFAULT_START_ANGLE        = 270;
    public static final int CIRCLE_ANGLE = 360;
    public static final boolean DEFAULT_CLOCKWISE = true;

    private boolean mClockwise = DEFAULT_CLOCKWISE;
    private boolean mFillCircle = DEFAULT_FILL_CIRCLE;
    /**
     * Above 100 this shrinks the back circle radius, below 100 it insets the front arcs toward the
     * centre; values of 0 or less are never stored.
     */
    private int mFrontCirclePercentage = DEFAULT_FRONT_CIRCLE_PERCENTAGE;
    private boolean mFixStrokeWidth = DEFAULT_FIX_STROKE_WIDTH;
    private int mStrokeWidth = DEFAULT_STROKE_WIDTH;                            // pixels
    private int mStrokeWidthPercentage = DEFAULT_STROKE_WIDTH_PERCENTAGE;       // %
    private int mFrontCircleCount = DEFAULT_FRONT_CIRCLE_COUNT;
    private int mStartAngle = DEFAULT_START_ANGLE;
    private int mBackColor = DEFAULT_COLOR_BACK;
    /**
     * The progress value that sweeps a full 360 degrees; with the default of 360, progress equals
     * degrees.
     */
    private int mMaxProgress = CIRCLE_ANGLE;
    
    private Paint mPaintCircle = null;
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    /**
     * Parallel lists with one entry per front arc, indexed by which; onDraw reads index 0 to
     * mFrontCircleCount-1 of both, so both must stay that long.
     */
    private List<Integer> mFrontColorList = new ArrayList<>();
    private List<Integer> mProgressList = new ArrayList<>();

    public QBU_ProgressArcView(Context context)
    {
        super(context);
        init(context, null);
    }

    public QBU_ProgressArcView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public QBU_ProgressArcView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @SuppressLint("NewApi")
    public QBU_ProgressArcView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for onDraw, which sees zero size before the first layout.
        mViewWidth = w;
        mViewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int x = mViewWidth / 2;
        int y = mViewHeight / 2;
        // The radius fits the shorter side: a 200x120 view gives x=100, y=60, radius 60.
        int radius = Math.min(x, y);
        int strokeWidth = 0;
        boolean fillCircle = mFillCircle;
        // stroke width is not 100%
        if (!fillCircle)
        {
            if (mFixStrokeWidth)
            {
                // A fixed stroke never exceeds the radius, so a 200px setting on a 60px radius
                // becomes 60 and then a fill.
                strokeWidth = Math.min(radius, mStrokeWidth);
            }
            else
            {
                // Example: 20% of a radius of 100 gives a 20px stroke.
                strokeWidth = (mStrokeWidthPercentage * radius / 100);
            }
            // A stroke as wide as the radius is switched to a filled circle for this draw only.
            if (strokeWidth >= radius)
            {
                fillCircle = true; // make stroke width 100%
                strokeWidth = 0;
            }
        }
        // Pulls the circle in so the stroke stays inside the view: radius 100 with an 8px stroke
        // gives 91.
        radius = radius - strokeWidth - 1;
        if (mFrontCirclePercentage > 100)
        {
            // Example: radius 91 at 150% becomes 91*100/150 = 60.
            radius = (radius * 100 / mFrontCirclePercentage);
        }
        mPaintCircle.setColor(mBackColor);
        // Style is set on every draw because fillCircle may have been forced true above for this
        // draw only.
        mPaintCircle.setStyle(fillCircle ? Paint.Style.FILL : Paint.Style.STROKE);
        if (!fillCircle)
        {
            mPaintCircle.setStrokeWidth(strokeWidth);
        }
        canvas.drawCircle(x, y, radius, mPaintCircle);
        // The front rectangle is inset from every edge by frontOffset + strokeWidth + 1; for a
        // 200x200 view, 8px stroke and no offset it spans 9 to 191, an arc of radius 91 on the
        // same centreline as the back circle.
        int frontOffset;
        if (mFrontCirclePercentage >= 100)
        {
            frontOffset = 0;
        }
        else
        {
            // Example: 50% with radius 91 gives an inset of (50*91/100) = 45 pixels.
            frontOffset = ((100 - mFrontCirclePercentage) * radius / 100);
        }
        // draw the front circle
        RectF frontRectF = new RectF(frontOffset + strokeWidth + 1, frontOffset + strokeWidth + 1, mViewWidth - (frontOffset + strokeWidth + 1), mViewHeight - (frontOffset + strokeWidth + 1));
        // Holds where the previous arc ended so the arcs chain around the circle.
        float prevStartAngle = mStartAngle;

        for (int i = 0; i < mFrontCircleCount; i++)
        {
            // Integer arithmetic runs before the float conversion: progress 50 of max 100 gives
            // 180, and progress 1 of max 7 gives 51, not 51.43.
            float sweepAngle = mProgressList.get(i) * CIRCLE_ANGLE / mMaxProgress;

            if (!mClockwise)
            {
                // Counter-clockwise arcs grow backwards: starting at 270 with a 90 sweep the arc
                // is drawn from 180 to 270, and the next one ends at 180.
                prevStartAngle -= sweepAngle;
            }
            // Adding 360 before the modulo keeps the angle in 0 to 359 when prevStartAngle has
            // gone negative.
            float startAngle = Math.abs(CIRCLE_ANGLE + prevStartAngle) % CIRCLE_ANGLE;

            mPaintCircle.setColor(mFrontColorList.get(i));
            // Passing fillCircle as useCenter draws pie wedges in fill mode and open arcs in
            // stroke mode.
            canvas.drawArc(frontRectF, startAngle, sweepAngle, fillCircle, mPaintCircle);

            // Clockwise example: start 270 with a 180 sweep makes the next arc start at
            // (270+180)%360 = 90.
            prevStartAngle = mClockwise ? (startAngle + sweepAngle) % CIRCLE_ANGLE : startAngle;
        }
    }

    private void init(Context context,AttributeSet attrs)
    {
        int frontColor = DEFAULT_COLOR_FRONT;
        // A RelativeLayout skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        if (attrs != null)
        {
            // Attributes come from the theme-resolved set; recycle runs in finally even if a read
            // throws.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressArcView, 0, 0);
            try
            {
                mClockwise = typedArray.getBoolean(R.styleable.ProgressArcView_arcClockwise, DEFAULT_CLOCKWISE);

                mFillCircle = typedArray.getBoolean(R.styleable.ProgressArcView_arcFillCircle, DEFAULT_FILL_CIRCLE);

                mFrontCirclePercentage = typedArray.getInt(R.styleable.ProgressArcView_arcFrontCirclePercentage, DEFAULT_FRONT_CIRCLE_PERCENTAGE);
                if (mFrontCirclePercentage <= 0)
                {
                    mFrontCirclePercentage = DEFAULT_FRONT_CIRCLE_PERCENTAGE;
                }

                mFixStrokeWidth = typedArray.getBoolean(R.styleable.ProgressArcView_arcFixStrokeWidth, DEFAULT_FIX_STROKE_WIDTH);

                mStrokeWidth = (int) typedArray.getDimension(R.styleable.ProgressArcView_arcStrokeWidth, DEFAULT_STROKE_WIDTH); // get
                // dimension
                // result's
                // unit
                // is
                // pixel.
                if (mStrokeWidth <= 0)
                {
                    mStrokeWidth = DEFAULT_STROKE_WIDTH;
                }

                mStrokeWidthPercentage = typedArray.getInt(R.styleable.ProgressArcView_arcStrokeWidthPercentage, DEFAULT_STROKE_WIDTH_PERCENTAGE);
                if (mStrokeWidthPercentage <= 0)
                {
                    mStrokeWidthPercentage = DEFAULT_STROKE_WIDTH_PERCENTAGE;
                }
                else if (mStrokeWidthPercentage >= 100)
                {
                    // A stroke of 100% or more is treated as a filled circle from the start.
                    mFillCircle = true;
                }

                mFrontCircleCount = typedArray.getInt(R.styleable.ProgressArcView_arcFrontCircleCount, DEFAULT_FRONT_CIRCLE_COUNT);
                if (mFrontCircleCount <= 0)
                {
                    mFrontCircleCount = DEFAULT_FRONT_CIRCLE_COUNT;
                }

                mStartAngle = typedArray.getInt(R.styleable.ProgressArcView_arcStartAngle, DEFAULT_START_ANGLE);
                // Only 0 to 360 inclusive is kept; anything else falls back to 270.
                if ((mStartAngle < 0) || (mStartAngle > CIRCLE_ANGLE))
                {
                    mStartAngle = DEFAULT_START_ANGLE;
                }

                mBackColor = typedArray.getColor(R.styleable.ProgressArcView_arcBackColor, DEFAULT_COLOR_BACK);
                frontColor = typedArray.getColor(R.styleable.ProgressArcView_arcFrontColor, DEFAULT_COLOR_FRONT);
                mMaxProgress = typedArray.getInt(R.styleable.ProgressArcView_arcMaxProgress, CIRCLE_ANGLE);
                if (mMaxProgress <= 0)
                {
                    mMaxProgress = CIRCLE_ANGLE;
                }
            }
            finally
            {
                typedArray.recycle();
            }
        }
        
        // Runs after the attributes so the lists match the configured count; every arc starts with
        // the same colour and zero progress.
        for (int i = 0; i < mFrontCircleCount; i++)
        {
            mFrontColorList.add(frontColor);
        }

        for (int i = 0; i < mFrontCircleCount; i++)
        {
            mProgressList.add(0);
        }
        
        mPaintCircle = new Paint();
        mPaintCircle.setAntiAlias(true);
        mPaintCircle.setStyle(mFillCircle ? Paint.Style.FILL : Paint.Style.STROKE);
    }

    public boolean isClockwise()
    {
        return mClockwise;
    }
    
    public void setClockwise(boolean clockwise)
    {
        // Each setter compares with the current value so an unchanged value posts no redraw;
        // postInvalidate can be called from any thread.
        if (mClockwise != clockwise)
        {
            mClockwise = clockwise;
            this.postInvalidate();
        }
    }
    
    public boolean isFillCircle()
    {
        return mFillCircle;
    }
    
    public void setFillCircle(boolean fillCircle)
    {
        if (mFillCircle != fillCircle)
        {
            mFillCircle = fillCircle;
            // Paint style is updated at once as well, though onDraw sets it again before drawing.
            mPaintCircle.setStyle(mFillCircle ? Paint.Style.FILL : Paint.Style.STROKE);
            this.postInvalidate();
        }
    }
    
    public int getFrontCirclePercentage()
    {
        return mFrontCirclePercentage;
    }
    
    public void setFrontCirclePercentage(int frontCirclePercentage)
    {
        if ((frontCirclePercentage > 0) && (frontCirclePercentage != mFrontCirclePercentage))
        {
            mFrontCirclePercentage = frontCirclePercentage;
            this.postInvalidate();
        }
    }
    
    public boolean isFixStrokeWidth()
    {
        return mFixStrokeWidth;
    }
    
    public void setFixStrokeWidth(boolean fixStrokeWidth)
    {
        if (mFixStrokeWidth != fixStrokeWidth)
        {
            mFixStrokeWidth = fixStrokeWidth;
            this.postInvalidate();
        }
    }
    
    public int getStrokeWidthPixels()
    {
        return mStrokeWidth;
    }
    
    public void setStrokeWidthPixels(int strokeWidthPixels)
    {
        if ((strokeWidthPixels > 0) && (mStrokeWidth != strokeWidthPixels))
        {
            mStrokeWidth = strokeWidthPixels;
            // Only redraws when this width is the one onDraw uses, that is in fixed-width stroke
            // mode.
            if (!mFillCircle && mFixStrokeWidth)
            {
                this.postInvalidate();
            }
        }
    }
    
    public int getStrokeWidthPercentage()
    {
        return mStrokeWidthPercentage;
    }
    
    public void setStrokeWidthPercentage(int strokeWidthPercentage)
    {
        if ((strokeWidthPercentage > 0) && (strokeWidthPercentage != mStrokeWidthPercentage))
        {
            mStrokeWidthPercentage = strokeWidthPercentage;
            // Only redraws when the percentage is the one onDraw uses, that is in size-based
            // stroke mode.
            if (!mFillCircle && !mFixStrokeWidth)
            {
                this.postInvalidate();
            }
        }
    }
    
    public int getFrontCircleCount()
    {
        return mFrontCircleCount;
    }
    
    public void setFrontCircleCount(int frontCircleCount)
    {
        if ((frontCircleCount > 0) && (frontCircleCount != mFrontCircleCount))
        {
            // Removes from the end backwards so earlier arcs keep their colour and progress.
            if (frontCircleCount < mFrontCircleCount)
            {
                for (int i = mFrontCircleCount - 1; i >= frontCircleCount; i--)
                {
                    mFrontColorList.remove(i);
                }
                for (int i = mFrontCircleCount - 1; i >= frontCircleCount; i--)
                {
                    mProgressList.remove(i);
                }
            }
            else
            {
                for (int i = mFrontCircleCount; i < frontCircleCount; i++)
                {
                    // New arcs copy the first arc's colour and start at zero progress.
                    mFrontColorList.add(mFrontColorList.get(0));
                }

                for (int i = mFrontCircleCount; i < frontCircleCount; i++)
                {
                    mProgressList.add(0);
                }
            }
            // The count is updated only after both lists are resized, keeping the length rule
            // onDraw relies on.
            mFrontCircleCount = frontCircleCount;
            this.postInvalidate();
        }
    }

    public int getStartAngle()
    {
        return mStartAngle;
    }

    public void setStartAngle(int startAngle)
    {
        if ((startAngle >= 0) && (startAngle <= CIRCLE_ANGLE) && (mStartAngle != startAngle))
        {
            mStartAngle = startAngle;
            this.postInvalidate();
        }
    }

    public int getArcBackColor()
    {
        return mBackColor;
    }

    public void setArcBackColor(int backColor)
    {
        mBackColor = backColor;
        // Unlike the other setters, this always posts a redraw.
        this.postInvalidate();
    }

    public int getArcFrontColor()
    {
        return getArcFrontColor(0);
    }

    public void setArcFrontColor(int frontColor)
    {
        setArcFrontColor(0, frontColor);
    }

    public int getArcFrontColor(int which)
    {
        // An index outside 0 to count-1 reads as colour 0.
        if (which < 0 || which >= mFrontCircleCount)
        {
            return 0;
        }
        return mFrontColorList.get(which);
    }

    public void setArcFrontColor(int which, int frontColor)
    {
        if (getArcFrontColor(which) != frontColor)
        {
            mFrontColorList.set(which, frontColor);
            this.postInvalidate();
        }
    }
    
    public int getMaxProgress()
    {
        return mMaxProgress;
    }
    
    public void setMaxProgress(int maxProgress)
    {
        if (maxProgress > 0)
        {
            // Stored progress values are not rescaled; the next draw divides them by the new
            // maximum.
            mMaxProgress = maxProgress;

            this.postInvalidate();
        }
    }
    
    public int getProgress()
    {
        return getProgress(0);
    }
    
    public void setProgress(int progress)
    {
        setProgress(0, progress);
    }
    
    public int getProgress(int which)
    {
        if (which < 0 || which >= mFrontCircleCount)
        {
            // -1 marks an index outside 0 to count-1, since stored progress is never negative.
            return -1;
        }
        return mProgressList.get(which);
    }

    public void setProgress(int which, int progress)
    {
        // Progress is capped at the larger of 360 and mMaxProgress.
        if (progress >= 0 && progress <= Math.max(CIRCLE_ANGLE, mMaxProgress) && getProgress(which) >= 0 && getProgress(which) != progress)
        {
            // Reaching here means which was in range, because getProgress returns -1 otherwise and
            // that fails the >= 0 test.
            mProgressList.set(which, progress);
            this.postInvalidate();
        }
    }
}
