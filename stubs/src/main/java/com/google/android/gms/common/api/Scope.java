/* Stand-in for Google Play services sign-in (com.google.android.gms), which no registry serves: a plain
 * sign-in that lets the app run. Nobody is signed in; a sign-in result Intent carrying the extras
 * "email" (and optionally "serverAuthCode") signs that account in, any other result is a cancel. */
package com.google.android.gms.common.api;

public class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
