package com.zendavel.mobile.dj2.base;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

/**
 * Helpers every screen of the app offers.
 */
public interface ActivityHelper {

    /**
     * Sets up the screen's views; an implementation may leave it empty.
     */
    void initUI();

    void hideKeyboard(View v);

    Typeface createTypeFace(String assetName);

    Drawable createRepeatableDrawable(int drawableId);

    /**
     * Answers for the activity passed in, not for any activity an implementation holds.
     */
    boolean isNetworkAvailable(Activity activity);

    /** Opens the other screen and closes the current one. */
    void switchToActivity(Activity current, Class<? extends Activity> otherActivity, Bundle extras);

    /** Opens the other screen on top of the current one. */
    void goToActivity(Activity current, Class<? extends Activity> otherActivity, Bundle extras);
}
