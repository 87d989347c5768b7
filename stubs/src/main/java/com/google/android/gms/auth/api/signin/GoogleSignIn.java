/* Stand-in for Google Play services sign-in (com.google.android.gms), which no registry serves: a plain
 * sign-in that lets the app run. Nobody is signed in at first; a sign-in result Intent carrying the extras
 * "email" (and optionally "serverAuthCode") signs that account in, any other result is a cancel. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** Status code of a sign-in the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;
    /** Status code of a silent sign-in with no account signed in. */
    public static final int SIGN_IN_REQUIRED = 4;

    /** The account the last sign-in result signed in; a sign-out clears it. */
    static GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data != null && data.getStringExtra("email") != null) {
            signedIn = new GoogleSignInAccount(data.getStringExtra("email"), data.getStringExtra("serverAuthCode"));
            return Task.forResult(signedIn);
        }
        // Any result without an "email" extra fails as a cancel here, whereas Play services reads
        // the status carried in the result Intent.
        return Task.forException(new ApiException(SIGN_IN_CANCELLED));
    }
}
