/*
 * Looks up a remote device through a cloud REST API over HTTPS and keeps what it learns: its
 * vlinkId, WAN, gateway and LAN addresses, its device ID, and its HTTP and HTTPS port mappings.
 * The constructor reads app credentials from a bundled asset and the app version from the package
 * manager. Each fetch method signs its request with a SHA-1 checksum built from those values and
 * the current Unix time. All fetch methods share connector, which runs one blocking GET and
 * returns the body text, and they store parsed results in fields read through the getters.
 * fetchServicePorts takes a device ID, such as the one getDeviceId returns after fetchDeviceId,
 * and cancelRequest can abort the request in flight.
 */
package com.zendavel.tutkcontroller;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.debugtools.DebugToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Provide methods to communicate with QNAP VLINK service.
 *
 */
public class VlinkController {

    private static final String VLINK_HOST_ALPHA_SITE = "core.api.alpha-myqnapcloud.com";
    private static final String VLINK_HOST_PRODUCTION_SITE = "core.api.myqnapcloud.com";
    private static final String VLINK_INFO_PATH = "/v1/services/vlink/";
    private static final String VLINK_SERVICE_PORTS_PATH = "/v1/devices/services/portMapping/";
    private static final String VLINK_PORT = "443";

    /**
     * Base of every request URL: the path gets the name or ID appended, and mUseAlphaSite picks
     * between the two hosts.
     */
    private static final String QID_API_ALPHA_SITE = "core.api.alpha-myqnapcloud.com";
    private static final String QID_API_PRODUCTION_SITE = "core.api.myqnapcloud.com";
    private static final String QID_API_DEVICE_ID_PATH = "/v1/users/deviceId/";
    private static final String QID_API_PORT = "443";

    /**
     * Header names sent with every request; the checksum and timestamp headers carry values
     * derived from the same timeStamp string, so the receiver can recompute the hash.
     */
    private static final String REQUEST_PROPERTY_APP_VER = "X-QNAP-APP-VER";
    private static final String REQUEST_PROPERTY_CHECKSUM = "X-QNAP-CHECK";
    private static final String REQUEST_PROPERTY_TIMESTAMP = "X-QNAP-TIME";
    private static final String REQUEST_PROPERTY_APP_ID = "X-QNAP-APP-ID";

    /**
     * Connection of the request in flight, set by connector and nulled in its finally block, so
     * cancelRequest only has something to disconnect while a request runs.
     */
    private HttpURLConnection mConnection;

    /**
     * Fetch results: strings start empty and ports at -1, and the getters return these until a
     * fetch fills them.
     */
    private String mVlinkId = "";
    private String mDeviceId = "";
    private String mWanIp = "";
    private int mHttpInternalServicePort = -1;
    private int mHttpExternalServicePort = -1;
    private int mHttpsInternalServicePort = -1;
    private int mHttpsExternalServicePort = -1;
    /**
     * Stays null until fetchVlinkInfo parses a non-empty response.
     */
    private HashMap<String, String> mVlinkLanIPList = null;
    private String mGatewayIp = "";

    /**
     * Credential maps keyed by package name; the constructor puts one entry under mPackageName in
     * each, so lookups with mPackageName find it, holding "" when the asset lacked the value.
     */
    private HashMap<String, String> mAppNameMap = new HashMap<>();
    private HashMap<String, String> mAppIdMap = new HashMap<>();
    private HashMap<String, String> mAppKeyMap = new HashMap<>();

    /**
     * Taken from the asset's package_name line rather than Context.getPackageName, and used only
     * as the key into the maps above.
     */
    private String mPackageName = "";

    private Context mContext = null;
    private String mAppVersion = "";
    private String mAppPackageName = "";
    private String mAppName = "";
    private String mAppId = "";
    private String mAppKey = "";

    /**
     * Static, so shared by every instance: true selects the alpha hosts, false the production
     * hosts.
     */
    private static boolean mUseAlphaSite = false;

    public static boolean useAlphaSite() {
        return mUseAlphaSite;
    }

    private VlinkController() {}

