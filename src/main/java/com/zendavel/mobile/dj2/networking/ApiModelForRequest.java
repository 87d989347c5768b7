/*
 * Builds AbstractApiModel request descriptions for the app's network calls. Nothing is sent here:
 * each method makes a new model and sets its URL, its headers, a method type code, and either
 * query parameters or a JSON post body, then returns it to the caller. One group of methods takes
 * a full URL, sends form content with XML accept headers, and reads the session id from
 * GlobalData. The rest take the sid as an argument, post a JSON body, and build the URL from one
 * of the model's base URL getters, a path constant and usually the channel id. The shared
 * singleton instance is the only state the class keeps.
 */
package com.zendavel.mobile.dj2.networking;

import android.app.Activity;

import com.google.gson.Gson;
import com.zendavel.mobile.dj2.model.EditBroadcastRequestModel;
import com.zendavel.mobile.dj2.model.LiveSettingsRequestModel;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.zendavel.mobile.dj2.utility.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiModelForRequest {

    /**
     * Tag for the Logger.debug calls below that print request URLs and bodies.
     */
    private static final String TAG = "ApiModelForRequest";

    /**
     * Header values shared by the methods below: the form and XML pair goes with the
     * parameter-based calls, and the JSON pair goes with the body-based ones.
     */
    private static final String XML_CONTENT_TYPE = "application/x-www-form-urlencoded";
    private static final String JSON_CONTENT_TYPE = "application/json";
    private static final String HTTP_XML_ACCEPT_TYPE = "application/xml";
    private static final String HTTP_JSON_ACCEPT_TYPE = "application/json";
    /**
     * Lazily created shared instance, returned by getInstance; the class keeps no other state.
     */
    private static ApiModelForRequest instance= null;

    /**
     * Protected rather than private, so callers in this package or in subclasses can still create
     * instances outside getInstance.
     */
    protected ApiModelForRequest()
    {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ApiModelForRequest getInstance()
    {
        if (instance==null)
        {
            instance = new ApiModelForRequest();
        }

        return instance;
    }

    /**
     * Each of the form-style builders from here down through getNASVolumeCheckApiCallModel reads
     * the sid from GlobalData when it is called, so a login must have stored it first or the
     * parameter carries whatever value GlobalData holds.
     */
    public AbstractApiModel getQPKGInstallCheckApiCallModel(String url)
    {
        AbstractApiModel apiModel = new AbstractApiModel();
        apiModel.setRequestUrl(url);
        apiModel.putHeader("Content-Type", XML_CONTENT_TYPE);
        apiModel.putHeader("Accept", HTTP_XML_ACCEPT_TYPE);
        apiModel.setMethodType(0);
        apiModel.setParam("action", "reload");
        apiModel.setParam("subfunc", "qpkg");
        apiModel.setParam("sid", GlobalData.getInstance().getSid());
        return apiModel;
    }

    /**
     * Same header and method-type setup as the install check, but sends apply=8 with package name,
     * zip flag and the caller's volume id; vol_id is passed through without checks.
     */
    public AbstractApiModel getQPKGInstallApiCallModel(String url, String nasVolId)
    {
        AbstractApiModel apiModel = new AbstractApiModel();
        apiModel.setRequestUrl(url);
        apiModel.putHeader("Content-Type", XML_CONTENT_TYPE);
        apiModel.putHeader("Accept", HTTP_XML_ACCEPT_TYPE);
        apiModel.setMethodType(0);
        apiModel.setParam("apply", "8");
        apiModel.setParam("subfunc", "qpkg");
        apiModel.setParam("sid", GlobalData.getInstance().getSid());
        apiModel.setParam("qname", "DJ2");
        apiModel.setParam("isZip", "1");
        apiModel.setParam("vol_id", nasVolId);
        return apiModel;
    }

    /**
     * Differs from the install request only in its apply code and the getstatus flag, so the
     * caller can poll install progress with this model.
     */
    public AbstractApiModel getInstallStatusApiCallModel(String url)
    {
        AbstractApiModel apiModel = new AbstractApiModel();
        apiModel.setRequestUrl(url);
        apiModel.putHeader("Content-Type", XML_CONTENT_TYPE);
        apiModel.putHeader("Accept", HTTP_XML_ACCEPT_TYPE);
        apiModel.setMethodType(0);
        apiModel.setParam("apply", "1");
        apiModel.setParam("subfunc", "qpkg");
        apiModel.setParam("sid", GlobalData.getInstance().getSid());
        apiModel.setParam("getstatus", "1");
        return apiModel;
    }

    /**
     * Sends apply=3 for the package named in qname; the rest matches the other form-style
     * builders.
     */
    public AbstractApiModel getEnableStationApiCallModel(String url)
    {
        AbstractApiModel apiModel = new AbstractApiModel();
        apiModel.setRequestUrl(url);
        apiModel.putHeader("Content-Type", XML_CONTENT_TYPE);
        apiModel.putHeader("Accept", HTTP_XML_ACCEPT_TYPE);
        apiModel.setMethodType(0);
        apiModel.setParam("apply", "3");
        apiModel.setParam("subfunc", "qpkg");
        apiModel.setParam("sid", GlobalData.getInstance().getSid());
        apiModel.setParam("qname", "DJ2");

        return apiModel;
    }

    /**
     * Sends no action or apply code; the package is named through item_name instead of qname.
     */
    public AbstractApiModel getQPKGEnableCheckApiCallModel(String url)
    {
        AbstractApiModel apiModel = new AbstractApiModel();
        apiModel.setRequestUrl(url);
        apiModel.putHeader("Content-Type", XML_CONTENT_TYPE);
        apiModel.putHeader("Accept", HTTP_XML_ACCEPT_TYPE);
        apiModel.setMethodType(0);
        apiModel.setParam("subfunc", "qpkg");
        apiModel.setParam("item_name", "DJ2");
        apiModel.setParam("sid", GlobalData.getInstance().getSid());
        return apiModel;
    }

    /**
     * Carries only the sid, so the caller's URL must already say what to query.
     */
    public AbstractApiModel getNASVolumeCheckApiCallModel(String url)
    {
        AbstractApiModel apiModel = new AbstractApiModel();
        apiModel.setRequestUrl(url);
        apiModel.putHeader("Content-Type", XML_CONTENT_TYPE);
        apiModel.putHeader("Accept", HTTP_XML_ACCEPT_TYPE);
        apiModel.setMethodType(0);
        apiModel.setParam("sid", GlobalData.getInstance().getSid());
        return apiModel;
    }

    /**
     * Posts only the sid as JSON; the requestNewKey flag is the single input that changes the
     * request, choosing method type 1 or 2.
     */
    public AbstractApiModel getServicePathAndKey(Activity activity, String sid, boolean requestNewKey) {

        JSONObject jobj = new JSONObject();
        try {
            // JSONObject.put with a String key only throws here for a null key, so in practice the
            // catch just prints a stack trace and the model is still returned.
            jobj.put("sid", sid);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        AbstractApiModel apiModel = new AbstractApiModel();
        apiModel.setRequestUrl(apiModel.getUpStreamBaseUrl(activity) + AbstractApiModel.GET_SERVICE_PATH_KEY_URL);
        apiModel.setPostData(jobj.toString());
        if(!requestNewKey) {
            apiModel.setMethodType(2); //get old key
        } else {
            apiModel.setMethodType(1); //get new key
        }
        return apiModel;
    }

    /**
     * The RTMP URL goes in as program.name, and the channel id is appended to the upstream base
     * URL after a slash.
     */
    public AbstractApiModel registerLiveStream(Activity activity, String sid, String rtmpUrl, int channelId) {

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("sid", sid);
            JSONObject program = new JSONObject();
            program.put("name",rtmpUrl);
            jobj.put("program", program);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        String postData =jobj.toString().replace("\\/", "/");
        AbstractApiModel apiModel = new AbstractApiModel();
        apiModel.setRequestUrl(apiModel.getUpStreamBaseUrl(activity) + "/" + channelId);
        apiModel.setPostData(postData);
        apiModel.setMethodType(1);

        return apiModel;
    }

    /**
     * Posts the sid to the start-stream path for one channel.
     */
    public AbstractApiModel startLiveStream(Activity activity, String sid, int channelID) {

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("sid", sid);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        AbstractApiModel apiModel = new AbstractApiModel();
        apiModel.setRequestUrl(apiModel.getUpStreamBaseUrl(activity) + AbstractApiModel.START_STREAM_URL + "/" + channelID);
        apiModel.setPostData(jobj.toString());
        apiModel.setMethodType(1);

        return apiModel;
    }

    /**
     * The program argument must be a JSON array in text form; numeric ids are sent as strings,
     * e.g. channelId 3 becomes "3".
     */
    public AbstractApiModel setStreamInfo(Activity activity, String sid, String program, int stream, int playType, int channelId) {

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("sid", sid);
            jobj.put("id", "" + channelId);
            // Stamps the time of building the request in milliseconds, not the time it is sent.
            jobj.put("channelcreatetime", System.currentTimeMillis());
            jobj.put("playtype", "" + playType);
            jobj.put("stream", "" + stream);
            // Parsing happens last, so if program is not a valid array the JSONException is caught
            // and the body keeps sid, id, channelcreatetime, playtype and stream but has no
            // program key.
            jobj.put("program", new JSONArray(program));

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // Removes every backslash from the serialized body, not only the "\/" escapes, so any
        // backslash inside a program value is dropped as well.
        String postData = jobj.toString().replace("\\", "");
        AbstractApiModel apiModel = new AbstractApiModel();
        apiModel.setRequestUrl(apiModel.getUpStreamBaseUrl(activity) + AbstractApiModel.SET_SOURCE_INFORMATION_URL);
        apiModel.setPostData(postData);
        apiModel.setMethodType(1);

        return apiModel;
    }

    /**
     * Body values are fixed: recording off, broadcast on, empty position and chat "true"; only sid
     * and the URL's channel id vary.
     */
    public AbstractApiModel setChannelStatus(Activity activity, int channelID, String sid) {

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("sid", sid);
            jobj.put("record", "off");
            jobj.put("broadcast", "on");
            jobj.put("position", "");
            jobj.put("chat", "true");

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        AbstractApiModel apiModel = new AbstractApiModel();
        apiModel.setRequestUrl(apiModel.getUpStreamBaseUrl(activity) + AbstractApiModel.STREAM_CONFIG_URL + "/" + channelID);
        apiModel.setPostData(jobj.toString());
        apiModel.setMethodType(1);

        return apiModel;
    }

    /**
     * Uses the same URL as setChannelStatus but method type 2, and sends the requested field names
     * as id_name.
     */
    public AbstractApiModel getChannelStatus(Activity activity, int channelID, String sid, JSONArray ids) {

        JSONObject jobj = new JSONObject() ;
        try
        {
            jobj.put("sid", sid);
            jobj.put("id_name", ids);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        AbstractApiModel apiModel = new AbstractApiModel();
        apiModel.setRequestUrl(apiModel.getUpStreamBaseUrl(activity) + AbstractApiModel.STREAM_CONFIG_URL + "/" + channelID );
        apiModel.setPostData(jobj.toString());
        apiModel.setMethodType(2);

        return apiModel;
    }

    /**
     * Unlike the other channel calls, this one uses the downstream base URL and puts the channel
     * id in the body as a string instead of the URL.
     */
    public AbstractApiModel getAvailableConfigs(Activity activity, int channelID, String sid, JSONArray options) {

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("sid", sid);
            jobj.put("id", "" + channelID);
            jobj.put("program", options);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        AbstractApiModel apiModel = new AbstractApiModel();
        apiModel.setRequestUrl(apiModel.getDownstreamBaseUrl(activity) + AbstractApiModel.STREAM_AVAILABLE_CONFIGURATIONS_URL);
        apiModel.setPostData(jobj.toString());
        apiModel.setMethodType(1);

        return apiModel;
    }

    /**
     * client_id and stream_id are sent as strings; old_url is passed through as given.
     */
    public AbstractApiModel getStreamLink(Activity activity, int channelID, String sid, int streamId, int clientId, String oldUrl) {

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("sid", sid);
            jobj.put("client_id", "" + clientId);
            jobj.put("old_url", oldUrl);
            jobj.put("stream_id", "" + streamId);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        AbstractApiModel apiModel = new AbstractApiModel();
        apiModel.setRequestUrl(apiModel.getUpStreamBaseUrl(activity) + AbstractApiModel.GET_STREAM_LINK_URL + "/" + channelID);
        apiModel.setPostData(jobj.toString());
        apiModel.setMethodType(1);

        return apiModel;
    }

    /**
     * Needs no Activity because it uses getBaseUrl(); shouldOpen is sent as the switch value as it
     * stands.
     */
    public AbstractApiModel openChatRoom(int channelID, String sid, String shouldOpen) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sid", sid);
            jsonObject.put("switch", shouldOpen );

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        AbstractApiModel apiModel = new AbstractApiModel();
        apiModel.setRequestUrl(apiModel.getBaseUrl() +  AbstractApiModel.OPEN_CHAT_URL + "/" + channelID);
        apiModel.setPostData(jsonObject.toString());
        apiModel.setMethodType(1);

        return apiModel;
    }

    /**
     * Shares the URL of getStreamLink but uses method type 2; time is sent as a JSON number, not a
     * string.
     */
    public AbstractApiModel keepStreamLink(Activity activity, int channelID, String sid, int clientId, String clientUrl, long time) {

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("sid", sid);
            jobj.put("client_id", "" + clientId);
            jobj.put("client_url", clientUrl);
            jobj.put("time", time);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        AbstractApiModel apiModel = new AbstractApiModel();
        apiModel.setRequestUrl(apiModel.getUpStreamBaseUrl(activity) + AbstractApiModel.GET_STREAM_LINK_URL + "/" + channelID);
        apiModel.setPostData(jobj.toString());
        apiModel.setMethodType(2);

        return apiModel;
    }

    /**
     * Uses JSON headers but sends its values as query parameters with method type 0; the sid comes
     * from GlobalData as in the form-style builders.
     */
    public AbstractApiModel getCreateAppFolderApiCallModel(String url, String folderName, String path) {
        AbstractApiModel apiModel = new AbstractApiModel();
        apiModel.setRequestUrl(url);
        apiModel.putHeader("Content-Type", JSON_CONTENT_TYPE);
        apiModel.putHeader("Accept", HTTP_JSON_ACCEPT_TYPE);
        apiModel.setMethodType(0);
        apiModel.setParam("func","createdir");
        apiModel.setParam("sid", GlobalData.getInstance().getSid());
        apiModel.setParam("dest_folder",folderName);
        apiModel.setParam("dest_path",path);
        return apiModel;
    }

    /**
     * Sets the same func parameter as folder creation but with method type 1 and no sid.
     */
    public AbstractApiModel fetchLink(String url) {
        AbstractApiModel apiModel = new AbstractApiModel();
        apiModel.setRequestUrl(url);
        apiModel.putHeader("Content-Type",JSON_CONTENT_TYPE);
        apiModel.putHeader("Accept",HTTP_JSON_ACCEPT_TYPE);
        apiModel.setMethodType(1);
        apiModel.setParam("func","createdir");
        return apiModel;
    }

    /**
     * The request string is posted unchanged, so the caller must supply the full body.
     */
    public AbstractApiModel registerRegIDGCM(String url, String request) {

        AbstractApiModel abstractApiModel = new AbstractApiModel();
        abstractApiModel.setRequestUrl(url);
        abstractApiModel.setPostData(request);
        abstractApiModel.setMethodType(1);

        return abstractApiModel;
    }

    /**
     * The channel id is appended directly after ACTIVE_USERS_URL with no slash added here, unlike
     * the builders that add "/" themselves.
     */
    public AbstractApiModel getActiveUsers(Activity activity, int channelId, String sid) {

        AbstractApiModel abstractApiModel = new AbstractApiModel();

        abstractApiModel.setRequestUrl(abstractApiModel.getUpStreamBaseUrl(activity) + AbstractApiModel.ACTIVE_USERS_URL + channelId);
        abstractApiModel.putHeader("Content-Type",JSON_CONTENT_TYPE);
        abstractApiModel.putHeader("Accept", JSON_CONTENT_TYPE);
        // Sets the method through setMethodName with the enum rather than a numeric setMethodType
        // code.
        abstractApiModel.setMethodName(AbstractApiModel.MethodType.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sid", sid);
            abstractApiModel.setPostData(jsonObject.toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return abstractApiModel;
    }

    /**
     * The body has switch "true" with the RTMP URL and key; the channel id is appended to the
     * streaming base URL after a slash.
     */
    public AbstractApiModel startYoutubeLiveStream(Activity activity, String sid, String rtmpUrl, String rtmpKey,int channelId) {

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("sid", sid);
            jobj.put("switch", "true");
            jobj.put("rtmpurl",rtmpUrl);
            jobj.put("key",rtmpKey);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // Strips every backslash so the RTMP URL goes out with plain slashes.
        String postData =jobj.toString().replace("\\", "");
        AbstractApiModel apiModel = new AbstractApiModel();
        apiModel.setRequestUrl(apiModel.getYoutubeStreamBaseUrl(activity) + "/" + channelId);
        apiModel.setPostData(postData);
        apiModel.setMethodType(1);

        return apiModel;
    }

    /**
     * Posts only the sid; the channel id is appended directly to CATEGORY_TREE.
     */
    public AbstractApiModel getCategoryTree(int channelId, String sid) {

        AbstractApiModel abstractApiModel = new AbstractApiModel();

        abstractApiModel.setRequestUrl(abstractApiModel.getBaseUrl() + AbstractApiModel.CATEGORY_TREE + channelId);
        abstractApiModel.putHeader("Content-Type",JSON_CONTENT_TYPE);
        abstractApiModel.putHeader("Accept", JSON_CONTENT_TYPE);
        abstractApiModel.setMethodType(1);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sid", sid);
            abstractApiModel.setPostData(jsonObject.toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return abstractApiModel;
    }

    /**
     * Only the URL and method type 0 are set; no headers, parameters or body.
     */
    public AbstractApiModel getFoldersAndVideoFilesAPIModel(String destUrl) {
        AbstractApiModel abstractApiModel = new AbstractApiModel();
        abstractApiModel.setRequestUrl(destUrl);
        abstractApiModel.setMethodType(0);
        return abstractApiModel;
    }

    /**
     * Sets both the POST enum and method type 1, and builds the URL on the downstream base.
     */
    public AbstractApiModel getScheduleBroadcasts(Activity activity, String sid, ArrayList<String> yearRequest, int channelId) {
        AbstractApiModel abstractApiModel = new AbstractApiModel();
        abstractApiModel.setRequestUrl( abstractApiModel.getDownstreamBaseUrl(activity) + AbstractApiModel.GET_SCHEDULE + channelId );
        abstractApiModel.putHeader("Content-Type", JSON_CONTENT_TYPE) ;
        abstractApiModel.putHeader("Accept", JSON_CONTENT_TYPE) ;
        abstractApiModel.setMethodName(AbstractApiModel.MethodType.POST);
        abstractApiModel.setMethodType(1);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sid", sid) ;
            JSONArray jsonArray = new JSONArray();
            // Copies each year string in order; an empty list gives an empty array, while a null
            // list throws a NullPointerException that this catch does not handle.
            for(String year : yearRequest){
                jsonArray.put(year);
            }
            // The key here is "start time" with a space.
            jsonObject.put("start time",jsonArray);
            abstractApiModel.setPostData(jsonObject.toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return abstractApiModel;
    }

    /**
     * Builds the same body as getScheduleBroadcasts, but against getBaseUrl() and the broadcast
     * history path.
     */
    public AbstractApiModel getBroadcastHistoryList(int channelId, String sid, ArrayList<String> yearRequest) {

        AbstractApiModel abstractApiModel = new AbstractApiModel();

        abstractApiModel.setRequestUrl(abstractApiModel.getBaseUrl() + AbstractApiModel.GET_BROADCAST_HISTORY + channelId);
        abstractApiModel.putHeader("Content-Type",JSON_CONTENT_TYPE);
        abstractApiModel.putHeader("Accept", JSON_CONTENT_TYPE);
        abstractApiModel.setMethodType(1);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sid", sid);
            JSONArray jsonArray = new JSONArray();
            for(String year : yearRequest){
                jsonArray.put(year);
            }
            jsonObject.put("start time",jsonArray);
            abstractApiModel.setPostData(jsonObject.toString());
            Logger.debug(TAG,"RequestUrl: "+abstractApiModel.getBaseUrl() + AbstractApiModel.GET_BROADCAST_HISTORY + channelId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return abstractApiModel;
    }

    /**
     * Gson writes the model's fields as the JSON body; a null model gives the body "null".
     */
    public AbstractApiModel setLiveBroadcastingSettings(int channelId,LiveSettingsRequestModel liveSettingRequestModel){

        Gson gson = new Gson();
        AbstractApiModel abstractApiModel = new AbstractApiModel();

        abstractApiModel.setRequestUrl(abstractApiModel.getBaseUrl() + AbstractApiModel.SET_BROADCAST_AREA_INFO + channelId);
        abstractApiModel.putHeader("Content-Type",JSON_CONTENT_TYPE);
        abstractApiModel.putHeader("Accept", JSON_CONTENT_TYPE);
        abstractApiModel.setMethodType(1);

        // The catch covers any Exception, so a serialization failure leaves the model without post
        // data but still returns it.
        try {
            String postData = gson.toJson(liveSettingRequestModel);
            abstractApiModel.setPostData(postData);
            Logger.debug(TAG,"RequestUrl: "+abstractApiModel.getBaseUrl() + AbstractApiModel.GET_BROADCAST_HISTORY + channelId );
            Logger.debug(TAG,"jsonObject: "+postData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return abstractApiModel;
    }

    /**
     * Posts only the sid to the area-info path for the channel.
     */
    public AbstractApiModel getBroadcastAreaInfo(int channelId, String sid) {

        AbstractApiModel abstractApiModel = new AbstractApiModel();

        abstractApiModel.setRequestUrl(abstractApiModel.getBaseUrl() + AbstractApiModel.GET_BROADCAST_AREA_INFO + channelId);
        abstractApiModel.putHeader("Content-Type",JSON_CONTENT_TYPE);
        abstractApiModel.putHeader("Accept", JSON_CONTENT_TYPE);
        abstractApiModel.setMethodType(1);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sid", sid);
            abstractApiModel.setPostData(jsonObject.toString());
            Logger.debug(TAG,"RequestUrl: "+abstractApiModel.getBaseUrl() + AbstractApiModel.GET_BROADCAST_AREA_INFO + channelId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return abstractApiModel;
    }

    /**
     * Serialization runs before the model is built and outside any try, so a Gson failure
     * propagates to the caller; method type 2 is used here.
     */
    public AbstractApiModel editBroadcastingSettings(int channelId, EditBroadcastRequestModel editBroadcastRequestModel){

        Gson gson = new Gson();
        String postData = gson.toJson(editBroadcastRequestModel);
        AbstractApiModel abstractApiModel = new AbstractApiModel();

        abstractApiModel.setRequestUrl(abstractApiModel.getBaseUrl() + AbstractApiModel.SET_BROADCAST_HISTORY + channelId);
        abstractApiModel.putHeader("Content-Type",JSON_CONTENT_TYPE);
        abstractApiModel.putHeader("Accept", JSON_CONTENT_TYPE);
        abstractApiModel.setMethodType(2);
        abstractApiModel.setPostData(postData);

        return abstractApiModel;
    }

    /**
     * Only the URL, JSON headers and method type 0 are set; the URL is logged.
     */
    public AbstractApiModel getVideoListLogin(String destUrl) {
        AbstractApiModel abstractApiModel = new AbstractApiModel();
        abstractApiModel.setRequestUrl(destUrl);
        abstractApiModel.putHeader("Content-Type",JSON_CONTENT_TYPE);
        abstractApiModel.putHeader("Accept", JSON_CONTENT_TYPE);
        abstractApiModel.setMethodType(0);
        Logger.debug(TAG,"RequestUrl: "+destUrl);
        return abstractApiModel;
    }

    /**
     * Same shape as getBroadcastHistoryList, but the year array goes under "start_time" with an
     * underscore.
     */
    public AbstractApiModel getBroadcastHistoryInformationList(int channelId, String sid, ArrayList<String> yearRequest) {

        AbstractApiModel abstractApiModel = new AbstractApiModel();

        abstractApiModel.setRequestUrl(abstractApiModel.getBaseUrl() + AbstractApiModel.GET_BROADCAST_HISTORY_INFORMATION + channelId);
        abstractApiModel.putHeader("Content-Type",JSON_CONTENT_TYPE);
        abstractApiModel.putHeader("Accept", JSON_CONTENT_TYPE);
        abstractApiModel.setMethodType(1);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sid", sid);
            JSONArray jsonArray = new JSONArray();
            for(String year : yearRequest){
                jsonArray.put(year);
            }
            jsonObject.put("start_time",jsonArray);
            abstractApiModel.setPostData(jsonObject.toString());
            Logger.debug(TAG,"RequestUrl: "+abstractApiModel.getBaseUrl() + AbstractApiModel.GET_BROADCAST_HISTORY_INFORMATION + channelId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return abstractApiModel;
    }

    /**
     * Posts only the sid; the channel id is appended directly to the users path.
     */
    public AbstractApiModel getNASUserList(int channelId, String sid) {

        AbstractApiModel abstractApiModel = new AbstractApiModel();
        abstractApiModel.setRequestUrl(abstractApiModel.getBaseUrl() + AbstractApiModel.GET_NAS_USERS_LIST + channelId);
        abstractApiModel.putHeader("Content-Type",JSON_CONTENT_TYPE);
        abstractApiModel.putHeader("Accept", JSON_CONTENT_TYPE);
        abstractApiModel.setMethodType(1);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sid", sid);
            abstractApiModel.setPostData(jsonObject.toString());
        }catch (JSONException ex) {
            ex.printStackTrace();
        }
        return abstractApiModel;
    }

    /**
     * The URL is filled from the GET_NAS_GROUP_LIST template with the NAS IP from GlobalData first
     * and the sid second, and the sid is not sent in a body.
     */
    public AbstractApiModel getNASGroupUserList(String sid) {

        AbstractApiModel abstractApiModel = new AbstractApiModel();
        abstractApiModel.setRequestUrl(String.format(AbstractApiModel.GET_NAS_GROUP_LIST,GlobalData.getInstance().getNASIP(),sid));
        abstractApiModel.putHeader("Content-Type",JSON_CONTENT_TYPE);
        abstractApiModel.putHeader("Accept", JSON_CONTENT_TYPE);
        abstractApiModel.setMethodType(0);

        return abstractApiModel;
    }

}
