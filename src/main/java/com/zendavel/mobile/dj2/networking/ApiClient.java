/*
 * Builds Retrofit clients for the station's v2 REST API and for the NAS root, formats user picture
 * and file thumbnail URLs, and refreshes an expired station token. Each factory method builds a
 * new OkHttpClient, using its one timeout argument in seconds for connect, write and read. If the
 * stored scheme contains "https", it hands the builder to HttpRequestSSLUtil, then sets a base URL
 * from the scheme, host and port held in GlobalData. The two getClient variants add a bearer token
 * read from GlobalData on every request. The activity variant also handles a 401 or 404 whose JSON
 * error code matches: it finds the saved server by unique ID, runs a login through LoginModel
 * while blocked on a CountDownLatch that AutoLoginCallback releases, then replays the request with
 * the new token.
 */
package com.zendavel.mobile.dj2.networking;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.base.AbstractActionBarActivity;
import com.zendavel.mobile.dj2.dialog.MessageDialog;
import com.zendavel.mobile.dj2.login.common.ServerControlManager;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.util.HttpRequestSSLUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings("Convert2Diamond")
public class ApiClient {

    /**
     * These are seconds when passed to the factory methods, since each applies its argument with
     * TimeUnit.SECONDS.
     */
    public static int TIMEOUT_LONG = 60;
    public static int TIMEOUT_NORMAL = 20;

    private static int TIMEOUT_READ = 20;
    private static int TIMEOUT_CONNECTION = 10;
    private static int TIMEOUT_WRITE = 20;

    /**
     * Path segment for getFileThumbnailUrl; for fileId "abc" it yields the DJ2 base followed by
     * "system/fs/thumbnail/abc/small".
     */
    private static final String FILE_THUMBNAIL_BASE_PATH = "system/fs/thumbnail";

    private static Retrofit retrofit = null;
    private static Retrofit retrofitString = null;

    /**
     * Keys tokenExpired reads from an error body shaped like {"error":{"code":<int>}}.
     */
    private static final String ERROR_OBJECT_JSON_KEY = "error";
    private static final String ERROR_CODE_JSON_KEY = "code";

