/*
 * Shows a floating action menu, opened 250 ms after onCreate, that offers four ways to start a
 * broadcast, then starts the matching settings screen and finishes with RESULT_OK. The schedule
 * and announcement buttons start BroadcastSettingActivity with a "broadcast action" extra. The
 * live button and the main menu button (once the menu is open) both start
 * LiveBroadcastSettingActivity and differ only in the is_screen_recording extra: false for the
 * live button, true for the main button. Each launch is followed by closeActivity's finish 1000 ms
 * later. Back and taps on the menu view go through closeMenuAndActivity, which acts only while the
 * menu is open.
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

public class BroadcastOptionSelectActivity2 extends AppCompatActivity {
    private Context context = this;
    private FloatingActionMenu fabMenu;
    private RelativeLayout background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_option_select_2);

        // The status bar is tinted only on Lollipop and later, where setStatusBarColor exists.
        // "#66000000" is ARGB black at partial alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#66000000"));
        }

        // Phones are held in sensor portrait, while tablets keep the default orientation.
        if (!CommonUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        background = (RelativeLayout) findViewById(R.id.background);

        fabMenu = (FloatingActionMenu) findViewById(R.id.fabMenu);
        // The main icon is set to the screen-recording drawable, because on this screen the main
        // button itself starts the screen-recording live setup.
        fabMenu.getMenuIconView().setImageDrawable(this.getResources().getDrawable(R.drawable.btn_add_screen_recording));
        // A tap on the menu view itself, rather than on its main button, takes the same dismiss
        // path as Back.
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
        FloatingActionButton fabLive = (FloatingActionButton) findViewById(R.id.fab_live);
        fabLive.setOnClickListener(clickListener);

        // While the menu is closed, a tap only opens it. Once the menu is open, the same button
        // acts as the screen-recording choice.
        fabMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabMenu.isOpened()) {
                    Intent intentLive = new Intent(BroadcastOptionSelectActivity2.this, LiveBroadcastSettingActivity.class);
                    // The fab_live case below sends false to the same activity, so this extra
                    // alone tells the two live paths apart.
                    intentLive.putExtra("is_screen_recording",true);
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
     * Does nothing when the menu is already closed, so Back then leaves the activity showing.
     * Otherwise it clears the status bar tint and the backdrop, animates the menu shut, and
     * finishes 250 ms later so the animation can run.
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
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }, 250); //Delay time in milliseconds
        }
    }

    /**
     * Finishes with RESULT_OK after 1000 ms whatever state the menu is in, leaving the menu and
     * backdrop as they are.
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
     * The three sub-buttons share this listener and are told apart by view id. closeActivity runs
     * after the switch for every id, including one that matches no case.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fab_schedule:
                    Intent intentSchedule = new Intent(BroadcastOptionSelectActivity2.this, BroadcastSettingActivity.class);
                    intentSchedule.putExtra("broadcast action", "schedule broadcast");
                    startActivity(intentSchedule);
                    break;
                case R.id.fab_live:
                    Intent intentLive = new Intent(BroadcastOptionSelectActivity2.this, LiveBroadcastSettingActivity.class);
                    intentLive.putExtra("is_screen_recording",false);
                    startActivity(intentLive);
                    break;
                case R.id.fab_announcement:
                    Intent intentAnnouncement = new Intent(BroadcastOptionSelectActivity2.this, BroadcastSettingActivity.class);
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
