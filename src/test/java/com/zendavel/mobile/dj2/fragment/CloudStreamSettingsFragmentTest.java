/*
 * Checks that signing in a Google or Facebook account from the cloud-stream settings saves a
 * profile for channel "1" on the NAS server. setUp logs in, builds SettingsActivity, taps the
 * cloud-streaming entry and idles the main looper so the fragment is attached before picking it
 * out of the fragment manager. Each test registers an account on the server and drives the
 * sign-in. savedProfile then follows the profile screen the sign-in starts, names and saves it,
 * and waits for the server to hold exactly that profile.
 */
package com.zendavel.mobile.dj2.fragment;

import static com.zendavel.mobile.dj2.activity.EditBroadcastActivityTest.started;
import static com.zendavel.mobile.dj2.activity.PrivacySocialAccountActivityTest.signInToGoogle;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.loggedIn;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.activity.AddStreamServiceActivity;
import com.zendavel.mobile.dj2.activity.SettingsActivity;
import com.zendavel.mobile.dj2.utility.GoogleLoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

import standin.nas.BroadcastArea;
import standin.nas.NasServer;
import standin.nas.SocialAccountArea;

/** A YouTube or Facebook account signed in on the cloud-stream settings becomes a profile of the channel on the NAS. */
@RunWith(RobolectricTestRunner.class)
public class CloudStreamSettingsFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;
    private SettingsActivity settings;
    private CloudStreamSettingsFragment cloudStreams;

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
        loggedIn(nas, nas.state().user("admin"));
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.cloud_streaming_service).performClick();
        // Fragment transactions commit on the main looper, so the fragment is only in getFragments
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        // If no fragment matches, cloudStreams stays null; only the Facebook test uses it.
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CloudStreamSettingsFragment) {
                cloudStreams = (CloudStreamSettingsFragment) fragment;
            }
        }
    }

    @After
    public void tearDown() {
        // Clearing the Facebook device account keeps one test's token from reaching the next.
        LoginManager.setDeviceAccount(null);
        nas.stop();
    }

    /** Follows the profile screen the sign-in opens and saves it under the name typed. */
    private JsonObject savedProfile(String account) throws Exception {
        Intent[] edit = {null};
        // The array slot keeps the intent found inside the lambda for use after the wait, which
        // ends once settings has started an intent with a cloud_stream extra.
        assertTrue(waitFor(() -> (edit[0] = started(settings, intent -> intent.hasExtra("cloud_stream"))) != null));
        AddStreamServiceActivity profile = Robolectric.buildActivity(AddStreamServiceActivity.class, edit[0]).setup().get();
        // The account field must show the email the sign-in returned, passed in as account.
        assertEquals(account, ((TextView) profile.findViewById(R.id.txt_account_value)).getText().toString());
        ((EditText) profile.findViewById(R.id.edt_profile_name)).setText("My channel");
        // Save is a menu item, so it is clicked through the activity's shadow.
        shadowOf(profile).clickMenuItem(R.id.action_save_broadcast);
        // The wait expects exactly one profile on channel "1", the one just saved.
        List<JsonObject> profiles = BroadcastArea.broadcasts(nas).cloudStreams("1");
        assertTrue(waitFor(() -> profiles.size() == 1));
        assertEquals("My channel", profiles.get(0).get("name").getAsString());
        return profiles.get(0);
    }

    @Test
    public void addsAYouTubeProfile() throws Exception {
        // The token and email registered here must be the ones handed to signInToGoogle and
        // checked later in savedProfile.
        SocialAccountArea.of(nas).addAccount("google", "token-ann", "Ann Lee", "ann@example.com");
        // The account picker's answer, then the test's own sign-in.
        settings.getGoogleLoginManager().connectWithScope(settings, "ann@example.com", GoogleLoginManager.ScopeManager.PUBLISH_YOUTUBE_VIDEO);
        signInToGoogle(settings.getGoogleLoginManager(), "token-ann", "ann@example.com");

        assertEquals("google", savedProfile("ann@example.com").get("type").getAsString());
    }

    @Test
    public void addsAFacebookProfile() throws Exception {
        SocialAccountArea.of(nas).addAccount("facebook", "token-dan", "Dan Ho", "dan@example.com");
        // The token expires 3600000 ms, one hour, from now, so it stays valid through the test.
        LoginManager.setDeviceAccount(new AccessToken("token-dan", new Date(System.currentTimeMillis() + 3600000)));
        // Past the check that Facebook is reachable (off this machine): the login it starts.
        Method login = CloudStreamSettingsFragment.class.getDeclaredMethod("getFacebookToken");
        login.setAccessible(true);
        login.invoke(cloudStreams);

        assertEquals("facebook", savedProfile("dan@example.com").get("type").getAsString());
    }
}
