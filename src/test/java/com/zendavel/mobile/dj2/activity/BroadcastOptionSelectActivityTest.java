package com.zendavel.mobile.dj2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.github.clans.fab.FloatingActionMenu;
import com.zendavel.mobile.dj2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The broadcast picker opens its menu; choosing Schedule opens the schedule settings and closes the picker. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastOptionSelectActivityTest {

    @Test
    public void scheduleOpensTheScheduleSettings() {
        BroadcastOptionSelectActivity activity = Robolectric.buildActivity(BroadcastOptionSelectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(((FloatingActionMenu) activity.findViewById(R.id.fabMenu)).isOpened());

        activity.findViewById(R.id.fab_schedule).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BroadcastSettingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("schedule broadcast", started.getStringExtra("broadcast action"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity.isFinishing());
    }
}
