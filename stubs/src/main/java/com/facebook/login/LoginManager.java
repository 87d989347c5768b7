// Stand-in for com.facebook.login.LoginManager (Facebook sign-in SDK): a plain sign-in that answers at
// once: cancelled while no Facebook account is signed in on the device, otherwise success with that
// account's token. Nobody is signed in unless a test sets a token with setDeviceAccount.
package com.facebook.login;

import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static AccessToken deviceAccount;
    private CallbackManager callbackManager;
    private AccessToken current;

    public static LoginManager getInstance() { return INSTANCE; }

    /** For tests: the token the signed-in Facebook account grants, or null for no account. */
    public static void setDeviceAccount(AccessToken token) { deviceAccount = token; }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.callback = callback;
        this.callbackManager = callbackManager;
    }

    public void logOut() { current = null; }

    /**
     * The stub ignores permissions. The SDK rejects publish permissions passed to a read login.
     */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) { answer(); }

    public void logInWithPublishPermissions(Fragment fragment, Collection<String> permissions) { answer(); }

    @SuppressWarnings("unchecked")
    private void answer() {
        if (callbackManager == null || callbackManager.callback == null) return;
        FacebookCallback<LoginResult> callback = (FacebookCallback<LoginResult>) callbackManager.callback;
        current = deviceAccount;
        if (current == null) callback.onCancel();
        else callback.onSuccess(new LoginResult(current));
    }
}
