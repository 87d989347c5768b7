/* Stand-in for Google Play services sign-in (com.google.android.gms), which no registry serves: a plain
 * sign-in that lets the app run. Nobody is signed in; a sign-in result Intent carrying the extras
 * "email" (and optionally "serverAuthCode") signs that account in, any other result is a cancel. */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
