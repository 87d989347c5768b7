package com.zendavel.mobile.dj2.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zendavel.mobile.dj2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** From the about screen, a suggestion typed by the user goes out in a mail. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void suggestionIsSentByMail() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.qbu_action_feedback);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.suggestionText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.editText)).setText("Please add dark mode");
        shadowOf(activity).clickMenuItem(R.id.qbu_action_send);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Please add dark mode"));
    }
}
