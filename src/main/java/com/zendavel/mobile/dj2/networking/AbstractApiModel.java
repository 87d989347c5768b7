/*
 * Describes one HTTP request to the NAS channel service: a URL, a method, headers, a POST body and
 * form parameters. URL templates are filled with the NAS IP taken from GlobalData each time a base
 * URL is asked for. Callers must call setRequestUrl before setParam, because setParam only extends
 * an existing URL by adding query pairs. Form pairs added with addParams are kept apart from that
 * query string. The method is held twice, as the MethodType enum and as an int, and the two are
 * set and read independently.
 */
package com.zendavel.mobile.dj2.networking;

import android.content.Context;

import com.zendavel.mobile.dj2.utility.GlobalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

public class AbstractApiModel {

    public static String STREAM_CONFIG_URL = "/web_config";
    public static String STREAM_AVAILABLE_CONFIGURATIONS_URL = "/json/read";
    public static String GET_STREAM_LINK_URL = "/play";//getStreamLink
    public static String START_STREAM_URL = "/config";
    public static String GET_SERVICE_PATH_KEY_URL = "/get_url_path";
    public static String SET_SOURCE_INFORMATION_URL = "/json/write";
    /**
     * Format template with four %s slots filled in order, the last being the sid query value.
     */
    public static String USER_PROFILE_URL = "%s%s:%s/cgi-bin/userConfig.cgi?func=outputBgImgTh&imgbgName=portrait.jpg&sid=%s";
    public static String YOUTUBE_BROADCAST_URL = "/set/youtube";


    /**
     * The single %s takes the NAS IP; getBaseUrl fills it on each call.
     */
    public static String BASE_URL = "http://%s:8080/cgi-bin/DJ2Station/channel/";
    public static String ACTIVE_USERS_URL = "/get/watching/";
    public static String OPEN_CHAT_URL = "/server/chat/";
    public static String CATEGORY_TREE ="server/get/category_tree/";
    public static String GET_SCHEDULE ="/get/schedule/";
    public static String GET_BROADCAST_HISTORY ="server/get/broadcast_history/";
    public static String SET_BROADCAST_HISTORY ="server/set/broadcast_history/";
    public static String GET_BROADCAST_AREA_INFO ="server/get/broadcast_area/";
    public static String SET_BROADCAST_AREA_INFO ="server/set/broadcast_area/";
    public static String GET_BROADCAST_HISTORY_INFORMATION ="server/get/bh_information/";
    public static String GET_NAS_USERS_LIST ="server/get/userlist/";
    /**
     * Absolute template with two slots: host first, then sid.
     */
    public static String GET_NAS_GROUP_LIST = "http://%s:8080/cgi-bin/priv/privWizard.cgi?wiz_func=group_user_detail&groupname=administrators&sid=%s";

    /**
     * Null until setRequestUrl is called, and every setParam overload does nothing while it stays
     * null.
     */
    private String requestUrl;
    private String postData = "";
    /**
     * Name/value pairs collected by addParams, separate from the query string that setParam builds
     * onto requestUrl.
     */
    private List<NameValuePair> parameters = new ArrayList<>();
    private MethodType mMethodType = MethodType.GET;
    /**
     * Derived only from the URL scheme in setRequestUrl.
     */
    private boolean mSecured;
    private HashMap<String,String> headerMap = new HashMap<>();

    public enum MethodType {
        GET,
        POST,
        PUT,
        DELETE;
    }

    public MethodType getMethodName() {
        return mMethodType;
    }

    public void setMethodName(MethodType mMethodType) {
        this.mMethodType = mMethodType;
    }

    public boolean isSecured() {
        return mSecured;
    }

    public String getDownstreamBaseUrl(Context context) {
        String DOWNSTREAM_BASE_URL = "http://%s:8080/cgi-bin/DJ2Station/channel/client";
        return String.format(DOWNSTREAM_BASE_URL, GlobalData.getInstance().getNASIP());
    }

    public String getBaseUrl() {
        return String.format(BASE_URL, GlobalData.getInstance().getNASIP());
    }

    public String getUpStreamBaseUrl(Context ctx) {
        String UPSTREAM_BASE_URL = "http://%s:8080/cgi-bin/DJ2Station/channel/server";
        return String.format(UPSTREAM_BASE_URL, GlobalData.getInstance().getNASIP());
    }

    public String getYoutubeStreamBaseUrl(Context ctx) {
        String YOUTUBE_BASE_URL = "http://%s:8080/cgi-bin/DJ2Station/channel/server/youtube";
        return String.format(YOUTUBE_BASE_URL, GlobalData.getInstance().getNASIP());
    }
    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * The URL must be non-null because startsWith is called on it. mSecured is only ever switched
     * on here, so once an https URL has been set it stays true even after a later http URL.
     */
    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;

        if (this.requestUrl.startsWith("https")) {
            mSecured = true;
        }
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public void putHeader(String key, String value) {
        headerMap.put(key, value);
    }

    public HashMap<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(HashMap<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    /**
     * Integer method code read and written separately from mMethodType; neither setter changes the
     * other.
     */
    public int methodType;

    public int getMethodType() {
        return methodType;
    }

    public void setMethodType(int methodType) {
        this.methodType = methodType;
    }

    /**
     * The float is appended in its Java string form, so 1.5f becomes 1.5.
     */
    public void setParam(String key, float value){

        // don't allow update parameters if model instance do not have any initial get url
        if (requestUrl == null) {
            return;
        }

        if (!requestUrl.contains("?")) {
            requestUrl = requestUrl+ "?" + key + "=" + value;
        } else {
            requestUrl = requestUrl+ "&" + key + "=" + value;
        }
    }

    /**
     * The value is appended as its string form, and a null value becomes the text null through
     * concatenation.
     */
    public void setParam(String key, String value){

        // don't allow update parameters if model instance do not have any initial get url
        if (requestUrl == null) {
            return;
        }

        if (!requestUrl.contains("?")) {
            requestUrl = requestUrl+ "?" + key + "=" + value;
        } else {
            requestUrl = requestUrl+ "&" + key + "=" + value;
        }
    }

    public void setParam(String key, int value){

        // don't allow update parameters if model instance do not have any initial get url
        if (requestUrl == null) {
            return;
        }

        if (!requestUrl.contains("?")) {
            requestUrl = requestUrl+ "?" + key + "=" + value;
        } else {
            requestUrl = requestUrl + "&" + key + "=" + value;
        }
    }
    /**
     * The value's toString result is used through string concatenation.
     */
    public void setParam(String key, Object value){

        // don't allow update parameters if model instance do not have any initial get url
        if (requestUrl == null) {
            return;
        }

        if (!requestUrl.contains("?")) {
            requestUrl = requestUrl+ "?" + key + "=" + value;
        } else {
            requestUrl = requestUrl + "&" + key + "=" + value;
        }
    }

    /**
     * Adds a pair even if the key is already present, so duplicate keys are kept in insertion
     * order.
     */
    public void addParams(String key, String value) {
        parameters.add(new NameValuePair(key, value));
    }

    /**
     * Returns the live list, so any change the caller makes shows up in this model.
     */
    public List<NameValuePair> getNameValueParams(){

        return parameters;
    }
}
