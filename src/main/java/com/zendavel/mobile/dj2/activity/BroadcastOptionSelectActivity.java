/*
 * Presents a floating action menu for choosing a broadcast type, then opens the matching settings
 * screen and finishes itself with RESULT_OK. onCreate tints the status bar, wires the buttons and
 * posts the menu open 250 ms later, so the menu animates open once the screen is showing. With the
 * menu open, the main menu button starts LiveBroadcastSettingActivity, while the schedule and
 * announcement buttons start BroadcastSettingActivity with a "broadcast action" extra. Each of
 * these launches is followed by closeActivity's finish 1000 ms later. Back and taps on the menu
 * view go through closeMenuAndActivity, which acts only while the menu is open.
 */
package com.zendavel.mobile.dj2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.utility.CommonUtils;

public class BroadcastOptionSelectActivity extends AppCompatActivity {
    private Context context = this;
    private FloatingActionMenu fabMenu;
    private RelativeLayout background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_option_select);

        // setStatusBarColor exists only from Lollipop on, so older devices keep their default
        // status bar. "#66000000" is ARGB black at partial alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#66000000"));
        }

        // Phones are held in portrait, either way up as the sensor reports, while tablets keep the
        // default orientation.
        if (!CommonUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        background = (RelativeLayout) findViewById(R.id.background);

        fabMenu = (FloatingActionMenu) findViewById(R.id.fabMenu);
        fabMenu.getMenuIconView().setImageDrawable(this.getResources().getDrawable(R.drawable.btn_add_live));
        // A tap on the menu view itself, rather than on its main button, dismisses the screen the
        // same way Back does.
        fabMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenuAndActivity();
            }
        });

        FloatingActionButton fabSchedule = (FloatingActionButton) findViewById(R.id.fab_schedule);
        fabSchedule.setOnClickListener(clickListener);
        FloatingActionButton fabAnnouncement = (FloatingActionButton) findViewById(R.id.fab_announcement);
        fabAnnouncement.setOnClickListener(clickListener);

        // The main button does two jobs: while the menu is closed it only opens it, and once the
        // menu is open a tap counts as the live-broadcast choice.
        fabMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabMenu.isOpened()) {
                    Intent intentLive = new Intent(BroadcastOptionSelectActivity.this, LiveBroadcastSettingActivity.class);
                    startActivity(intentLive);
                    closeActivity();
                } else {
                    fabMenu.open(true);
                }
            }
        });

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fabMenu.open(true);
            }
        }, 250);
    }

    @Override
    public void onBackPressed() {
        closeMenuAndActivity();
    }

    /**
     * Does nothing when the menu is already closed, so Back at that moment leaves the activity on
     * screen. Otherwise it removes the status bar tint and the backdrop, animates the menu shut,
     * and finishes 250 ms later so the close animation can play.
     */
    private void closeMenuAndActivity() {
        if (fabMenu.isOpened()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.parseColor("#00000000"));
            }
            background.setBackgroundResource(R.color.transparent);
            fabMenu.close(true);
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    // The caller receives RESULT_OK with an empty Intent, so it learns that the
                    // screen closed but not which option was picked.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }, 250); //Delay time in milliseconds
        }
    }

    /**
     * Finishes with RESULT_OK after 1000 ms without closing the menu or clearing the backdrop, and
     * unlike closeMenuAndActivity it does so whatever state the menu is in.
     */
    private void closeActivity(){
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }, 1000); //Delay time in milliseconds
    }

    /**
     * The schedule and announcement buttons share this listener. The view id picks the extra value
     * that BroadcastSettingActivity receives, and closeActivity runs after the switch for any id,
     * even one that matches no case.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fab_schedule:
                    Intent intentSchedule = new Intent(BroadcastOptionSelectActivity.this, BroadcastSettingActivity.class);
                    intentSchedule.putExtra("broadcast action", "schedule broadcast");
                    startActivity(intentSchedule);
                    break;
                case R.id.fab_announcement:
                    Intent intentAnnouncement = new Intent(BroadcastOptionSelectActivity.this, BroadcastSettingActivity.class);
                    intentAnnouncement.putExtra("broadcast action", "announcement broadcast");
                    startActivity(intentAnnouncement);
                    break;
                default:
                    break;
            }
            closeActivity();
        }
    };
}
