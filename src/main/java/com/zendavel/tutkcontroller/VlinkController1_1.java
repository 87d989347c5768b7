/*
 * Sends form-encoded POSTs and authorized GETs through one private request method, parses the JSON
 * answers with org.json and stores results in fields the getters expose. Each public call returns
 * true on success or false after failed() has set mErrorCode, and a failed fetch leaves most
 * earlier results in place. The access token lives in mAccessToken: authorized GETs set it from
 * their argument, signInQid replaces it on success, and request sends it as a Bearer header
 * whenever it is not empty. Only one request's connection is tracked at a time, for cancelRequest.
 */
package com.zendavel.tutkcontroller;

import android.content.Context;

import com.zendavel.tutkcontroller.definevalue.CloudDeviceConnectionInfo;
import com.zendavel.tutkcontroller.definevalue.CloudDeviceInfo;
import com.zendavel.tutkcontroller.definevalue.CloudErrorCode;
import com.zendavel.tutkcontroller.definevalue.CloudGrantType;
import com.zendavel.tutkcontroller.definevalue.CloudServerSiteType;
import com.zendavel.tutkcontroller.exception.CloudBaseException;
import com.zendavel.tutkcontroller.exception.CloudHttp4XxException;
import com.zendavel.tutkcontroller.exception.CloudHttp5XxException;
import com.lanmetro.debugtools.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Client of the v1.1 cloud device service: QID sign-in and sign-out, the QID of a token, the owned
 * and shared device lists, a device's id by its cloud name and its connection info. The service's
 * base URL is the setting "zendavel.cloud.url" (a system property); without it every call fails
 * with CLOUDAPI_RESULT_STATUS_5xx_CONNECT_SERVER_FAILED. A call that meets an expired access token
 * renews it once with the refresh token; getAccessToken() then returns the new one.
 */
public class VlinkController1_1 {

    public static final String CLOUD_URL_SETTING = "zendavel.cloud.url";

    private static int sSiteType = CloudServerSiteType.PRODUCTION_SITE;

    /**
     * The connection of the request in flight, set before sending and cleared in request's finally
     * block, so cancelRequest can disconnect it.
     */
    private HttpURLConnection mConnection = null;
    private String mAppId = "";
    private String mAppKey = "";
    private String mAccessToken = "";
    private String mQid = "";
    private String mSearchDeviceId = "";
    /**
     * A successful call does not reset this code, so read it only after a call returned false, or
     * clear it with resetTokenErrorCode.
     */
    private int mErrorCode = CloudErrorCode.CLOUDAPI_RESULT_NONE;
    private CloudDeviceConnectionInfo mConnectionInfo = null;
    private ArrayList<CloudDeviceInfo> mMyDeviceList = new ArrayList<>();
    private ArrayList<CloudDeviceInfo> mSharedToMeDeviceList = new ArrayList<>();

    public static boolean useAlphaSite() {
        return sSiteType == CloudServerSiteType.ALPHA_SITE;
    }

    public static boolean useProductionSite() {
        return sSiteType == CloudServerSiteType.PRODUCTION_SITE;
    }

