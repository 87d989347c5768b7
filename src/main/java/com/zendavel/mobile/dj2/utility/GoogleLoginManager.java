package com.zendavel.mobile.dj2.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeTokenRequest;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.dialog.AlertMessage;
import com.zendavel.mobile.dj2.login.common.SystemConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Wraps Google sign-in: builds a client for a scope set, checks that Google can be reached, runs
 * the interactive sign-in, then trades the server auth code for tokens on a background thread.
 */
public class GoogleLoginManager implements GoogleApiClient.OnConnectionFailedListener {
    private GoogleSignInClient mGoogleSignInClient;
    GoogleApiClient mGoogleApiClient;
    GoogleSignInAccount mGoogleSignInAccount;
    /**
     * Negative so it cannot clash with the Google status codes passed to onLoginFailed; it is
     * reported when no refresh token can be obtained.
     */
    public static final int REFRESH_TOKEN_UPDATED = -2;

    /**
     * connectWithScope compares scope arrays by reference, so only these exact array instances set
     * scopeType; an equal array built elsewhere leaves it unchanged.
     */
    public static class ScopeManager {
        public static final int SCOPE_TYPE_GOOGLE_CONTACTS = 57;
        public static final int SCOPE_TYPE_YOUTUBE_VIDEO = 54;
        public static final Scope[] GOOGLE_CONTACTS = {
                new Scope("https://www.googleapis.com/auth/userinfo.email"),
                new Scope("https://www.googleapis.com/auth/contacts"),
                new Scope("https://www.googleapis.com/auth/contacts.readonly"),
        };
        public static final Scope[] PUBLISH_YOUTUBE_VIDEO = {
                new Scope("https://www.googleapis.com/auth/userinfo.email"),
                new Scope("https://www.googleapis.com/auth/youtube"),
                new Scope("https://www.googleapis.com/auth/youtube.force-ssl"),
                new Scope("https://www.googleapis.com/auth/youtube.readonly"),
        };
    }

    public static class TokenHolder {
        public String idToken;
        public String accessToken;
        public String refreshToken;
        public long expiry;

        private TokenHolder() {
        }

        public static TokenHolder initWithTokenResponse(GoogleTokenResponse tokenResponse) {
            TokenHolder tokenHolder = new TokenHolder();

            tokenHolder.idToken = tokenResponse.getIdToken();
            tokenHolder.accessToken = tokenResponse.getAccessToken();
            tokenHolder.refreshToken = tokenResponse.getRefreshToken();
            // Stores seconds-until-expiry from the response, not an absolute time; for example
            // 3600 means one hour after the response arrived.
            tokenHolder.expiry = tokenResponse.getExpiresInSeconds();

            return tokenHolder;
        }
    }

    GoogleLoginListener mGoogleLoginListener;
    /**
     * Written by the sign-in task on a background thread and read later when choosing the error
     * dialog text; empty until a sign-in attempt has run.
     */
    private static String currentCountry = "";

    /**
     * Init google login manager.
     *
     * @param googleLoginListener the google login listener
     * @return the google login manager
     */
    public static GoogleLoginManager initWithLoginListener(GoogleLoginListener googleLoginListener) {
        GoogleLoginManager googleLoginManager = new GoogleLoginManager();
        googleLoginManager.setGoogleLoginListener(googleLoginListener);
        return googleLoginManager;
    }

    /**
     * Part of the stored refresh token's key, so tokens for contacts and YouTube are kept apart;
     * stays -1 for the email-only overloads or unknown arrays, or keeps whatever an earlier call
     * left.
     */
    int scopeType = -1;

