/*
 * Binds a Google account in Settings and picks that account's contacts on the privacy screen of a
 * broadcast being scheduled, against a NAS server whose social area holds the account and three
 * contacts. signInToGoogle completes the sign-in by calling the login manager's private listener
 * with built tokens, so no Google service is reached. pick opens the contact picker from the
 * privacy screen, searches, taps result rows, saves, and feeds the picker's result back to the
 * privacy screen, which shows the running count. The privacy settings are then saved into the
 * schedule screen and reopened from it, where the count of three must carry over.
 */
package com.zendavel.mobile.dj2.activity;

import static com.zendavel.mobile.dj2.activity.EditBroadcastActivityTest.started;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.loggedIn;
import static com.zendavel.mobile.dj2.fragment.BroadcastFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.main.MainActivity;
import com.zendavel.mobile.dj2.model.InvitedUserModel;
import com.zendavel.mobile.dj2.utility.GoogleLoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

import standin.nas.NasServer;
import standin.nas.SocialAccountArea;

/** A Google account bound in Settings; the privacy screen's Google contacts are searched in it and picked, and their count shown. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySocialAccountActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NasServer nas;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, tmp.newFolder("nas"));
        main = loggedIn(nas, nas.state().user("admin"));
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    /**
     * The test's own sign-in: Google's sign-in and token exchange (off this machine) end with the tokens of the
     * account handed to the login manager's listener, as the manager does.
     */
    public static void signInToGoogle(GoogleLoginManager manager, String accessToken, String email) throws Exception {
        // The listener field is private, so reflection reads it; if it is still null, the call
        // below throws NullPointerException.
        Field listener = GoogleLoginManager.class.getDeclaredField("mGoogleLoginListener");
        listener.setAccessible(true);
        // Only the access token and email vary; the refresh token and one-hour expiry are fixed.
        GoogleTokenResponse tokens = new GoogleTokenResponse().setAccessToken(accessToken).setRefreshToken("refresh")
                .setExpiresInSeconds(3600L);
        ((GoogleLoginManager.GoogleLoginListener) listener.get(manager))
                .onLoginComplete(GoogleLoginManager.TokenHolder.initWithTokenResponse(tokens), new GoogleSignInAccount(email, "code"));
    }

    /**
     * The Google entry's contact picker: searched for key (again each second until the bound account has loaded), the
     * found rows tapped and saved, and its answer handed back to the privacy screen. Gives what it answered.
     */
    private static ArrayList<InvitedUserModel> pick(PrivacySettingActivity privacy, String key, int found, int... rows) throws Exception {
        privacy.findViewById(R.id.ll_google_account).performClick();
        // The picker intent is recognised by its google_selected_user_list extra.
        PrivacySocialAccountActivity picker = Robolectric.buildActivity(PrivacySocialAccountActivity.class,
                started(privacy, intent -> intent.hasExtra("google_selected_user_list"))).setup().get();
        EditText search = (EditText) picker.findViewById(R.id.edit_search_contact);
        search.setText(key);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.rv_search_result);
        // A one-element array, so the lambda, which cannot reassign a local, can count its polls.
        int[] polls = {0};
        assertTrue(waitFor(() -> {
            // The search is sent on the first poll and on every 20th after it, until the adapter
            // is set.
            if (polls[0]++ % 20 == 0) {
                search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            }
            return list.getAdapter() != null;
        }));
        // found is the number of rows the search must give.
        assertEquals(found, list.getAdapter().getItemCount());
        // RecyclerView creates its child views only during layout, and nothing lays it out here,
        // so it is measured and laid out at 480 by 800 for getChildAt to return rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Row numbers are positions among the laid-out children.
        for (int row : rows) {
            list.getChildAt(row).findViewById(R.id.ln_main).performClick();
        }
        shadowOf(picker).clickMenuItem(R.id.action_save);
        // The picker's result code and intent are handed to the privacy screen as the answer to
        // the intent that started the picker.
        shadowOf(privacy).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return shadowOf(picker).getResultIntent().getParcelableArrayListExtra("google_selected_user_list");
    }

    private static String status(PrivacySettingActivity privacy) {
        return ((TextView) privacy.findViewById(R.id.txt_google_acc_status)).getText().toString();
    }

    @Test
    public void picksContactsOfTheBoundGoogleAccount() throws Exception {
        SocialAccountArea social = SocialAccountArea.of(nas);
        // Its token matches the one signInToGoogle is given below.
        SocialAccountArea.Account ann = social.addAccount("google", "token-ann", "Ann Lee", "ann@example.com");
        ann.contacts.add(new String[]{"Bob Chen", "bob@example.com"});
        ann.contacts.add(new String[]{"Carol Wu", "carol@example.com"});
        ann.contacts.add(new String[]{"Dan Roe", "dan@example.com"});

        main.findViewById(R.id.rlt_settings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started(main,
                intent -> new ComponentName(main, SettingsActivity.class).equals(intent.getComponent()))).setup().get();
        TextView account = (TextView) settings.findViewById(R.id.textView_google_account);
        // The sign-in button's first step, then the test's own sign-in.
        settings.getGoogleLoginManager().connectWithScope(settings, GoogleLoginManager.ScopeManager.GOOGLE_CONTACTS);
        signInToGoogle(settings.getGoogleLoginManager(), "token-ann", "ann@example.com");
        // The Settings entry shows the account name once the bind is done; getText is a
        // CharSequence, hence contentEquals.
        assertTrue(waitFor(() -> "Ann Lee".contentEquals(account.getText())));
        // The NAS now reports this account as the bound one.
        assertEquals(ann, social.bound("1"));

        // The schedule screen and the intent it uses to open the privacy screen, both from
        // PrivacySettingActivityTest.
        BroadcastSettingActivity setting = PrivacySettingActivityTest.scheduling(main);
        Intent opening = PrivacySettingActivityTest.opened(setting);
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class, opening).setup().get();
        // The upper-case key "CAROL" finds the one contact, so the search is expected to ignore
        // case; row 0 is tapped.
        assertEquals("carol@example.com", pick(privacy, "CAROL", 1, 0).get(0).getEmail()[0]);
        // The status is the watchers_added text filled in with the count of picked contacts.
        assertEquals(String.format(main.getString(R.string.watchers_added), 1), status(privacy));
        // Bob and Dan added to Carol: three picked.
        assertEquals(3, pick(privacy, "example.com", 3, 0, 2).size());
        assertEquals(String.format(main.getString(R.string.watchers_added), 3), status(privacy));

        // Saved as private, then opened again from the schedule screen.
        privacy.findViewById(R.id.rb_private_all).performClick();
        shadowOf(privacy).clickMenuItem(R.id.action_save_privacy);
        // The privacy result is handed to the schedule screen under the intent it opened the
        // privacy screen with.
        shadowOf(setting).receiveResult(opening, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
        // A fresh intent from the schedule screen, expected to carry the three saved picks.
        PrivacySettingActivity reopened = Robolectric.buildActivity(PrivacySettingActivity.class, PrivacySettingActivityTest.opened(setting)).setup().get();
        assertEquals(String.format(main.getString(R.string.watchers_added), 3), status(reopened));
    }
}
