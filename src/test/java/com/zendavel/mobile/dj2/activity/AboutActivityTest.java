package com.zendavel.mobile.dj2.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest;
import com.zendavel.mobile.dj2.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.nas.NasServer;

/** From the about screen (the drawer's About), a suggestion typed by the user goes out in a mail. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;

    @After
    public void tearDown() {
        nas.stop();
    }

    @Test
    public void suggestionIsSentByMail() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
        MainActivity main = BroadcastFragmentTest.loggedIn(nas, nas.state().user("admin"));
        main.findViewById(R.id.rlt_about).performClick();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class,
                EditBroadcastActivityTest.started(main, intent -> new ComponentName(main, AboutActivity.class).equals(intent.getComponent()))).setup().get();
        shadowOf(activity).clickMenuItem(R.id.qbu_action_feedback);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.suggestionText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.editText)).setText("Please add dark mode");
        shadowOf(activity).clickMenuItem(R.id.qbu_action_send);

        Intent chooser = EditBroadcastActivityTest.started(activity, intent -> intent.hasExtra(Intent.EXTRA_INTENT));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Please add dark mode"));
    }
}
