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

/** A Google account bound in Settings; the privacy screen's Google contacts are searched in it and one is picked. */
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
        Field listener = GoogleLoginManager.class.getDeclaredField("mGoogleLoginListener");
        listener.setAccessible(true);
        GoogleTokenResponse tokens = new GoogleTokenResponse().setAccessToken(accessToken).setRefreshToken("refresh")
                .setExpiresInSeconds(3600L);
        ((GoogleLoginManager.GoogleLoginListener) listener.get(manager))
                .onLoginComplete(GoogleLoginManager.TokenHolder.initWithTokenResponse(tokens), new GoogleSignInAccount(email, "code"));
    }

    @Test
    public void picksAContactOfTheBoundGoogleAccount() throws Exception {
        SocialAccountArea social = SocialAccountArea.of(nas);
        SocialAccountArea.Account ann = social.addAccount("google", "token-ann", "Ann Lee", "ann@example.com");
        ann.contacts.add(new String[]{"Bob Chen", "bob@example.com"});
        ann.contacts.add(new String[]{"Carol Wu", "carol@example.com"});

        main.findViewById(R.id.rlt_settings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started(main,
                intent -> new ComponentName(main, SettingsActivity.class).equals(intent.getComponent()))).setup().get();
        TextView account = (TextView) settings.findViewById(R.id.textView_google_account);
        // The sign-in button's first step, then the test's own sign-in.
        settings.getGoogleLoginManager().connectWithScope(settings, GoogleLoginManager.ScopeManager.GOOGLE_CONTACTS);
        signInToGoogle(settings.getGoogleLoginManager(), "token-ann", "ann@example.com");
        assertTrue(waitFor(() -> "Ann Lee".contentEquals(account.getText())));
        assertEquals(ann, social.bound("1"));

        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class, PrivacySettingActivityTest.opened(main)).setup().get();
        privacy.findViewById(R.id.ll_google_account).performClick();
        Intent contacts = started(privacy, intent -> intent.hasExtra("google_selected_user_list"));
        PrivacySocialAccountActivity picker = Robolectric.buildActivity(PrivacySocialAccountActivity.class, contacts).setup().get();
        EditText search = (EditText) picker.findViewById(R.id.edit_search_contact);
        search.setText("CAROL");
        RecyclerView found = (RecyclerView) picker.findViewById(R.id.rv_search_result);
        int[] polls = {0};
        // Searched again each second until the bound account has loaded.
        assertTrue(waitFor(() -> {
            if (polls[0]++ % 20 == 0) {
                search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            }
            return found.getAdapter() != null;
        }));
        assertEquals(1, found.getAdapter().getItemCount());
        found.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        found.layout(0, 0, 480, 800);
        found.getChildAt(0).findViewById(R.id.ln_main).performClick();
        shadowOf(picker).clickMenuItem(R.id.action_save);

        ArrayList<InvitedUserModel> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("google_selected_user_list");
        assertEquals("carol@example.com", picked.get(0).getEmail()[0]);
    }
}
