/* Stand-in for Google Play services sign-in (com.google.android.gms), which no registry serves: a plain
 * sign-in that lets the app run. Nobody is signed in; a sign-in result Intent carrying the extras
 * "email" (and optionally "serverAuthCode") signs that account in, any other result is a cancel. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;
    private final String serverAuthCode;

    public GoogleSignInAccount(String email, String serverAuthCode) {
        this.email = email;
        this.serverAuthCode = serverAuthCode;
    }

    public String getEmail() {
        return email;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