    /**
     * Reads the app's client id and key (app_id, app_key) from the asset Vlink_Info_1_1.txt when
     * it is there.
     */
    public VlinkController1_1(Context context) {
        // A missing asset or read error is logged and leaves app id and key empty; form() then
        // leaves client_id and client_secret out of requests.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("Vlink_Info_1_1.txt")))) {
            for (String line; (line = in.readLine()) != null; ) {
                // The value is everything after the first '=', untrimmed: "app_key=k=v" gives
                // "k=v". A key that appears twice keeps its last value.
                String value = line.substring(line.indexOf('=') + 1);
                if (line.startsWith("app_id=")) mAppId = value;
                else if (line.startsWith("app_key=")) mAppKey = value;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        // Null is stored as empty, which keeps the Authorization header off later requests.
        mAccessToken = accessToken == null ? "" : accessToken;
    }

    public String getQid() {
        return mQid;
    }

    public String getSearchDeviceId() {
        return mSearchDeviceId;
    }

    public CloudDeviceConnectionInfo getCloudDeviceConnectionInfo() {
        return mConnectionInfo;
    }

    public ArrayList<CloudDeviceInfo> getMyDeviceList() {
        return mMyDeviceList;
    }

    public ArrayList<CloudDeviceInfo> getSharedToMeDeviceList() {
        return mSharedToMeDeviceList;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void resetTokenErrorCode() {
        mErrorCode = CloudErrorCode.CLOUDAPI_RESULT_NONE;
    }

    public void cancelRequest() {
        // Reading the field once keeps the null check and the disconnect on the same object if
        // request clears the field meanwhile.
        HttpURLConnection connection = mConnection;
        if (connection != null) connection.disconnect();
    }

    /**
     * Gets tokens for the grant type (CloudGrantType): a user's name and password, an
     * authorization code, a refresh token, an exchanged token, or the app's own credentials.
     */
    public boolean signInQid(String account, String grantType, String password, String code, String refreshToken, String exchangeToken) {
        try {
            // form() drops empty arguments, so a refresh-token grant sends only grant_type,
            // refresh_token and the non-empty client credentials; any current mAccessToken also
            // goes out as a Bearer header.
            JSONObject json = new JSONObject(request("POST", "/v1.1/oauth/token", form(
                    "grant_type", grantType, "client_id", mAppId, "client_secret", mAppKey, "username", account,
                    "password", password, "code", code, "refresh_token", refreshToken, "exchange_token", exchangeToken)));
            // Only access_token is taken from the answer; a missing key throws JSONException,
            // which failed() records as PARSING_JSON_FAILED.
            mAccessToken = json.getString("access_token");
            return true;
        } catch (Exception e) {
            return failed(e);
        }
    }

    public boolean signOutQid(String accessToken) {
        // The token is put in place first so the revoke carries it as Bearer; it is cleared only
        // on success.
        mAccessToken = accessToken;
        try {
            request("POST", "/v1.1/oauth/revoke", form("token", accessToken));
            mAccessToken = "";
            return true;
        } catch (Exception e) {
            return failed(e);
        }
    }

    public boolean fetchQid(String accessToken) {
        try {
            // An empty refresh token means an expired token fails here without renewal; mQid keeps
            // its old value on failure.
            mQid = new JSONObject(authorized("/v1.1/users/me", accessToken, "")).getString("qid");
            return true;
        } catch (Exception e) {
            return failed(e);
        }
    }

    public boolean fetchMyDeviceList(String accessToken, String refreshToken) {
        return fetchDeviceList("mine", accessToken, refreshToken, mMyDeviceList, CloudDeviceInfo.CLOUD_DEVICE_TYPE_MINE);
    }

    public boolean fetchSharedDeviceList(String accessToken, String refreshToken) {
        return fetchDeviceList("shared", accessToken, refreshToken, mSharedToMeDeviceList, CloudDeviceInfo.CLOUD_DEVICE_TYPE_SHARED_TO_ME);
    }

    /** Finds the id of the device whose cloud name is the first label of hostName. */
    public boolean fetchSearchDeviceId(String accessToken, String refreshToken, String hostName) {
        try {
            // Cut at the first dot: "a.b.c" searches for "a", a name with no dot is sent whole,
            // and a leading dot gives an empty name.
            String name = hostName.contains(".") ? hostName.substring(0, hostName.indexOf('.')) : hostName;
            mSearchDeviceId = new JSONObject(authorized("/v1.1/devices/search?name=" + URLEncoder.encode(name, "UTF-8"),
                    accessToken, refreshToken)).getString("device_id");
            return true;
        } catch (Exception e) {
            // Unlike the other fetches this clears its result on failure, so getSearchDeviceId
            // returns empty afterwards; a null hostName fails here too, as PARSING_JSON_FAILED.
            mSearchDeviceId = "";
            return failed(e);
        }
    }

    public boolean fetchDeviceConnectionInfo(String accessToken, String refreshToken, String deviceId) {
        try {
            JSONObject json = new JSONObject(authorized("/v1.1/devices/" + URLEncoder.encode(deviceId, "UTF-8") + "/connection",
                    accessToken, refreshToken));
            CloudDeviceConnectionInfo info = new CloudDeviceConnectionInfo();
            info.setVlinkId(json.optString("vlink_id"));
            // Absent ports become -1 and absent address arrays become empty lists, so a sparse
            // answer still succeeds.
            info.setInternalPort(json.optInt("internal_port", -1));
            info.setInternalSslPort(json.optInt("internal_ssl_port", -1));
            info.setExternalPort(json.optInt("external_port", -1));
            info.setExternalSslPort(json.optInt("external_ssl_port", -1));
            info.setLanIpV4List(strings(json.optJSONArray("lan_ipv4")));
            info.setWanIpV4List(strings(json.optJSONArray("wan_ipv4")));
            info.setDdnsList(strings(json.optJSONArray("ddns")));
            // Replaced only after every field parsed; a failure keeps the previous info.
            mConnectionInfo = info;
            return true;
        } catch (Exception e) {
            return failed(e);
        }
    }

    private boolean fetchDeviceList(String type, String accessToken, String refreshToken, ArrayList<CloudDeviceInfo> into, int belongType) {
        try {
            JSONArray devices = new JSONObject(authorized("/v1.1/devices?type=" + type, accessToken, refreshToken)).getJSONArray("devices");
            // Cleared only after the request succeeds and devices parses; if element i is not an
            // object, getJSONObject throws and the list keeps the first i devices. The getters
            // return these same list objects, so callers holding them see the refill.
            into.clear();
            for (int i = 0; i < devices.length(); i++) {
                JSONObject d = devices.getJSONObject(i);
                CloudDeviceInfo device = new CloudDeviceInfo();
                device.setDeviceId(d.optString("device_id"));
                device.setDeviceName(d.optString("device_name"));
                device.setModelName(d.optString("model_name"));
                device.setDisplayModelName(d.optString("display_model_name"));
                device.setMac0(d.optString("mac0"));
                device.setMyQNAPcloudAddress(d.optString("cloud_address"));
                device.setInternalPort(d.optInt("internal_port", -1));
                device.setInternalSslPort(d.optInt("internal_ssl_port", -1));
                device.setExternalPort(d.optInt("external_port", -1));
                device.setExternalSslPort(d.optInt("external_ssl_port", -1));
                device.setLanIpV4List(strings(d.optJSONArray("lan_ipv4")));
                device.setWanIpV4List(strings(d.optJSONArray("wan_ipv4")));
                device.setBelongType(belongType);
                into.add(device);
            }
            return true;
        } catch (Exception e) {
            return failed(e);
        }
    }

    /** GET with the access token; an expired token is renewed once with the refresh token. */
    private String authorized(String path, String accessToken, String refreshToken) throws Exception {
        mAccessToken = accessToken;
        try {
            return request("GET", path, null);
        } catch (CloudHttp4XxException e) {
            // Renewal runs only for a 4xx whose body code is CLOUDAPI_RESULT_INVALID_ACCESS_TOKEN
            // and when a refresh token is given; the checks short-circuit, so signInQid is not
            // called otherwise. If renewal fails, mErrorCode reflects that failure and the
            // original exception is rethrown.
            if (refreshToken == null || refreshToken.isEmpty() || mErrorCode != CloudErrorCode.CLOUDAPI_RESULT_INVALID_ACCESS_TOKEN
                    || !signInQid("", CloudGrantType.REFRESH_TOKEN, "", "", refreshToken, "")) {
                throw e;
            }
            // The retry uses the renewed mAccessToken; a second 4xx propagates, so each call
            // renews at most once.
            return request("GET", path, null);
        }
    }

    private String request(String method, String path, String form) throws Exception {
        // Read on every request, so a newly set system property applies to the next call; base and
        // path are joined as text, so a base ending in '/' doubles the slash.
        String base = System.getProperty(CLOUD_URL_SETTING, "");
        if (base.isEmpty()) throw new CloudHttp5XxException();
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        mConnection = connection;
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (!mAccessToken.isEmpty()) connection.setRequestProperty("Authorization", "Bearer " + mAccessToken);
            int status;
            try {
                if (form != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes("UTF-8"));
                    }
                }
                // Any IOException up to the status line, including a timeout or a disconnect from
                // cancelRequest, becomes CloudHttp5XxException.
                status = connection.getResponseCode();
            } catch (IOException e) {
                throw new CloudHttp5XxException();
            }
            // Error statuses read the error stream, which may be null and then gives an empty
            // body; an IOException while reading is not converted and reaches failed() as
            // PARSING_JSON_FAILED.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                in.close();
            }
            String text = body.toString("UTF-8");
            // Any 5xx is a server failure whatever its body; every status below 400 is returned as
            // success.
            if (status >= 500) throw new CloudHttp5XxException();
            if (status >= 400) {
                // A 4xx body without a code key gets the 4xx invalid-token default; a body that is
                // not JSON, empty included, throws JSONException here instead, so authorized tries
                // no renewal.
                mErrorCode = new JSONObject(text).optInt("code", CloudErrorCode.CLOUDAPI_RESULT_STATUS_4xx_INVALID_ACCESS_TOKEN);
                throw new CloudHttp4XxException();
            }
            return text;
        } finally {
            // mConnection is cleared whether the call succeeded or threw.
            connection.disconnect();
            mConnection = null;
        }
    }

    /** Records why a call failed: a 4xx keeps the service's code, a 5xx or no answer is a server error. */
    private boolean failed(Exception e) {
        DebugLog.log(e);
        // Besides the 4xx and CloudBaseException cases, anything else, such as JSONException or
        // NullPointerException, is recorded as a parse failure.
        if (!(e instanceof CloudHttp4XxException)) {
            mErrorCode = e instanceof CloudBaseException ? CloudErrorCode.CLOUDAPI_RESULT_STATUS_5xx_CONNECT_SERVER_FAILED
                    : CloudErrorCode.CLOUDAPI_RESULT_PARSING_JSON_FAILED;
        }
        return false;
    }

    /**
     * Takes alternating names and values, skips pairs whose value is null or empty, encodes only
     * values as UTF-8, and ignores a trailing name with no value: form("a", "x y", "b", "", "c",
     * "1") gives "a=x+y&c=1".
     */
    private static String form(String... pairs) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] == null || pairs[i + 1].isEmpty()) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * A null array, as optJSONArray returns for a missing key, gives an empty list; elements are
     * turned into text with optString.
     */
    private static ArrayList<String> strings(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.optString(i));
        return list;
    }
}
