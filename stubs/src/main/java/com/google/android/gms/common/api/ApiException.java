/* Stand-in for Google Play services sign-in (com.google.android.gms), which no registry serves: a plain
 * sign-in that lets the app run. Nobody is signed in; a sign-in result Intent carrying the extras
 * "email" (and optionally "serverAuthCode") signs that account in, any other result is a cancel. */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super("status " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
