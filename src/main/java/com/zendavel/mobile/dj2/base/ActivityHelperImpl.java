/*
 * Carries out the screen helpers for one activity, which is fixed at construction. That activity's
 * system services, assets and resources back the keyboard, font and drawable helpers. The network
 * check and the two navigation methods instead work on the activity passed to each call.
 * switchToActivity builds on goToActivity and then finishes the current screen.
 */
package com.zendavel.mobile.dj2.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zendavel.mobile.dj2.utility.NetworkUtils;

public class ActivityHelperImpl implements ActivityHelper {

    /**
     * Supplies the services, assets and resources the helpers read; the navigation methods take
     * their own activity argument instead.
     */
    private final Activity mActivity;

    public ActivityHelperImpl(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void initUI() {
    }

    @Override
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the view's window token, so a null view or a missing input service turns
        // this into a no-op.
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public Typeface createTypeFace(String assetName) {
        return Typeface.createFromAsset(mActivity.getAssets(), assetName);
    }

    @Override
    public Drawable createRepeatableDrawable(int drawableId) {
        Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), drawableId);
        BitmapDrawable drawable = new BitmapDrawable(mActivity.getResources(), bitmap);
        // Tiling on both axes makes the bitmap repeat to fill whatever bounds it is given instead
        // of stretching.
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return drawable;
    }

    @Override
    public boolean isNetworkAvailable(Activity activity) {
        return NetworkUtils.isNetworkAvailable(activity);
    }

    @Override
    public void switchToActivity(Activity current, Class<? extends Activity> otherActivity, Bundle extras) {
        // Starts the target with the same extras first; finish() then closes only the activity
        // that made the call.
        goToActivity(current, otherActivity, extras);
        current.finish();
    }

    @Override
    public void goToActivity(Activity current, Class<? extends Activity> otherActivity, Bundle extras) {
        Intent intent = new Intent(current, otherActivity);
        // Null extras are allowed and add nothing to the intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        current.startActivity(intent);
    }
}