    /**
     * A single value sets all three timeouts; nothing is cached, so a client built before
     * GlobalData changes keeps the old base URL.
     */
    public static Retrofit getClient(final int readTimeout) {

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.connectTimeout(readTimeout, TimeUnit.SECONDS);
        okBuilder.writeTimeout(readTimeout, TimeUnit.SECONDS);
        okBuilder.readTimeout(readTimeout, TimeUnit.SECONDS);
        okBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // The token is read when each request runs rather than when the client is built,
                // so a token stored later is still used.
                Request newRequest = request.newBuilder().addHeader("Authorization", "Bearer " + GlobalData.getInstance().getStationToken()).build();
                Response response = chain.proceed(newRequest);
                return response;
            }
        });

        if (GlobalData.getInstance().getSSL().contains("https")) {
            HttpRequestSSLUtil generator = new HttpRequestSSLUtil(null, GlobalData.getInstance().getUniqueID(), true);
            generator.setConnectionInfo(okBuilder);
        }
        OkHttpClient okClient = okBuilder.build();



        String apiURL = "";
        if (GlobalData.getInstance().getNASPort().equals("-1")) {
            apiURL = String.format("%s%s/DJ2Station/v2/",
                    GlobalData.getInstance().getSSL(),
                    GlobalData.getInstance().getNASIP());
        } else {
            apiURL = String.format("%s%s:%s/DJ2Station/v2/",
                    GlobalData.getInstance().getSSL(),
                    GlobalData.getInstance().getNASIP(), GlobalData.getInstance().getNASPort());
        }

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(apiURL)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okClient);


        return retrofitBuilder.build();
    }

    /**
     * The activity is needed to look up saved servers, to run LoginModel, and to show the
     * session-expired dialog when an automatic login fails.
     */
    public static Retrofit getClient(AppCompatActivity activity, final int timeout) {

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
        okBuilder.writeTimeout(timeout, TimeUnit.SECONDS);
        okBuilder.readTimeout(timeout, TimeUnit.SECONDS);

        okBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request newRequest = request.newBuilder().addHeader("Authorization", "Bearer " + GlobalData.getInstance().getStationToken()).build();
                Response response = chain.proceed(newRequest);
                // Unauthorized or not found may mean the station token has expired; log in again and retry once.
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED || response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                    // string() consumes the body, so every path that does not retry rebuilds the
                    // response from this saved text and content type; otherwise the caller would
                    // receive a body that has already been read.
                    MediaType contentType = response.body().contentType();
                    String responseString = response.body().string();
                    if (tokenExpired(responseString)) {
                        // Without a unique ID no saved server can be matched, so the original
                        // error response is returned unchanged.
                        if (GlobalData.getInstance().getUniqueID() == null) {
                            ResponseBody body = ResponseBody.create(contentType, responseString);
                            response = response.newBuilder().body(body).build();
                        } else {
                            QCL_Server server = getServer(activity, GlobalData.getInstance().getUniqueID());
                            if (server == null) {
                                ResponseBody body = ResponseBody.create(contentType, responseString);
                                response = response.newBuilder().body(body).build();
                            } else {
                                // The latch starts at 1, and AutoLoginCallback counts it down on
                                // both success and failure. await therefore blocks this OkHttp
                                // thread, with no time limit, until the login finishes. If the
                                // wait is interrupted, the stack trace is printed and the retry
                                // still goes ahead.
                                final CountDownLatch latch = new CountDownLatch(1);
                                LoginModel loginModel = new LoginModel(activity, false, new AutoLoginCallback(activity, latch),4);
                                loginModel.startLogin(server);
                                try {
                                    latch.await();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // The header is added to the original request rather than to
                                // newRequest, so the retry carries only one Authorization header,
                                // holding the token now in GlobalData. The retry's response is
                                // returned without checking its code, so a second failure reaches
                                // the caller.
                                newRequest = request.newBuilder().addHeader("Authorization", "Bearer " + GlobalData.getInstance().getStationToken()).build();
                                response = chain.proceed(newRequest);
                            }
                        }
                    } else {
                        // An error code that tokenExpired does not recognise is passed through
                        // with its body restored.
                        ResponseBody body = ResponseBody.create(contentType, responseString);
                        response = response.newBuilder().body(body).build();
                    }
                }
                return response;
            }
        });

        if (GlobalData.getInstance().getSSL().contains("https")) {
            HttpRequestSSLUtil generator = new HttpRequestSSLUtil(null, GlobalData.getInstance().getUniqueID(), true);
            generator.setConnectionInfo(okBuilder);
        }
        OkHttpClient okClient = okBuilder.build();

        String apiURL = "";
        if (GlobalData.getInstance().getNASPort().equals("-1")) {
            apiURL = String.format("%s%s/DJ2Station/v2/",
                    GlobalData.getInstance().getSSL(),
                    GlobalData.getInstance().getNASIP());
        } else {
            apiURL = String.format("%s%s:%s/DJ2Station/v2/",
                    GlobalData.getInstance().getSSL(),
                    GlobalData.getInstance().getNASIP(), GlobalData.getInstance().getNASPort());
        }

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(apiURL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okClient);

        return retrofitBuilder.build();
    }

    /**
     * Returns true only when the body parses and error.code is 4040001 or 4010000. Invalid JSON, a
     * missing "error" object or a non-integer code throws inside the try, which prints the trace
     * and returns false.
     */
    private static boolean tokenExpired(String responseString) {
        try {
            JSONObject responseObject = new JSONObject(responseString);
            JSONObject errorObject = responseObject.getJSONObject(ERROR_OBJECT_JSON_KEY);
            int errorCode = errorObject.getInt(ERROR_CODE_JSON_KEY);
            if (errorCode == 4040001 || errorCode == 4010000) {
                return true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same base URL and SSL setup as getClient, but without the interceptor, so requests carry no
     * Authorization header.
     */
    public static Retrofit getNonAuthorizedClient(final int readTimeout) {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.connectTimeout(readTimeout, TimeUnit.SECONDS);
        okBuilder.writeTimeout(readTimeout, TimeUnit.SECONDS);
        okBuilder.readTimeout(readTimeout, TimeUnit.SECONDS);

        if (GlobalData.getInstance().getSSL().contains("https")) {
            HttpRequestSSLUtil generator = new HttpRequestSSLUtil(null, GlobalData.getInstance().getUniqueID(), true);
            generator.setConnectionInfo(okBuilder);
        }
        OkHttpClient okClient = okBuilder.build();

        String apiURL = "";
        if (GlobalData.getInstance().getNASPort().equals("-1")) {
            apiURL = String.format("%s%s/DJ2Station/v2/",
                    GlobalData.getInstance().getSSL(),
                    GlobalData.getInstance().getNASIP());
        } else {
            apiURL = String.format("%s%s:%s/DJ2Station/v2/",
                    GlobalData.getInstance().getSSL(),
                    GlobalData.getInstance().getNASIP(), GlobalData.getInstance().getNASPort());
        }

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(apiURL)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okClient);

        return retrofitBuilder.build();
    }

    public static Retrofit getNASClient(final int readTimeout) {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.connectTimeout(readTimeout, TimeUnit.SECONDS);
        okBuilder.writeTimeout(readTimeout, TimeUnit.SECONDS);
        okBuilder.readTimeout(readTimeout, TimeUnit.SECONDS);

        if (GlobalData.getInstance().getSSL().contains("https")) {
            HttpRequestSSLUtil generator = new HttpRequestSSLUtil(null, GlobalData.getInstance().getUniqueID(), true);
            generator.setConnectionInfo(okBuilder);
        }
        OkHttpClient okClient = okBuilder.build();


        String apiURL = "";
        if (GlobalData.getInstance().getNASPort().equals("-1")) {
            apiURL = String.format("%s%s/",
                    GlobalData.getInstance().getSSL(),
                    GlobalData.getInstance().getNASIP());
        } else {
            apiURL = String.format("%s%s:%s/",
                    GlobalData.getInstance().getSSL(),
                    GlobalData.getInstance().getNASIP(), GlobalData.getInstance().getNASPort());
        }

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(apiURL)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okClient);

        return retrofitBuilder.build();
    }

    /**
     * The name is concatenated as given, without URL encoding; "alice" gives the DJ2 base followed
     * by "users/alice/pic".
     */
    public static String getUserImageUrl(String name) {
        String userImageUrl = CommonUtils.getDJ2BaseUrl() + "users/" + name + "/pic";
        return userImageUrl;
    }

    public static String getFileThumbnailUrl(String fileId) {
        String thumbnailUrl = CommonUtils.getDJ2BaseUrl() + FILE_THUMBNAIL_BASE_PATH + "/" + fileId + "/small";
        return thumbnailUrl;
    }

    /**
     * Scans the saved server list in order and returns the first server whose unique ID equals the
     * argument, or null if none matches.
     */
    private static QCL_Server getServer(AppCompatActivity activity, String uniqueID) {
        QCL_Server server = null;
        ArrayList<QCL_Server> qclServers = ServerControlManager.getInstance(activity).getServerList();
        for (QCL_Server s : qclServers) {
            if (s.getUniqueID().equals(uniqueID)) {
                server = s;
                break;
            }
        }
        return server;
    }

    /**
     * Turns LoginModel's asynchronous result into a release of the latch the interceptor thread is
     * waiting on.
     */
    private static class AutoLoginCallback implements LoginModel.LoginModelCallback{
        Context ctx;
        CountDownLatch latch;

        public AutoLoginCallback(Context ctx,  CountDownLatch latch) {
            this.ctx = ctx;
            this.latch = latch;
        }

        @Override
        public void onSuccess() {
            latch.countDown();
        }

        @Override
        public void onFail() {
            // The latch is released before the dialog is shown, so the blocked request retries
            // even after a failed login, using whatever token GlobalData still holds.
            latch.countDown();
            showSessionExpiredDialog();
        }

        @Override
        public Fragment getFragment() {
            return null;
        }

        /**
         * ctx is cast to AbstractActionBarActivity when the positive button is pressed, so the
         * activity passed to getClient must be one of those, or that click throws
         * ClassCastException.
         */
        private void showSessionExpiredDialog() {
            MessageDialog messageDialog = new MessageDialog();
            messageDialog.show(ctx, R.string.session_expired, R.string.login_to_continue, R.string.login, new MessageDialog.onClickPositiveButtonListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((AbstractActionBarActivity)ctx).logoutStation();
                }
            });
        }
    }
}