    /**
     * Reads Vlink_Info.txt from assets, one key=value per line. Keys are matched with contains in
     * the order tested, so the first matching branch wins, and a later line for the same key
     * overwrites an earlier one. A missing asset makes open throw an IOException that is only
     * logged, leaving every value "".
     */
    private void loadDataFromAsset(Context context) {

        InputStream is = null;
        BufferedReader bufferedReader = null;
        String line;

        try {

            is = context.getAssets().open("Vlink_Info.txt");

            if(null == is) {
                return;
            }
            bufferedReader = new BufferedReader(new InputStreamReader(is));

            while ((line = bufferedReader.readLine()) != null) {
                // Splits on the first '=' only, so "app_id=ab=c" yields "ab=c"; a line without '='
                // gives indexOf -1 and the whole line becomes the value.
                String val = line.substring(line.indexOf("=") + 1);
                if(line.contains("package_name")){
                    mAppPackageName = val;
                }else if(line.contains("app_name")){
                    mAppName = val;
                }else if(line.contains("app_id")){
                    mAppId = val;
                }else if(line.contains("app_key")){
                    mAppKey = val;
                }
            }

        } catch (IOException e) {
            DebugLog.log(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * @param context the context to get package name
     */
    public VlinkController(Context context) {
        this();
        mContext = context;
        // With a null context nothing is read, so version and credentials stay "" and each map
        // maps "" to "".
        if(null!=context) {
            // Logging and toasts turn on only when the app is built debuggable.
            DebugLog.setEnable(context,(context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            DebugToast.setEnable((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            loadDataFromAsset(context);
            mPackageName = mAppPackageName;
            PackageManager pm = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = pm.getPackageInfo(context.getPackageName(), 0);
                // If the lookup fails mAppVersion stays "" and is still hashed and sent as the
                // version header.
                mAppVersion = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                DebugLog.log(e);
            }
        }

        DebugLog.log("App Version: " + mAppVersion);
        DebugLog.log("App Package name: " + mPackageName);
        DebugLog.log("App Name: " + mAppName);
        mAppNameMap.put(mPackageName, mAppName);
        mAppIdMap.put(mPackageName, mAppId);
        mAppKeyMap.put(mPackageName, mAppKey);
    }

    public String getVlinkId() {
        return new String(mVlinkId);
    }

    public String getDeviceId() {
        return new String(mDeviceId);
    }

    public int getHttpInternalServicePort() {
        return mHttpInternalServicePort;
    }

    public int getHttpExternalServicePort() {
        return mHttpExternalServicePort;
    }

    public int getHttpsInternalServicePort() {
        return mHttpsInternalServicePort;
    }

    public int getHttpsExternalServicePort() {
        return mHttpsExternalServicePort;
    }

    public String getWanIp() {
        return new String(mWanIp);
    }

    public String getGatewayIp() {
        return new String(mGatewayIp);
    }

    /**
     * Returns the live map, not a copy: a later fetchVlinkInfo clears and refills this same
     * instance, so a caller's reference changes with it.
     */
    public HashMap<String, String> getLanIPs() {
        return mVlinkLanIPList;
    }

    /**
     * Fetch information from VLINK server.
     *
     * @param hostName host name of the target device
     * @return boolean
     */
    public boolean fetchVlinkInfo(String hostName) {

        DebugLog.log("fetchVlinkInfo() called");

        // A null host name returns false before any request is made.
        if (hostName == null) return false;
        try {

            // Takes the text before the first dot as the path segment, e.g. "mynas.example.com"
            // gives "mynas". With no dot, indexOf is -1 and substring throws, which the catch
            // turns into false; a leading dot yields "" and also returns false.
            String myCloudNasName = hostName.substring(0, hostName.indexOf("."));
            DebugLog.log("myCloudNasName: " + myCloudNasName);
            if (myCloudNasName == null || myCloudNasName.length() <= 0) return false;

            Random generator = new Random();
            int randomNumber = generator.nextInt(10000000);
            // Whole Unix seconds, e.g. 1700000000123 ms becomes "1700000000"; this one string is
            // both hashed and sent in the timestamp header.
            String timeStamp = Long.toString(System.currentTimeMillis() / 1000);

            DebugLog.log("timeStamp: " + timeStamp);

            // App key + App id + UNIX time + App version
            MessageDigest crypt = MessageDigest.getInstance("SHA1");
            // Concatenated without separators: key "k", id "i", time "1700000000" and version "3"
            // hash the text "ki17000000003".
            String sha1 = mAppKeyMap.get(mPackageName) + mAppIdMap.get(mPackageName) + timeStamp + mAppVersion;
            crypt.update(sha1.getBytes());
            byte[] sha1OutputHashByteArray = crypt.digest();

            // Converts the hash bytes to a hex string
            Formatter formatter = new Formatter();
            DebugLog.log("sha1OutputHashByteArray.length: " + sha1OutputHashByteArray.length);

            // SHA-1 gives 20 bytes, and %02x on a Byte adds 256 to negatives, so each byte becomes
            // exactly two lowercase hex digits (-1 gives "ff", 10 gives "0a"), 40 characters in
            // all.
            for (byte sha1OutputHashByte : sha1OutputHashByteArray) {
                formatter.format("%02x", sha1OutputHashByte);
            }
            String sha1OutputHexString = formatter.toString();

            String HOST_NAME = mUseAlphaSite ? QID_API_ALPHA_SITE : QID_API_PRODUCTION_SITE;
            String PORT = QID_API_PORT;
            String API = VLINK_INFO_PATH + myCloudNasName;
            String httpURL = "https://" + HOST_NAME + ":" + PORT + API;

            DebugLog.log("sha1OutputHexString: " + sha1OutputHexString + ", sha1OutputHexString.length(): " + sha1OutputHexString.length());
            DebugLog.log("httpURL = " + httpURL);

            HashMap<String, String> requestProperties = new HashMap<String, String>();
            requestProperties.put(REQUEST_PROPERTY_APP_VER, mAppVersion);
            requestProperties.put(REQUEST_PROPERTY_CHECKSUM, sha1OutputHexString);
            requestProperties.put(REQUEST_PROPERTY_TIMESTAMP, timeStamp);
            requestProperties.put(REQUEST_PROPERTY_APP_ID, mAppIdMap.get(mPackageName));

            // Blocks for up to the timeouts set in connector; Android forbids network I/O on the
            // main thread, so callers must run this off it.
            String response = connector(httpURL, requestProperties, true);

            DebugLog.log("response: " + response);

            // On an empty response the method returns false and all fields keep their earlier
            // values.
            if (response == null || response.equals("")) {
                formatter.close();
                return false;
            }
            if (response != null && !response.equals("")) {
                // A missing key makes getString throw, caught below as false; fields assigned
                // before the failing key keep their new values, e.g. mVlinkId updated while mWanIp
                // keeps the old one.
                JSONObject json = new JSONObject(response);
                mVlinkId = json.getString("vlinkId");
                mWanIp = json.getString("wanIp");
                mGatewayIp = json.getString("lanGW");

                DebugLog.log("mVlinkUid = " + mVlinkId);
                DebugLog.log("mWanIp = " + mWanIp);

                if (mVlinkLanIPList != null) {
                    mVlinkLanIPList.clear();
                } else {
                    mVlinkLanIPList = new HashMap<>();
                }
                String lanIPList = json.getString("lanIp");
                String[] ips = lanIPList.split(",");
                for (int i = 0; i < ips.length; i++) {
                    mVlinkLanIPList.put(String.valueOf(i), ips[i]);
                }

                DebugLog.log("Vlink Lan IP List = " + mVlinkLanIPList.toString());
            }

            formatter.close();

            return true;

        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * Fetch device ID
     *
     * @param hostName host name of the target device
     * @return boolean
     */
    public boolean fetchDeviceId(String hostName) {

        DebugLog.log("fetchDeviceId() called");

        try {

            if (hostName == null) return false;
            // Same naming rule as fetchVlinkInfo: text before the first dot, false for no dot or
            // an empty name.
            String myCloudNasName = hostName.substring(0, hostName.indexOf("."));
            DebugLog.log("myCloudNasName: " + myCloudNasName);
            if (myCloudNasName == null || myCloudNasName.length() <= 0) return false;

            Random generator = new Random();
            int randomNumber = generator.nextInt(10000000);
            String timeStamp = Long.toString(System.currentTimeMillis() / 1000);

            DebugLog.log("timeStamp: " + timeStamp);

            // App key + App id + UNIX time + App version
            MessageDigest crypt = MessageDigest.getInstance("SHA1");
            String sha1 = mAppKeyMap.get(mPackageName) + mAppIdMap.get(mPackageName) + timeStamp + mAppVersion;
            crypt.update(sha1.getBytes());
            byte[] sha1OutputHashByteArray = crypt.digest();

            // Converts the hash bytes to a hex string
            Formatter formatter = new Formatter();
            DebugLog.log("sha1OutputHashByteArray.length: " + sha1OutputHashByteArray.length);

            for (byte sha1OutputHashByte : sha1OutputHashByteArray) {
                formatter.format("%02x", sha1OutputHashByte);
            }
            String sha1OutputHexString = formatter.toString();

            String HOST_NAME = mUseAlphaSite ? QID_API_ALPHA_SITE : QID_API_PRODUCTION_SITE;
            String PORT = QID_API_PORT;
            String API = QID_API_DEVICE_ID_PATH + myCloudNasName;
            String httpURL = "https://" + HOST_NAME + ":" + PORT + API;

            DebugLog.log("sha1OutputHexString: " + sha1OutputHexString + ", sha1OutputHexString.length(): " + sha1OutputHexString.length());
            DebugLog.log("httpURL = " + httpURL);

            HashMap<String, String> requestProperties = new HashMap<String, String>();
            requestProperties.put(REQUEST_PROPERTY_APP_VER, mAppVersion);
            requestProperties.put(REQUEST_PROPERTY_CHECKSUM, sha1OutputHexString);
            requestProperties.put(REQUEST_PROPERTY_TIMESTAMP, timeStamp);
            requestProperties.put(REQUEST_PROPERTY_APP_ID, mAppIdMap.get(mPackageName));

            String response = connector(httpURL, requestProperties, true);

            DebugLog.log("response: " + response);

            // There is no separate empty check here: an empty response makes the JSONObject
            // constructor throw, which is caught, returning false with mDeviceId unchanged.
            JSONObject json = new JSONObject(response);
            mDeviceId = json.getString("deviceId");

            DebugLog.log("mDeviceId = " + mDeviceId);

            formatter.close();

            return true;

        } catch (Exception e) {
            DebugLog.log(e);
        }

        return false;
    }

    /**
     * Fetch Service Port
     *
     * @param deviceId deviceId of the device
     * @return boolean
     */
    public boolean fetchServicePorts(String deviceId) {

        DebugLog.log("fetchServicePorts() called");

        try {

            // The device ID goes into the path as given, with no splitting at dots.
            if (deviceId == null || deviceId.length() <= 0) { return false; }
            DebugLog.log("deviceId: " + deviceId);

            Random generator = new Random();
            int randomNumber = generator.nextInt(10000000);
            String timeStamp = Long.toString(System.currentTimeMillis() / 1000);

            DebugLog.log("timeStamp: " + timeStamp);

            // App key + App id + UNIX time + App version
            MessageDigest crypt = MessageDigest.getInstance("SHA1");
            String sha1 = mAppKeyMap.get(mPackageName) + mAppIdMap.get(mPackageName) + timeStamp + mAppVersion;
            crypt.update(sha1.getBytes());
            byte[] sha1OutputHashByteArray = crypt.digest();

            // Converts the hash bytes to a hex string
            Formatter formatter = new Formatter();
            DebugLog.log("sha1OutputHashByteArray.length: " + sha1OutputHashByteArray.length);

            for (byte sha1OutputHashByte : sha1OutputHashByteArray) {
                formatter.format("%02x", sha1OutputHashByte);
            }
            String sha1OutputHexString = formatter.toString();

            String HOST_NAME = mUseAlphaSite ? QID_API_ALPHA_SITE : QID_API_PRODUCTION_SITE;
            String PORT = QID_API_PORT;
            String API = VLINK_SERVICE_PORTS_PATH + deviceId;
            String httpURL = "https://" + HOST_NAME + ":" + PORT + API;

            DebugLog.log("sha1OutputHexString: " + sha1OutputHexString + ", sha1OutputHexString.length(): " + sha1OutputHexString.length());
            DebugLog.log("httpURL = " + httpURL);

            HashMap<String, String> requestProperties = new HashMap<String, String>();
            requestProperties.put(REQUEST_PROPERTY_APP_VER, mAppVersion);
            requestProperties.put(REQUEST_PROPERTY_CHECKSUM, sha1OutputHexString);
            requestProperties.put(REQUEST_PROPERTY_TIMESTAMP, timeStamp);
            requestProperties.put(REQUEST_PROPERTY_APP_ID, mAppIdMap.get(mPackageName));

            String response = connector(httpURL, requestProperties, true);

            DebugLog.log("response: " + response);

            // Parsing comes before the reset, so an unparsable response leaves the previous ports;
            // once reset, any later exception returns false with ports at -1 or partly filled.
            JSONObject json = new JSONObject(response);
            mHttpsInternalServicePort = -1;
            mHttpsExternalServicePort = -1;
            mHttpInternalServicePort = -1;
            mHttpExternalServicePort = -1;
            // Tested on the raw text because getJSONArray throws when the key is absent; without
            // it the ports simply stay -1.
            if (response.contains("portMapping")) {
                JSONArray portMapping = json.getJSONArray("portMapping");
                if (portMapping != null && portMapping.length() > 0) {
                    for (int i=0; i<portMapping.length(); i++) {
                        JSONObject portMappingObj = portMapping.getJSONObject(i);
                        if (portMappingObj != null) {
                            String strServiceName = portMappingObj.getString("serviceName");
                            String strProtocol = portMappingObj.getString("proto");
                            // Only WebAdministration or FileServer entries over TCP count;
                            // subServiceName "Secured" fills the HTTPS pair and any other value
                            // the HTTP pair. For entries FileServer/TCP/plain 8080→18080 then
                            // WebAdministration/TCP/Secured 443→10443, HTTP becomes 8080/18080 and
                            // HTTPS 443/10443. A later match for the same pair overwrites an
                            // earlier one.
                            if (strServiceName != null && (strServiceName.equals("WebAdministration") || strServiceName.equals("FileServer"))
                                    && strProtocol != null && strProtocol.equals("TCP")) {
                                String strSecure = portMappingObj.getString("subServiceName");
                                if (strSecure != null) {
                                    if (strSecure.equals("Secured")) {
                                        mHttpsInternalServicePort = portMappingObj.getInt("internalPort");
                                        mHttpsExternalServicePort = portMappingObj.getInt("externalPort");
                                    } else {
                                        mHttpInternalServicePort = portMappingObj.getInt("internalPort");
                                        mHttpExternalServicePort = portMappingObj.getInt("externalPort");
                                    }
                                }
                            }
                        }
                        // Stops scanning once all four ports are positive, so matching entries
                        // after that point are ignored; a port of 0 never triggers the stop.
                        if (mHttpInternalServicePort > 0 && mHttpExternalServicePort > 0 && mHttpsInternalServicePort > 0 && mHttpsExternalServicePort > 0) {
                            break;
                        }
                    }
                }
            }
            DebugLog.log("mHttpInternalServicePort = " + mHttpInternalServicePort);
            DebugLog.log("mHttpExternalServicePort = " + mHttpExternalServicePort);
            DebugLog.log("mHttpsInternalServicePort = " + mHttpsInternalServicePort);
            DebugLog.log("mHttpsExternalServicePort = " + mHttpsExternalServicePort);

            formatter.close();

            // Returns true even when no entry matched, so callers must check the getters for -1.
            return true;

        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * Meant to be called from another thread while a fetch blocks: disconnecting makes the pending
     * I/O throw, which connector logs, returning whatever body text it had already read, or "".
     */
    public void cancelRequest() {
        if (mConnection != null) mConnection.disconnect();
    }

    /**
     * Runs one GET to httpURL with the given headers and returns the body text, or "" when nothing
     * was read. With useSSL true the connection is cast to HttpsURLConnection.
     */
    private String connector(String httpURL, HashMap<String, String> additionalRequestProperties, boolean useSSL) {
        mConnection = null;
        StringBuilder builder = null;
        try {

            URL url = new URL(httpURL);
            mConnection = (HttpURLConnection)url.openConnection();
            if (useSSL) {
                mConnection = (HttpsURLConnection)url.openConnection();
            }
            mConnection.setRequestMethod("GET");
            mConnection.setUseCaches(false);
            mConnection.setDoInput(true);
            mConnection.setDoOutput(false);
            // 120000 ms, two minutes each for connecting and for reading.
            mConnection.setReadTimeout(120000);
            mConnection.setConnectTimeout(120000);

            // Each map entry becomes one request header; a null or empty map sends none.
            if (additionalRequestProperties != null && additionalRequestProperties.size() > 0) {
                for (Map.Entry<String, String> entry : additionalRequestProperties.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    mConnection.addRequestProperty(key, value);
                }
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(mConnection.getInputStream()));
            String line;

            int responseCode = mConnection.getResponseCode();
            DebugLog.log("connector response code: " + responseCode);

            // For 400 or 500 the body is read from the error stream, for 200 from the input
            // stream; any other code leaves builder null, so the method returns "".
            if (responseCode == 400 || responseCode == 500) {
                InputStream err = mConnection.getErrorStream();
                reader = new BufferedReader(new InputStreamReader(err));
                builder = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    // Each line gets "\n" appended, so the text ends with a newline, which the
                    // JSON parser skips as whitespace.
                    builder.append(line + "\n");
                }
                DebugLog.log("StringBuilder: " + builder);
            } else if(responseCode == 200) {
                builder = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    builder.append(line + "\n");
                }
            }
        } catch (MalformedURLException e) {
            // Failures are only logged; the caller sees "" or the part of the body read before the
            // error.
            DebugLog.log(e);
        } catch (IOException e) {
            DebugLog.log(e);
        } finally {
            // Nulling here makes a cancelRequest call after the request ends a no-op.
            if (mConnection != null) {
                mConnection.disconnect();
                mConnection = null;
            }
        }

        return builder != null ? builder.toString() : "";
    }

}
