/*
 * Shows a heart rating as one of six images, one for each step of 20 from 0 to 100. Each setRating
 * call clamps the value, snaps it to the nearest step, stores it in mRatting and swaps the image.
 * Constructors that get XML attributes take the first value from the rating attribute.
 */
package com.lanmetro.base.ui.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanmetro.base.ui.R;

public class QBU_HeartRatingView extends ImageView {
    /**
     * Always a multiple of 20 between 0 and 100 after any setRating call.
     */
    Integer mRatting = 0;

    /**
     * No attributes are read here, so no rating image is set until setRating is called.
     */
    public QBU_HeartRatingView(Context context) {
        super(context);
    }

    public QBU_HeartRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRatingDrawable(context, attrs);
    }

    public QBU_HeartRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRatingDrawable(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QBU_HeartRatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setRatingDrawable(context, attrs);
    }

    private void setRatingDrawable(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeartRatingView, 0, 0);
        // A layout that omits the rating attribute starts at 100, the full image.
        mRatting = a.getInteger(R.styleable.HeartRatingView_rating, 100);

        setRating(mRatting);
    }

    public void setRating(float f) {
        // Drops the fraction before snapping: 59.9 becomes 59, then 2.95 steps, which rounds to 3,
        // giving 60.
        setRating((int) f);
    }
    public void setRating(int ratting){
        if(ratting >= 100){
            ratting = 100;
        }else if(ratting < 0){
            ratting = 0;
        }

        // Rounds to the nearest step of 20: 49 gives 2.45 and becomes 40, while 50 gives 2.5 and
        // Math.round takes it up to 60.
        mRatting = Math.round((float)ratting / 20f) * 20;
        updateImageByRating(mRatting);
    }

    private void updateImageByRating(int rat){
        Drawable img = ContextCompat.getDrawable(getContext(), getDrawableIdByRating(mRatting));
        setImageDrawable(img);
    }

    /**
     * Maps 20, 40, 60, 80 and 100 to their own images; 0 and every other value fall through to the
     * empty-rating image.
     */
    public static int getDrawableIdByRating(int rat){
        int id = R.drawable.qbu_ic_rating_0;
        switch (rat){
            case 20:
                id = R.drawable.qbu_ic_rating_1;
                break;
            case 40:
                id = R.drawable.qbu_ic_rating_2;
                break;
            case 60:
                id = R.drawable.qbu_ic_rating_3;
                break;
            case 80:
                id = R.drawable.qbu_ic_rating_4;
                break;
            case 100:
                id = R.drawable.qbu_ic_rating_5;
                break;
            default:
        }
        return id;
    }
}
