/*
 * Draws a scrolling line chart of one or more integer series over a filled band with horizontal
 * divider lines. addDataValue puts each new value at the front of its line's list and trims the
 * list to mMaxDataCount. onDraw then walks each list from front to back, placing consecutive
 * values one mDotInterval apart from the left or right edge. The constructors read layout
 * attributes once, onSizeChanged records the size and raises the list cap, and each setter posts a
 * redraw. mLineColorList and mDataListArray are kept at one entry per line by the attribute reader
 * and setLineCount.
 */
package com.lanmetro.base.ui.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.lanmetro.base.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to draw Line Chart, it can show many lines at same time.
 */
public class QBU_LineChartView extends View {
    // Default value
    public static final boolean DEFULT_LEFT_TO_RIGHT = true;            //The new data will insert at left or right
    public static final boolean DEFAULT_VCENTER_ON_TOP_BOTTOM = false;  //vCenter data between topLine and bottomLine
    public static final boolean DEFAULT_DRAW_DIVIDER_LINE = true;
    public static final boolean DEFAULT_DRAW_TOP_BOTTOM_LINE = false;
    public static final int DEFAULT_COLOR_CHART_BACKGROUND = Color.DKGRAY;

    public static final int DEFAULT_COLOR_DIVIDER = Color.WHITE;
    public static final int DEFAULT_DIVIDER_PIXEL = 1;


    public static final int DEFAULT_COLOR_LINE = Color.GREEN;
    public static final int DEFAULT_DOT_INTERVAL = 40;
    public static final int DEFAULT_DIVIDE_COUNT = 5;

    public static final int DEFAULT_LINE_PIXEL = 3;

    /**
     * When true the newest value is drawn at x = 0 and older ones step rightwards; when false the
     * newest sits at the right edge and older ones step leftwards.
     */
    private boolean mLeftToRight = DEFULT_LEFT_TO_RIGHT;

    /**
     * When true, onDraw splits the height into mDivideCount bands instead of mDivideCount - 1 and
     * insets the plot by half a band at the top and the bottom.
     */
    private boolean mVCenterOnTopBottom = DEFAULT_VCENTER_ON_TOP_BOTTOM;
    private boolean mDrawDividerLine = DEFAULT_DRAW_DIVIDER_LINE;
    private boolean mDrawTopBottomLine = DEFAULT_DRAW_TOP_BOTTOM_LINE;
    private int mChartBackgroundColor = DEFAULT_COLOR_CHART_BACKGROUND;
    private int mDividerColor = DEFAULT_COLOR_DIVIDER;
    private int mDividerPixel = DEFAULT_DIVIDER_PIXEL;
    // Line Data
    private int mDotInterval = DEFAULT_DOT_INTERVAL;
    /**
     * Number of horizontal grid positions, counting the top and bottom edges when not centred; the
     * attribute reader replaces values of 3 or less with 5.
     */
    private int mDivideCount = DEFAULT_DIVIDE_COUNT;
    private int mLinePixel = DEFAULT_LINE_PIXEL;

    /**
     * Value drawn at the top of the plot area; mMinValue is drawn at the bottom.
     */
    private int mMaxValue = 100;
    private int mMinValue = 0;

    public static final int DEFAULT_MAX_VALUE = 100;
    public static final int DEFAULT_MIN_VALUE = 0;

    private int mLineCount = 1;
    public static final int DEFAULT_LINE_COUNT = 1;

    private boolean mDrawLineOnOneData = false;
    public static final boolean DEFAULT_DRAW_LINE_ON_ONE_DATA = false;

    /**
     * Size from the last onSizeChanged call; both are 0 until the view is laid out.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    // Stroke color for each lines
    private List<Integer> mLineColorList = new ArrayList<>();

    /**
     * One list of values per line, with the newest value at index 0.
     */
    private List<List<Integer>> mDataListArray = new ArrayList<>();
    /**
     * Most values kept per line; starts at 10, and onSizeChanged can only raise it.
     */
    private int mMaxDataCount = 10;

    //-----------------------------------------------------------------------------------------------------
    public QBU_LineChartView(Context context) {
        super(context);
        getLineChartViewAttributeSet(context, null);
    }

