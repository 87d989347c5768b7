/*
 * Drives the introduction and about screens. A freshly built ServerLogin shows the introduction.
 * about() logs in against a NasServer through a helper in BroadcastFragmentTest, clicks the
 * drawer's About, and builds AboutActivity from the intent that MainActivity started. Started
 * intents are found with EditBroadcastActivityTest.started and a predicate on the component or
 * extras, then built as the next activity. Only about() starts a NAS, so tearDown stops one only
 * when it is set.
 */
package com.zendavel.mobile.dj2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest;
import com.zendavel.mobile.dj2.login.naslogin.ServerLogin;
import com.zendavel.mobile.dj2.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.nas.NasServer;

/**
 * The introduction: shown by the launcher on the first run, its Start leads to the server list; afterwards
 * the about screen's (the drawer's About) Introduction only pages through. From the about screen, a
 * suggestion typed by the user goes out in a mail.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;

    @After
    public void tearDown() {
        // The first-run test never starts a NAS, so nas may still be null here.
        if (nas != null) {
            nas.stop();
        }
    }

    /** Logs in from the launcher and opens the drawer's About. */
    private AboutActivity about() throws Exception {
        // Each call starts a new NAS in its own temporary folder; tearDown stops the one held in
        // nas.
        nas = NasServer.start(0, tmp.newFolder("nas"));
        MainActivity main = BroadcastFragmentTest.loggedIn(nas, nas.state().user("admin"));
        main.findViewById(R.id.rlt_about).performClick();
        // The drawer click only records a started intent; the activity is built here from the
        // intent whose component is AboutActivity.
        return Robolectric.buildActivity(AboutActivity.class,
                EditBroadcastActivityTest.started(main, intent -> new ComponentName(main, AboutActivity.class).equals(intent.getComponent()))).setup().get();
    }

    @Test
    public void firstRunShowsTheIntroductionWhoseStartOpensTheServerList() {
        // A newly built ServerLogin is a first run, and its introduction button reads Skip before
        // the last step is reached.
        ServerLogin launcher = Robolectric.buildActivity(ServerLogin.class).setup().get();
        TextView start = (TextView) launcher.findViewById(R.id.qbu_tvStart);
        assertEquals(launcher.getString(R.string.qbu_skip), start.getText().toString());
        ((LinearLayout) launcher.findViewById(R.id.qbu_llBtnStepList)).getChildAt(2).performClick();
        // After the third step button (index 2) is clicked, the same button reads Start.
        assertEquals(launcher.getString(R.string.qbu_start), start.getText().toString());
        start.performClick();

        // Start finishes the launcher and starts another ServerLogin, found by its component and
        // built as the server list.
        assertTrue(launcher.isFinishing());
        ServerLogin serverList = Robolectric.buildActivity(ServerLogin.class,
                EditBroadcastActivityTest.started(launcher, intent -> new ComponentName(launcher, ServerLogin.class).equals(intent.getComponent()))).setup().get();
        // A visible add-server button shows the new ServerLogin is the server list, not the
        // introduction.
        assertEquals(View.VISIBLE, serverList.findViewById(R.id.button_add_server).getVisibility());
    }

    @Test
    public void introductionAfterTheFirstRunPagesThroughWithoutStartOrSkip() throws Exception {
        AboutActivity activity = about();
        activity.findViewById(R.id.qbu_IDTV_INTRODUCTION).performClick();
        // Idling the main looper lets the introduction opened by the click finish setting up
        // before its step buttons are used.
        shadowOf(Looper.getMainLooper()).idle();
        ((LinearLayout) activity.findViewById(R.id.qbu_llBtnStepList)).getChildAt(2).performClick();

        // Step index 2 moves the pager straight to page 2; outside the first run the Start button
        // stays hidden and the about screen keeps running.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.qbu_pagerTutorial)).getCurrentItem());
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.qbu_tvStart).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void suggestionIsSentByMail() throws Exception {
        AboutActivity activity = about();
        // The feedback menu item opens the feedback screen; each idle lets posted UI work run
        // before the next click.
        shadowOf(activity).clickMenuItem(R.id.qbu_action_feedback);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.suggestionText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.editText)).setText("Please add dark mode");
        // Send starts a chooser, found as the intent that carries EXTRA_INTENT; the mail inside it
        // must end with the typed suggestion.
        shadowOf(activity).clickMenuItem(R.id.qbu_action_send);

        Intent chooser = EditBroadcastActivityTest.started(activity, intent -> intent.hasExtra(Intent.EXTRA_INTENT));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the text is checked, so anything placed before the suggestion does not
        // affect the result.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Please add dark mode"));
    }
}