    /**
     * Connect with scope, requesting a server authorization code.
     *
     * @param activity    the activity
     * @param scopesArray the scopes array to connect
     */
    public void connectWithScope(AppCompatActivity activity, Scope[] scopesArray) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/userinfo.profile"), scopesArray)
                .requestServerAuthCode(SystemConfig.GOOGLE_SIGNING_SERVER_ID)
                .build();
        // Reference comparison on purpose: only the ScopeManager constants are recognized.
        if (scopesArray == ScopeManager.GOOGLE_CONTACTS) {
            scopeType = ScopeManager.SCOPE_TYPE_GOOGLE_CONTACTS;
        } else if (scopesArray == ScopeManager.PUBLISH_YOUTUBE_VIDEO) {
            scopeType = ScopeManager.SCOPE_TYPE_YOUTUBE_VIDEO;
        }
        // Clearing the account makes the next login show the chooser again instead of reusing the
        // earlier account with the new scopes.
        if (mGoogleSignInAccount != null) {
            mGoogleSignInAccount = null;
        }
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    /**
     * Connect with scope for the given account, requesting a server authorization code.
     *
     * @param activity     the activity
     * @param accountEmail the google account email
     * @param scopesArray  the scopes array to connect
     */
    public void connectWithScope(AppCompatActivity activity, String accountEmail, Scope[] scopesArray) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .setAccountName(accountEmail)
                .requestScopes(new Scope("https://www.googleapis.com/auth/userinfo.profile"), scopesArray)
                .requestServerAuthCode(SystemConfig.GOOGLE_SIGNING_SERVER_ID)
                .build();
        if (scopesArray == ScopeManager.GOOGLE_CONTACTS) {
            scopeType = ScopeManager.SCOPE_TYPE_GOOGLE_CONTACTS;
        } else if (scopesArray == ScopeManager.PUBLISH_YOUTUBE_VIDEO) {
            scopeType = ScopeManager.SCOPE_TYPE_YOUTUBE_VIDEO;
        }
        if (mGoogleSignInAccount != null) {
            mGoogleSignInAccount = null;
        }
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    /**
     * Connect with only email & profile scope.
     *
     * @param activity     the activity
     * @param accountEmail the account email
     */
    public void connectWithScope(AppCompatActivity activity, String accountEmail) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .setAccountName(accountEmail)
                .requestScopes(new Scope("https://www.googleapis.com/auth/userinfo.profile"))
                .requestEmail()
                .requestProfile()
                .requestServerAuthCode(SystemConfig.GOOGLE_SIGNING_SERVER_ID)
                .build();
        if (mGoogleSignInAccount != null) {
            mGoogleSignInAccount = null;
        }
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    /**
     * Connect with email & profile scope only.
     *
     * @param activity     the activity
     * @param accountEmail the account email
     */
    public void connectWithScope(FragmentActivity activity, String accountEmail) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .setAccountName(accountEmail)
                .requestScopes(new Scope("https://www.googleapis.com/auth/userinfo.profile"))
                .requestEmail()
                .requestProfile()
                .requestServerAuthCode(SystemConfig.GOOGLE_SIGNING_SERVER_ID)
                .build();
        if (mGoogleSignInAccount != null) {
            mGoogleSignInAccount = null;
        }
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        connectionFailed = true;
        if (mGoogleLoginListener != null) {
            mGoogleLoginListener.onConnectionFailed();
        }
    }

    /**
     * Set by onConnectionFailed and never cleared here, so once true every later login reports
     * failure first.
     */
    boolean connectionFailed;

    /**
     * Login.
     *
     * @param activity the activity
     */
    public void login(Activity activity) {
        // Failure is reported but the method does not return, so the sign-in task still runs after
        // the failure callback.
        if (connectionFailed) {
            handleLoginFailure(0);
        }
        new GoogleSignInAsyncTask(activity).execute();
    }

    /**
     * Login.
     *
     * @param fragment the parent fragment activity
     */
    public void login(Fragment fragment) {
        if (connectionFailed) {
            handleLoginFailure(0);
        }
        new GoogleSignInAsyncTask(fragment.getActivity()).execute();
    }

    /**
     * Logout.
     *
     * @param activity             the activity
     * @param googleLogoutListener the callback listener of logout
     */
    public void logout(Activity activity, GoogleLogoutListener googleLogoutListener) {
        if (checkIfGooglePlayServicesInstalled(activity, false)) {
            // Throws a NullPointerException if no connectWithScope call created the client first;
            // the account is cleared only after sign-out finishes.
            mGoogleSignInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (googleLogoutListener != null) {
                        googleLogoutListener.onLogoutComplete();
                    }
                    mGoogleSignInAccount = null;
                }
            });
        }
    }

    /**
     * The activity result interface for Google auth.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results carrying other request codes are ignored so the host activity can route every
        // result here.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException with the Google status code, which is passed to the
            // listener unchanged.
            mGoogleSignInAccount = completedTask.getResult(ApiException.class);
            if (mGoogleSignInAccount != null) {
                startServerSignIn();
            } else {
                handleLoginFailure(0);
            }
        } catch (ApiException e) {
            handleLoginFailure(e.getStatusCode());
        }
    }

    public static final int RC_SIGN_IN = 9001;

    private GoogleLoginManager() {
    }

    /**
     * Sets the listener for interactive Google login.
     *
     * @param googleLoginListener the google login listener
     */
    public void setGoogleLoginListener(GoogleLoginListener googleLoginListener) {
        this.mGoogleLoginListener = googleLoginListener;
    }

    private void handleLoginFailure(int statusCode) {
        if (mGoogleLoginListener != null) {
            mGoogleLoginListener.onLoginFailed(statusCode);
        }
    }

    /**
     * The token exchange is blocking network I/O, so it runs on its own thread; listener callbacks
     * therefore arrive off the main thread.
     */
    private void startServerSignIn() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Trades the one-time server auth code for tokens; a second use of the same
                    // code is rejected by Google, so this must run once per sign-in.
                    GoogleTokenResponse tokenResponse =
                            new GoogleAuthorizationCodeTokenRequest(
                                    new NetHttpTransport(),
                                    JacksonFactory.getDefaultInstance(),
                                    "https://www.googleapis.com/oauth2/v4/token",
                                    SystemConfig.GOOGLE_SIGNING_SERVER_ID,
                                    SystemConfig.GOOGLE_SIGNING_SERVER_SECRET_ID,
                                    mGoogleSignInAccount.getServerAuthCode(),
                                    "https://connector.example/oauth2/receive_auth"
                            ).execute();

                    String refreshToken = tokenResponse.getRefreshToken();
                    // Google returns a refresh token only on the first consent for an account and
                    // scope set, so it is saved under a key built from scopeType and email, e.g.
                    // "refresh_token_54_" plus the email.
                    if (!TextUtils.isEmpty(refreshToken)) {
                        // Store the refresh token per scope type and account.
                        AppPreferences.getAppPreferences(mGoogleSignInClient.getApplicationContext()).putString("refresh_token_" + scopeType + "_" + mGoogleSignInAccount.getEmail(), refreshToken);
                    } else {
                        // Fall back to the previously stored refresh token.
                        String storedRefreshToken = AppPreferences.getAppPreferences(mGoogleSignInClient.getApplicationContext()).getString("refresh_token_" + scopeType + "_" + mGoogleSignInAccount.getEmail(), "");
                        // With no fresh or stored refresh token the grant is revoked, so the next
                        // sign-in asks for consent again and Google issues a new refresh token.
                        if (TextUtils.isEmpty(storedRefreshToken)) {
                            revokeAccess(tokenResponse.getAccessToken());
                            handleLoginFailure(REFRESH_TOKEN_UPDATED);
                            return;
                        } else {
                            tokenResponse.setRefreshToken(storedRefreshToken);
                        }
                    }
                    TokenHolder tokenHolder = TokenHolder.initWithTokenResponse(tokenResponse);
                    if (mGoogleLoginListener != null) {
                        mGoogleLoginListener.onLoginComplete(tokenHolder, mGoogleSignInAccount);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    handleLoginFailure(0);
                }
            }
        }).start();
    }

    /**
     * The interface Account revocation listener, which is used to notify completion of revocation.
     */
    public interface AccountRevocationListener {
        /**
         * On success.
         */
        void onSuccess();

        /**
         * On failure.
         */
        void onFailure();
    }

    /**
     * Revoke permissions. Currently does nothing.
     *
     * @param listener     the listener
     * @param refreshToken the refresh token
     */
    public void revokePermissions(AccountRevocationListener listener, String refreshToken) {
    }


    /**
     * Revokes the given token at Google's revoke endpoint.
     *
     * @param accessToken the token to revoke
     * @return the response code, or -1 if no request was made or it failed
     */
    private int revokeAccess(String accessToken) {
        // Returns -1 when the token is empty or the request throws; callers cannot tell these two
        // cases apart.
        int responseCode = -1;
        try {
            if (!TextUtils.isEmpty(accessToken)) {
                // The token is joined into the query string without URL-encoding.
                URL url = new URL("https://accounts.google.com/o/oauth2/revoke?token=" + accessToken);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.connect();
                responseCode = connection.getResponseCode();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseCode;
    }

    /**
     * Check accessibility of Google.
     * Returns true only if the connectivity check answers with 204.
     *
     * @return the boolean
     */
    private boolean checkAccessibility() {
        int responseCode = -1;
        URL url;
        try {
            url = new URL("http://clients1.google.com/generate_204");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set, so a slow read can still block the background task.
            connection.setConnectTimeout(2000);
            connection.setRequestMethod("GET");
            connection.connect();
            responseCode = connection.getResponseCode();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any answer other than 204, including a redirect, counts as unreachable.
        return responseCode == HttpURLConnection.HTTP_NO_CONTENT;
    }

    /**
     * The interface Google login listener, which is used to notify connection or authorization completion or errors during Google account sign in.
     */
    public interface GoogleLoginListener {
        /**
         * On connection failed.
         */
        void onConnectionFailed();

        /**
         * On login complete.
         */
        void onLoginComplete(TokenHolder token, GoogleSignInAccount account);

        /**
         * On login failed.
         *
         * @param statusCode the status code
         */
        void onLoginFailed(int statusCode);
    }

    /**
     * The interface Google logout listener, which is used to notify logout completion.
     */
    public interface GoogleLogoutListener {
        /**
         * On logout complete.
         */
        void onLogoutComplete();

        /**
         * On logout failed.
         */
        void onLogoutFailed();
    }

    public static boolean checkIfGooglePlayServicesInstalled(Activity context, boolean showErrorDialog) {
        /** Check if Google Play Services is installed on Android device. **/
        int googlePlayServicesResultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (googlePlayServicesResultCode == ConnectionResult.SUCCESS) {
            // Google Play Services is available and up-to-date on this device.
            return true;
        } else {
            if (showErrorDialog)
                showGooglePlayServicesAbsentDialog(context);
            return false;
        }
    }

    /**
     * Shows Dialog to warn user that Google Play Services is absent on the device.
     */
    public static void showGooglePlayServicesAbsentDialog(Activity context) {
        new AlertMessage().showAlert(context, null,
                context.getString(R.string.play_services_absent_error_message),
                true);
    }

    /**
     * Shows Dialog with sign in error status code.
     */
    public static void showGoogleSignInStatusErrorDialog(Activity context, int statusCode) {
        String errorMessage = context.getString(R.string.google_binding_login_failed_tap_to_retry);
        // Cancelled sign-ins show no dialog.
        if (statusCode == 12501 || statusCode == 16) {
            return;
        }

        // The country comes from the last sign-in task; before one has run it is empty and the
        // China text is never chosen.
        boolean itsChina = false;
        if (!TextUtils.isEmpty(currentCountry)) {
            itsChina = currentCountry.toLowerCase().contains("china");
        }

        // Code 7 is the one GoogleSignInAsyncTask reports when there is no network.
        if (statusCode == 7) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                errorMessage = context.getString(R.string.noNetwork);
            } else if (itsChina) {
                errorMessage = context.getString(R.string.google_china_message);
            }
        } else {
            if (itsChina) {
                errorMessage = context.getString(R.string.google_china_message);
            } else if (statusCode == 17 || statusCode == 15) {
                errorMessage = context.getString(R.string.unable_to_connect_google);
            }
        }
        new AlertMessage().showAlert(context, null, errorMessage, true);
    }

    /**
     * Shows a non-cancellable progress dialog while it looks up the country and checks Google
     * reachability off the main thread, then starts the sign-in on the main thread.
     */
    private class GoogleSignInAsyncTask extends AsyncTask<Void, Void, Boolean> {
        Activity activity;
        ProgressDialog progressDialog;

        public GoogleSignInAsyncTask(Activity activity) {
            this.activity = activity;
            progressDialog = new ProgressDialog(activity);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(activity.getString(R.string.loading));
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            currentCountry = LocationUtils.getCountry(activity);
            return checkAccessibility();
        }

        @Override
        protected void onPostExecute(Boolean accessible) {
            super.onPostExecute(accessible);
            progressDialog.dismiss();
            if (accessible) {
                // An account already signed in skips the chooser; a silent sign-in fetches a fresh
                // one-time auth code for the token exchange.
                if (mGoogleSignInAccount == null) {
                    // Throws a NullPointerException if connectWithScope was not called before
                    // login.
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    activity.startActivityForResult(signInIntent, RC_SIGN_IN);
                } else {
                    mGoogleSignInClient.silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                            handleSignInResult(task);
                        }
                    });
                }
            } else {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    // Reuses code 7 for no network and 15 for Google unreachable, matching the
                    // branches in showGoogleSignInStatusErrorDialog.
                    handleLoginFailure(7);
                } else {
                    handleLoginFailure(15);
                }
            }
        }
    }

}