    public QBU_LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getLineChartViewAttributeSet(context, attrs);
    }

    public QBU_LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getLineChartViewAttributeSet(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QBU_LineChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        getLineChartViewAttributeSet(context, attrs);
    }

    /**
     * Enough points to span the width plus one more, so the last segment reaches the far edge: a
     * width of 1000 with an interval of 40 gives ceil(25) + 1 = 26. Math.max keeps the cap from
     * shrinking.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        if (w > 0 && h > 0) {
            mMaxDataCount = (int) Math.max(mMaxDataCount, Math.ceil((float) mWidth / mDotInterval) + 1);
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Calculate draw area.
        int divideCount = mVCenterOnTopBottom ? mDivideCount : mDivideCount - 1;
        // Splits the leftover pixels of an uneven division between top and bottom. Height 203 with
        // 4 bands leaves 3, so 1 pixel is taken off each end; centred with 5 bands, it is 1 plus
        // half of 40, so 21.
        int divideAdjustPixel = (mHeight % divideCount) / 2;
        divideAdjustPixel += (mVCenterOnTopBottom) ? ((mHeight / divideCount) / 2) : 0;

        //Clear chart tpBg, bottomBg, tp/bottom Line.(Chart content background must have aka draw rectangle, or the under layout will show from outside of the cutter/ path stroke)

        Paint paint = new Paint();
        // Fills the plot band first so the lines and dividers are drawn over the chosen background
        // rather than over whatever lies under the view.
        paint.setColor(mChartBackgroundColor);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawRect(0, divideAdjustPixel, mWidth, mHeight - divideAdjustPixel, paint);


        // The top line is pushed down by half its stroke, rounded down, so the whole stroke stays
        // inside the band.
        if (mDrawTopBottomLine) {
            int topBottomLineStrokeWidth = (int) Math.ceil(mDividerPixel / 2.0f);
            paint.setStrokeWidth(topBottomLineStrokeWidth);
            paint.setColor(mDividerColor);
            int adjTpLineY = (int) Math.floor(topBottomLineStrokeWidth / 2.0f);
            canvas.drawLine(0, divideAdjustPixel + adjTpLineY, mWidth, divideAdjustPixel + adjTpLineY, paint);

            // Only the offset is recomputed here; the paint keeps the same stroke width, and the
            // bottom line is raised by half of it, rounded up.
            topBottomLineStrokeWidth = (int) Math.ceil(topBottomLineStrokeWidth / 2.0f);
            canvas.drawLine(0, mHeight - divideAdjustPixel - topBottomLineStrokeWidth, mWidth, mHeight - divideAdjustPixel - topBottomLineStrokeWidth, paint);
        }

        //Draw Divider Line
        if (mDrawDividerLine) {
            paint.setStrokeWidth(mDividerPixel);
            paint.setColor(mDividerColor);
            // Draws the inner dividers from the bottom up, mDivideCount - 2 of them. Height 200
            // with 5 positions, not centred, gives 4 bands of 50 and lines at y = 150, 100 and 50;
            // the edges are left to the top and bottom lines.
            int divideInterval = mHeight / divideCount;
            for (int i = mHeight - divideAdjustPixel - divideInterval, j = mDivideCount - 2; j > 0; j--) {
                canvas.drawLine(0, i, mWidth, i, paint);
                i -= divideInterval;
            }
        }

        int dataValueRangeTp = divideAdjustPixel;
        int dataValueRangeBottom = mHeight - divideAdjustPixel;
        // Pixels per unit of value, taken from the band before it is narrowed for the line stroke:
        // a band of 200 for 0 to 100 gives 2.0.
        float valueToYRateRatio = (float) (dataValueRangeBottom - dataValueRangeTp) / (mMaxValue - mMinValue);

        // Narrows the band by half the line width at each end so thick strokes at the extreme
        // values are not clipped.
        int fixDrawStrokeTp = (int) Math.ceil(mLinePixel / 2.0f);
        dataValueRangeTp += (int) Math.floor(mLinePixel / 2.0f);
        dataValueRangeBottom -= (int) Math.ceil(mLinePixel / 2.0f);

        int startX, startY, endX, endY;

        paint.setStrokeWidth(mLinePixel);

        // Each line starts again at the same edge, so the newest values of all lines line up
        // vertically.
        for (int lineIndex = 0; lineIndex < mLineCount; lineIndex++) {
            startX = (mLeftToRight) ? 0 : mWidth;
            endX = startX + ((mLeftToRight) ? mDotInterval : -mDotInterval);
            // Relies on the colour and data lists holding an entry for every index below
            // mLineCount.
            paint.setColor(mLineColorList.get(lineIndex));
            List<Integer> list = mDataListArray.get(lineIndex);
            // Each pass draws the segment from value i - 1 to value i, so a list with a single
            // value draws nothing; mDrawLineOnOneData makes up for that in addDataValue.
            for (int i = 1; i < mMaxDataCount && i < list.size(); i++) {
                // curData is the offset from the minimum value
                int curData = list.get(i - 1) - mMinValue;
                // Exact maximum and minimum snap straight to the narrowed band edges instead of
                // going through the rounded formula.
                if (curData == mMaxValue - mMinValue) {
                    startY = dataValueRangeTp;
                } else if (curData == 0) {
                    startY = dataValueRangeBottom;
                } else {
                    // With height 200, range 0 to 100 and a 3-pixel line, the band runs from 1 to
                    // 198 and the stroke fix is 2, so a value of 50 lands at ceil(198 - 100) + 2 =
                    // 100, and a value of 99 at max(1, 0 + 2) = 2.
                    startY = (int) Math.max(dataValueRangeTp, Math.ceil(dataValueRangeBottom - curData * valueToYRateRatio) + fixDrawStrokeTp);
                }
                curData = list.get(i) - mMinValue;
                if (curData == mMaxValue - mMinValue) {
                    endY = dataValueRangeTp;
                } else if (curData == 0) {
                    endY = dataValueRangeBottom;
                } else {
                    endY = (int) Math.max(dataValueRangeTp, Math.ceil(dataValueRangeBottom - curData * valueToYRateRatio) + fixDrawStrokeTp);
                }

                canvas.drawLine(startX, startY, endX, endY, paint);
                // The end of this segment becomes the start of the next, one interval further from
                // the starting edge.
                startX = endX;
                endX += (mLeftToRight) ? mDotInterval : -mDotInterval;
            }
        }
    }

    /**
     * Reads the chart attributes and falls back to the defaults for each value that is out of
     * range, then builds one colour entry and one empty data list per line. With null attributes,
     * as from the one-argument constructor, only the default single line is built.
     */
    private void getLineChartViewAttributeSet(Context context, AttributeSet attrs) {
        int mColorLine = DEFAULT_COLOR_LINE;

        if (context != null && attrs != null) {
            // recycle in the finally block returns the TypedArray even if a read throws.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LineChartView, 0, 0);

            try {
                mLeftToRight = a.getBoolean(R.styleable.LineChartView_chartLeftToRight, DEFULT_LEFT_TO_RIGHT);
                mVCenterOnTopBottom = a.getBoolean(R.styleable.LineChartView_chartVCenterOnTopBottom, DEFAULT_VCENTER_ON_TOP_BOTTOM);
                mDrawDividerLine = a.getBoolean(R.styleable.LineChartView_chartDrawDividerLine, DEFAULT_DRAW_DIVIDER_LINE);
                mDrawTopBottomLine = a.getBoolean(R.styleable.LineChartView_chartDrawDividerLine, DEFAULT_DRAW_TOP_BOTTOM_LINE);

                mChartBackgroundColor = a.getColor(R.styleable.LineChartView_chartBackgroundColor, DEFAULT_COLOR_CHART_BACKGROUND);

                mDividerColor = a.getColor(R.styleable.LineChartView_chartDividerColor, DEFAULT_COLOR_DIVIDER);
                mDividerPixel = a.getInteger(R.styleable.LineChartView_chartDividerPixel, DEFAULT_DIVIDER_PIXEL);
                // Widths, intervals and counts that are zero or negative fall back to their
                // defaults.
                if (mDividerPixel <= 0) mDividerPixel = DEFAULT_DIVIDER_PIXEL;

                mColorLine = a.getColor(R.styleable.LineChartView_chartLineColor, DEFAULT_COLOR_LINE);

                mDotInterval = (int) a.getDimension(R.styleable.LineChartView_chartDotInterval, DEFAULT_DOT_INTERVAL);
                if (mDotInterval <= 0) mDotInterval = DEFAULT_DOT_INTERVAL;

                mDivideCount = a.getInteger(R.styleable.LineChartView_chartDivideCount, DEFAULT_DIVIDE_COUNT);
                // Fewer than 4 positions would leave 2 or fewer bands when not centred, so such
                // values are replaced with 5.
                if (mDivideCount <= 3) mDivideCount = DEFAULT_DIVIDE_COUNT;

                mLinePixel = a.getInteger(R.styleable.LineChartView_chartLinePixel, DEFAULT_LINE_PIXEL);
                if (mLinePixel <= 0) mLinePixel = DEFAULT_LINE_PIXEL;

                mMaxValue = a.getInteger(R.styleable.LineChartView_chartMaxValue, DEFAULT_MAX_VALUE);
                if (mMaxValue <= 0) mMaxValue = DEFAULT_MAX_VALUE;

                mMinValue = a.getInteger(R.styleable.LineChartView_chartMinValue, DEFAULT_MIN_VALUE);
                if (mMinValue < 0) mMinValue = DEFAULT_MIN_VALUE;

                // A minimum at or above the maximum pushes the maximum up by 100: minimum 150 with
                // maximum 100 becomes 150 to 250, keeping the divisor in onDraw above zero.
                if (mMinValue >= mMaxValue) mMaxValue = mMinValue + DEFAULT_MAX_VALUE;


                mLineCount = a.getInteger(R.styleable.LineChartView_chartLineCount, DEFAULT_LINE_COUNT);
                if (mLineCount <= 0) mLineCount = DEFAULT_LINE_COUNT;

                mDrawLineOnOneData = a.getBoolean(R.styleable.LineChartView_chartDrawLineOnOneData, DEFAULT_DRAW_LINE_ON_ONE_DATA);

            } finally {
                a.recycle();
            }
        }

        // Every line starts with the single colour read from the attributes.
        for (int i = 0; i < mLineCount; i++) {
            mLineColorList.add(mColorLine);
            mDataListArray.add(new ArrayList<Integer>());
        }
    }

    //-----------------------------------------------------------------------------------------------------
    // Main Setting
    public boolean isLeftToRight() {
        return mLeftToRight;
    }

    /**
     * The setters only store the value and post a redraw; each change takes effect on the next
     * onDraw.
     */
    public void setLeftToRight(boolean mLeftToRight) {
        this.mLeftToRight = mLeftToRight;
        postInvalidate();
    }

    //-----------------------------------------------------------------------------------------------------
    // ExtraSetting
    public boolean isDrawDividerLine() {
        return mDrawDividerLine;
    }

    public void setDrawDividerLine(boolean drawDividerLine) {
        this.mDrawDividerLine = drawDividerLine;
        postInvalidate();
    }

    public int getChartBackgroundColor() {
        return mChartBackgroundColor;
    }

    public void setChartBackgroundColor(int backgroundColor) {
        this.mChartBackgroundColor = backgroundColor;
        postInvalidate();
    }

    //-----------------------------------------------------------------------------------------------------
    //Divider Setting
    public int getDividerColor() {
        return mDividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.mDividerColor = dividerColor;
        postInvalidate();
    }

    public int getDividerPixel() {
        return mDividerPixel;
    }

    public void setDividerPixel(int widthPixel) {
        this.mDividerPixel = widthPixel;
        postInvalidate();
    }

    //-----------------------------------------------------------------------------------------------------
    // LineSetting
    public int getLineColor() {
        return getLineColor(0);
    }

    /**
     * An index outside the current lines gives the default line colour rather than throwing.
     */
    public int getLineColor(int lineIndex) {
        if (lineIndex < 0 || lineIndex >= mLineCount)
            return DEFAULT_COLOR_LINE;
        return mLineColorList.get(lineIndex);
    }

    public void setLineColor(int lineColor) {
        setLineColor(0, lineColor);
    }

    /**
     * Indexes outside the current lines are ignored.
     */
    public void setLineColor(int lineIndex, int lineColor) {
        if (lineIndex >= 0 && lineIndex < mLineCount) {
            mLineColorList.set(lineIndex, lineColor);
            postInvalidate();
        }
    }

    //-----------------------------------------------------------------------------------------------------
    // GridSetting
    public int getDotInterval() {
        return mDotInterval;
    }

    public void setDotInterval(int value) {
        mDotInterval = value;
        postInvalidate();
    }

    public int getDivideCount() {
        return mDivideCount;
    }

    public void setDivideCount(int value) {
        mDivideCount = value;
        postInvalidate();
    }

    //-----------------------------------------------------------------------------------------------------
    // Line Setting
    public int getLinePixel() {
        return mLinePixel;
    }

    public void setLinePixel(int value) {
        mLinePixel = value;
        postInvalidate();
    }

    //-----------------------------------------------------------------------------------------------------
    //Value distribution
    public int getMaxValue() {
        return mMaxValue;
    }

    public int getMinValue() {
        return mMinValue;
    }


    /**
     * A pair where the maximum is not above the minimum is ignored, so the old range stays.
     */
    public void setMaxMinValue(int newMaxValue, int newMinValue) {
        if (newMaxValue > newMinValue) {
            mMaxValue = newMaxValue;
            mMinValue = newMinValue;
            postInvalidate();
        }
    }
    //-----------------------------------------------------------------------------------------------------
    //Multiple Line Support
    public int getLineCount() {
        return mLineCount;
    }

    /**
     * Shrinking drops lines from the end, together with their data; growing appends empty lines.
     * Counts of zero or less and the current count change nothing.
     */
    public void setLineCount(int xLineCount) {
        if (xLineCount <= 0 || xLineCount == mLineCount)
            return;

        if (xLineCount < mLineCount) {
            for (int i = mLineCount - 1; i >= xLineCount; i--) {
                mLineColorList.remove(i);
                mDataListArray.remove(i);
            }
        } else {
            Integer color = mLineColorList.get(0);
            for (int i = mLineCount; i < xLineCount; i++) {
                mLineColorList.add(i, new Integer(color));
                mDataListArray.add(i, new ArrayList<Integer>());
            }
        }
        mLineCount = xLineCount;
        postInvalidate();
    }

    //-----------------------------------------------------------------------------------------------------
    // Data
    public void removeAllData() {
        // Clears the values but keeps one list per line, so the line count and colours stay as
        // they are.
        List<Integer> lineDataList;
        for (int i = 0; i < mLineCount; i++) {
            lineDataList = mDataListArray.get(i);
            if (lineDataList != null) {
                lineDataList.clear();
            }
        }
        postInvalidate();
    }

    public void removeAllData(int lineIndex) {
        if (lineIndex >= 0 && lineIndex < mLineCount) {
            List<Integer> lineDataList = mDataListArray.get(lineIndex);
            if (lineDataList != null) {
                lineDataList.clear();
                postInvalidate();
            }
        }
    }

    public void addDataValue(int value) {
        addDataValue(0, value);
    }

    /**
     * Indexes outside the current lines are ignored.
     */
    public void addDataValue(int lineIndex, int value) {
        if (lineIndex >= 0 && lineIndex < mLineCount) {
            List<Integer> lineDataList = mDataListArray.get(lineIndex);
            if (lineDataList != null) {
                //Add new data and remove more data if need
                lineDataList.add(0, value);
                // Trims from the end, dropping the oldest values: with a cap of 10, an eleventh
                // value removes index 10.
                for (int c = lineDataList.size() - 1; c >= mMaxDataCount; c--) {
                    lineDataList.remove(c);
                }

                //If we set drawOneLine
                if (mDrawLineOnOneData && lineDataList.size() == 1 && mMaxDataCount >= 1) {
                    // Duplicates the first value so the list holds two, letting onDraw draw a flat
                    // segment one interval long.
                    lineDataList.add(0, lineDataList.get(0));
                }
                postInvalidate();
            }
        }
    }
}
