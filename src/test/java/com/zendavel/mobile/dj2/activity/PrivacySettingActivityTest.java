/*
 * Tests the broadcast privacy screens by walking the real screens. A NasServer holding an extra
 * user alice is started for each test, and MainActivity is logged in as admin. Each activity in
 * the flow is built with Robolectric from the intent the previous screen started. Results come
 * back the way Android delivers them: the picker's result code and intent are passed to the
 * privacy screen's receiveResult. scheduling and opened are static so that other tests can reuse
 * these navigation steps.
 */
package com.zendavel.mobile.dj2.activity;

import static com.zendavel.mobile.dj2.activity.EditBroadcastActivityTest.started;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.loggedIn;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.doodle.android.chips.ChipsView;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.ChannelPrivacy;
import com.zendavel.mobile.dj2.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.nas.NasServer;

/** A broadcast made private to a NAS user picked from the NAS's user list. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingActivityTest {

    /**
     * Gives the NAS a fresh directory for each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
        // Adds a second account, so the NAS user list holds admin and alice.
        nas.state().addUser("alice", "secret", false);
        main = loggedIn(nas, nas.state().user("admin"));
    }

    @After
    public void tearDown() {
        // Stopped after every test so that no server outlives it.
        nas.stop();
    }

    /** The schedule screen as a user opens it: the home's broadcast button, then Schedule. */
    static BroadcastSettingActivity scheduling(MainActivity main) {
        main.findViewById(R.id.fab_broadcast).performClick();
        // The options screen is built from the intent MainActivity started for it.
        BroadcastOptionSelectActivity options = Robolectric.buildActivity(BroadcastOptionSelectActivity.class,
                started(main, intent -> new ComponentName(main, BroadcastOptionSelectActivity.class).equals(intent.getComponent()))).setup().get();
        options.findViewById(R.id.fab_schedule).performClick();
        return Robolectric.buildActivity(BroadcastSettingActivity.class,
                started(main, intent -> new ComponentName(main, BroadcastSettingActivity.class).equals(intent.getComponent()))).setup().get();
    }

    /** The privacy screen as the schedule screen's privacy entry opens it. */
    static Intent opened(BroadcastSettingActivity setting) {
        // The returned intent is the one the schedule screen started for the privacy screen.
        setting.findViewById(R.id.txt_privacy_value).performClick();
        return started(setting, intent -> new ComponentName(setting, PrivacySettingActivity.class).equals(intent.getComponent()));
    }

    /** The privacy screen as a user opens it: the home's broadcast button, Schedule, then the privacy entry. */
    static Intent opened(MainActivity main) {
        return opened(scheduling(main));
    }

    /** The picker's list of NAS users once both have arrived, laid out so that its rows exist. */
    private static RecyclerView nasUsers(PrivacyUserSelectionActivity picker) throws InterruptedException {
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.list);
        // Waits until both users are listed; the assertion fails if waitFor returns false.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // An exact 480 by 800 measure and layout makes the RecyclerView create its rows; without
        // it getChildAt has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void privateToAPickedNasUser() throws Exception {
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class, opened(main)).setup().get();
        privacy.findViewById(R.id.rb_private_all).performClick();

        // Private with nobody picked is refused.
        shadowOf(privacy).clickMenuItem(R.id.action_save_privacy);
        // With private chosen and nobody picked, save leaves the screen open.
        assertFalse(privacy.isFinishing());

        privacy.findViewById(R.id.ll_nas_account).performClick();
        Intent request = started(privacy, intent -> new ComponentName(privacy, PrivacyUserSelectionActivity.class).equals(intent.getComponent()));
        PrivacyUserSelectionActivity picker = Robolectric.buildActivity(PrivacyUserSelectionActivity.class, request).setup().get();
        RecyclerView list = nasUsers(picker);
        // Row 1 is alice, which the next assertion confirms.
        View alice = list.getChildAt(1);
        assertEquals("alice", ((TextView) alice.findViewById(R.id.txt_online_user)).getText().toString());
        alice.findViewById(R.id.chk_box_nas_user).performClick();
        shadowOf(picker).clickMenuItem(R.id.action_save);
        assertTrue(picker.isFinishing());

        // Passes the picker's result to the privacy screen as Android would.
        shadowOf(privacy).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("alice", ((TextView) privacy.findViewById(R.id.txt_nas_selected_users)).getText().toString());
        shadowOf(privacy).clickMenuItem(R.id.action_save_privacy);

        assertTrue(privacy.isFinishing());
        Intent result = shadowOf(privacy).getResultIntent();
        // The result carries the privacy type string and a ChannelPrivacy listing the picked NAS
        // user.
        assertEquals("Private", result.getStringExtra("broadcast_privacy_type_key"));
        ChannelPrivacy nasPrivacy = (ChannelPrivacy) result.getSerializableExtra("privacy_private_nas");
        assertNotNull(nasPrivacy);
        assertEquals("alice", nasPrivacy.getUsers().get(0).getUser());
    }

    /** A picked user stays picked while a search hides it from the list. */
    @Test
    public void pickedNasUserKeptWhileSearching() throws Exception {
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class, opened(main)).setup().get();
        privacy.findViewById(R.id.rb_private_all).performClick();
        privacy.findViewById(R.id.ll_nas_account).performClick();
        Intent request = started(privacy, intent -> new ComponentName(privacy, PrivacyUserSelectionActivity.class).equals(intent.getComponent()));
        PrivacyUserSelectionActivity picker = Robolectric.buildActivity(PrivacyUserSelectionActivity.class, request).setup().get();
        RecyclerView list = nasUsers(picker);
        // Picks alice before the search narrows the list.
        list.getChildAt(1).findViewById(R.id.chk_box_nas_user).performClick();

        ((ChipsView) picker.findViewById(R.id.cv_users)).getEditText().setText("adm");
        // Typing "adm" leaves only admin listed, so alice is hidden while still picked.
        assertEquals(1, list.getAdapter().getItemCount());
        shadowOf(picker).clickMenuItem(R.id.action_save);
        assertTrue(picker.isFinishing());

        shadowOf(privacy).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // alice comes back as selected even though she was filtered out when save was pressed.
        assertEquals("alice", ((TextView) privacy.findViewById(R.id.txt_nas_selected_users)).getText().toString());
    }
}
