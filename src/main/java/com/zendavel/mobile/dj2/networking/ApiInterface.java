/*
 * Declares the HTTP endpoints the app calls, as a Retrofit service interface whose methods each
 * build a Call that does nothing until the caller executes or enqueues it. Most JSON endpoints
 * come back wrapped in ResponseModel, while the cgi-bin endpoints return a bare list or a raw
 * ResponseBody that the caller must parse itself. Paged lists use two methods: a first call that
 * takes maxResults, then an @Url overload that follows the next-page URL the server returned. The
 * cgi-bin calls take sid as an explicit query parameter on every request instead of relying on
 * shared state.
 */
package com.zendavel.mobile.dj2.networking;

import com.google.gson.JsonObject;
import com.zendavel.mobile.dj2.apimodels.AnnouncementResponse;
import com.zendavel.mobile.dj2.apimodels.BroadCastStreamKeyResponse;
import com.zendavel.mobile.dj2.apimodels.BroadcastHistory;
import com.zendavel.mobile.dj2.apimodels.BroadcastHistoryResponse;
import com.zendavel.mobile.dj2.apimodels.BroadcastSchedule;
import com.zendavel.mobile.dj2.apimodels.BroadcastScheduleResponse;
import com.zendavel.mobile.dj2.apimodels.BroadcastStatusResponse;
import com.zendavel.mobile.dj2.apimodels.CDNResponse;
import com.zendavel.mobile.dj2.apimodels.ChannelResponse;
import com.zendavel.mobile.dj2.apimodels.CloudStreamDataResponseModel;
import com.zendavel.mobile.dj2.apimodels.CloudStreamLoginResponseModel;
import com.zendavel.mobile.dj2.apimodels.CloudStreamResponse;
import com.zendavel.mobile.dj2.apimodels.LiveBroadCastResponse;
import com.zendavel.mobile.dj2.apimodels.LoginResponse;
import com.zendavel.mobile.dj2.apimodels.LoginType;
import com.zendavel.mobile.dj2.apimodels.MyInfoResponse;
import com.zendavel.mobile.dj2.apimodels.NASInfoResponse;
import com.zendavel.mobile.dj2.apimodels.NASVersionResponse;
import com.zendavel.mobile.dj2.apimodels.NasFileListResponse;
import com.zendavel.mobile.dj2.apimodels.NasUserResponse;
import com.zendavel.mobile.dj2.apimodels.PostBroadcastAnnouncement;
import com.zendavel.mobile.dj2.apimodels.PostBroadcastSchedule;
import com.zendavel.mobile.dj2.apimodels.ResponseModel;
import com.zendavel.mobile.dj2.apimodels.ShareLinkResponse;
import com.zendavel.mobile.dj2.apimodels.SocialCloudStream;
import com.zendavel.mobile.dj2.apimodels.StreamKey;
import com.zendavel.mobile.dj2.model.Category;
import com.zendavel.mobile.dj2.model.CategoryResponse;
import com.zendavel.mobile.dj2.model.InvitedUserModel;
import com.zendavel.mobile.dj2.model.NASVolume;
import com.zendavel.mobile.dj2.model.QCloudHashCredentialModel;
import com.zendavel.mobile.dj2.model.SocialBindingResponseModel;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit turns each method into a request; relative paths with no leading slash resolve against
 * the base URL the Retrofit instance was built with, so that base must end in a slash for the path
 * segments to append rather than replace.
 */
public interface ApiInterface {

    /**
     * The {type} segment is filled from the type argument and URL-encoded by default, so the value
     * ends up in the path exactly as given.
     */
    @Headers("Accept: application/json")
    @POST("login/{type}")
    Call<ResponseModel<LoginResponse>> loginStation(@Path("type") String type, @Body LoginType login);

    /**
     * The credentials body is sent through whatever JSON converter the Retrofit instance has, so
     * its field names must match what the server expects verbatim.
     */
    @Headers("Accept: application/json")
    @POST("login")
    Call<ResponseModel<LoginResponse>> guestLogin(@Body JsonObject credentials);

    @GET("info")
    Call<ResponseModel<NASInfoResponse>> getInfo();

    @GET("version")
    Call<ResponseModel<NASVersionResponse>> getVersion();

    @GET("categories")
    Call<ResponseModel<CategoryResponse>> getCategoryList();

    @GET("categories/{category_id}")
    Call<ResponseModel<Category>> getCategoryDetails(@Path("category_id") int categoryId);

    @GET("channels")
    Call<ResponseModel<ChannelResponse>> getChannelsList();

    @GET("channels/{channel_id}/liveBroadcasts/playerStreamKey")
    Call<ResponseModel<BroadCastStreamKeyResponse>> getBroadcastStreamKey(@Path("channel_id") String channel_id);

    @GET("channels/{channel_id}/broadcasts/{event_id}/status")
    Call<ResponseModel<BroadcastStatusResponse>> getBroadcastStatus(@Path("channel_id") String channel_id,
                                                                    @Path("event_id") String event_id);

    /**
     * Requests the first page; the other overload below fetches later pages from the next URL
     * carried in BroadcastHistoryResponse, so both must map to the same response type.
     */
    @GET("channels/{channel_id}/histories")
    Call<ResponseModel<BroadcastHistoryResponse>> getChannelHistoryData(@Path("channel_id") String channel_id, @Query("maxResults") int maxResults,
                                                                        @Query("sortDirection") String sortDirection, @Query("sort") String sort);

    @GET
    Call<ResponseModel<BroadcastHistoryResponse>> getChannelHistoryData(@Url String nextUrl);

    @GET("users")
    Call<ResponseModel<NasUserResponse>> getUsersList();

    /**
     * Sends a fixed header with the value Android on every call to this endpoint, alongside the
     * channel id in the path.
     */
    @Headers("X-Dj2-Live-Streaming-Input: Android")
    @GET("channels/{channel_id}/broadcasterStreamKey")
    Call<ResponseModel<StreamKey>> getUpStreamkey(@Path("channel_id") String channel_id);

    @POST("channels/{channel_id}/liveBroadcasts")
    @Headers("Content-type: application/json")
    Call<ResponseModel<LiveBroadCastResponse>> postLiveBroadcast(@Path("channel_id") String channel_id, @Body LiveBroadCastResponse liveBroadcast);

    /**
     * Hits the same GET path and response type as getLiveBroadcastData, so the two differ only in
     * name and return identical data.
     */
    @GET("channels/{channel_id}/liveBroadcasts")
    Call<ResponseModel<LiveBroadCastResponse>> getStreamId(@Path("channel_id") String channel_id);

    @GET("channels/{channel_id}/liveBroadcasts")
    Call<ResponseModel<LiveBroadCastResponse>> getLiveBroadcastData(@Path("channel_id") String channel_id);

    @GET("me/info")
    Call<ResponseModel<MyInfoResponse>> getOwnInfo();

    /**
     * A null nasPath leaves the path query parameter off entirely, because Retrofit omits null
     * query values; maxResults is a primitive, so it is always sent.
     */
    @GET("system/fs/folderVideo")
    Call<ResponseModel<NasFileListResponse>> getNasVideoFileList(@Query("maxResults") int maxResults, @Query("path") String nasPath);

    @GET
    Call<ResponseModel<NasFileListResponse>> getNasVideoFileList(@Url String nextUrl);

    /**
     * The int passed as formatApiBase fills the {id} path segment.
     */
    @GET("channels/{channel_id}/sharing/links/{id}")
    Call<ResponseModel<ShareLinkResponse>> getShareLink(@Path("channel_id") String channel_id, @Path("id") int formatApiBase);

    @Streaming
    @GET("channels/{channel_id}/histories/{history_id}/{video}")
    @Headers("Accept: application/json")
    Call<ResponseBody> downloadHistoryVideoFile(@Path("channel_id") int channel_id, @Path("history_id") int history_id, @Path(value = "video", encoded = true) String value);

    /**
     * The same streaming rules apply to an arbitrary URL, which may point at a different host than
     * the base URL.
     */
    @Streaming
    @GET
    @Headers("Accept: application/json")
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * Call<Void> throws away any response body, so success can only be judged from the HTTP
     * status.
     */
    @Headers("Accept: application/json")
    @PUT("channels/{channel_id}/histories/{history_id}")
    Call<Void> putHistoryData(@Path("channel_id") String channel_id, @Path("history_id") int history_id, @Body BroadcastHistory broadcastHistory);

    @GET("channels/{channel_id}/histories/{history_id}")
    Call<ResponseModel<BroadcastHistory>> getHistoryData(@Path("channel_id") String channel_id, @Path("history_id") int history_id);

    @DELETE("channels/{channel_id}/histories/{history_id}")
    Call<Void> deleteBroadCastHistoryItem(@Path("channel_id") String channel_id, @Path("history_id") int history_id);

    @GET("channels/{channel_id}/settings/cloudStreamings")
    Call<ResponseModel<CloudStreamResponse>> getChannelCloudStreamData(@Path("channel_id") String channel_id);

    @Headers("Accept: application/json")
    @POST("channels/{channel_id}/settings/cloudStreamings/custom")
    Call<Void> postChannelCloudStreamData(@Path("channel_id") String channel_id, @Body JsonObject jsonObject);

    @Headers("Accept: application/json")
    @PUT("channels/{channel_id}/settings/cloudStreamings/custom/{cloud_streaming_id}")
    Call<Void> putChannelCloudStreamData(@Path("channel_id") String channel_id, @Path("cloud_streaming_id") String cloud_streaming_id, @Body JsonObject jsonObject);

    @DELETE("channels/{channel_id}/settings/cloudStreamings/{cloud_streaming_id}")
    Call<Void> deleteChannelCloudStreamProfile(@Path("channel_id") String channel_id, @Path("cloud_streaming_id") String cloud_streaming_id);

    /**
     * Despite the put prefix, this sends a POST to the same path as addNewCloudStreamAccount, but
     * it takes a free-form JsonObject and ignores the response body.
     */
    @Headers("Accept: application/json")
    @POST("channels/{channel_id}/settings/cloudStreamings/{type}")
    Call<Void> putChannelCloudStreamDataSocial(@Path("channel_id") String channel_id, @Path("type") String type, @Body JsonObject jsonObject);

    /**
     * This overload sends a typed SocialCloudStream and parses the created account from the
     * response, unlike the Void variant above.
     */
    @Headers({"Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("channels/{channel_id}/settings/cloudStreamings/{type}")
    Call<ResponseModel<CloudStreamDataResponseModel>> addNewCloudStreamAccount(@Path("channel_id") String channel_id, @Path("type") String type, @Body SocialCloudStream socialCloudStream);

    @Headers({"Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("channels/{channel_id}/settings/cloudStreamings/{type}/login")
    Call<ResponseModel<CloudStreamLoginResponseModel>> loginCloudStreamAccount(@Path("channel_id") String channel_id, @Path("type") String type, @Body QCloudHashCredentialModel qCloudHashCredentialModel);

    /**
     * The result is not wrapped in ResponseModel, so SocialBindingResponseModel must map the raw
     * top-level JSON itself.
     */
    @Headers("Accept: application/json")
    @GET("channels/{channel_id}/settings/defaultLiveBroadcast/socialaccount/{type}")
    Call<SocialBindingResponseModel> getCurrentBoundSocialAccount(@Path("channel_id") String channel_id, @Path("type") String type);

    @Headers("Accept: application/json")
    @POST("channels/{channel_id}/settings/defaultLiveBroadcast/socialaccount/{type}/login")
    Call<SocialBindingResponseModel> bindSocialAccount(@Path("channel_id") String channel_id, @Path("type") String type, @Body QCloudHashCredentialModel qCloudHashCredentialModel);

    /**
     * This endpoint changes state on the server, yet sends no body, so everything it needs rides
     * in the three path segments.
     */
    @POST("channels/{channel_id}/settings/defaultLiveBroadcast/socialaccount/{type}/logout/{id}")
    Call<Void> unbindSocialAccount(@Path("channel_id") String channel_id, @Path("type") String type, @Path("id") String id);

    /**
     * The key query is dropped when null, so a null key sends the search without that filter.
     */
    @GET("channels/{channel_id}/settings/defaultLiveBroadcast/socialaccount/{type}/contact/{id}/search")
    Call<ResponseModel<ArrayList<InvitedUserModel>>> searchSocialAccountContacts(@Path("channel_id") String channel_id, @Path("type") String type, @Path("id") String id, @Query("key") String key);

    /**
     * Shares its path with getChannelHistoryData but adds filters; any String filter left null is
     * omitted from the query, so callers can pass null for the ones they don't use. maxResults is
     * always sent.
     */
    @GET("channels/{channel_id}/histories")
    Call<ResponseModel<BroadcastHistoryResponse>> searchChannelBroadcastHistory(@Path("channel_id") String channel_id, @Query("maxResults") int maxResults, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("categoryId") String categoryId, @Query("title") String title, @Query("userName") String userName, @Query("sortDirection") String sortDirection, @Query("sort") String sort);

    @GET("channels/{channel_id}/scheduled")
    Call<ResponseModel<BroadcastScheduleResponse>> getBroadcastScheduleList(@Path("channel_id") String channel_id, @Query("maxResults") int maxResults);

    /**
     * Follows the next-page URL from a BroadcastScheduleResponse; the first page comes from
     * getBroadcastScheduleList.
     */
    @GET
    Call<ResponseModel<BroadcastScheduleResponse>> getBroadcastSchedulePagedList(@Url String nextUrl);

    /**
     * The event id is an int here, while getBroadcastStatus takes event ids as Strings, so callers
     * must convert between the two.
     */
    @Headers("Accept: application/json")
    @PUT("channels/{channel_id}/scheduled/{event_id}")
    Call<Void> editBroadcastSchedule(@Path("channel_id") String channel_id, @Path("event_id") int event_id, @Body BroadcastSchedule broadcastSchedule);

    @Headers("Accept: application/json")
    @POST("channels/{channel_id}/scheduled")
    Call<Void> postBroadcastSchedule(@Path("channel_id") String channel_id, @Body PostBroadcastSchedule postBroadcastSchedule);

    @DELETE("channels/{channel_id}/scheduled/{event_id}")
    Call<Void> deleteBroadcastSchedule(@Path("channel_id") String channel_id, @Path("event_id") int event_id);

    @Headers("Accept: application/json")
    @POST("channels/{channel_id}/announcement")
    Call<ResponseModel<AnnouncementResponse>> postBroadcastAnnouncement(@Path("channel_id") String channel_id, @Body PostBroadcastAnnouncement postBroadcastAnnouncement);

    /**
     * Takes the same PostBroadcastAnnouncement type used for creation, although the parameter name
     * says broadcastSchedule.
     */
    @Headers("Accept: application/json")
    @PUT("channels/{channel_id}/announcement/{event_id}")
    Call<Void> editBroadcastAnnouncement(@Path("channel_id") String channel_id, @Path("event_id") int event_id, @Body PostBroadcastAnnouncement broadcastSchedule);

    @POST("logout")
    Call<Void> logOutStation();

    /**
     * Returns a bare JSON array rather than a ResponseModel, so Gson must be able to read the
     * top-level array straight into NASVolume items.
     */
    @GET("cgi-bin/filemanager/utilRequest.cgi")
    @Headers("Accept: application/json")
    Call<ArrayList<NASVolume>> getNASVolume(@Query("func") String func, @Query("hidden_file") int hiddenFile, @Query("is_iso") int is_iso, @Query("node") String node, @Query("sid") String sid);

    /**
     * All four appRequest.cgi calls share one path and differ only in their query parameters; this
     * one and the next two return raw ResponseBody, leaving the format to the caller to parse.
     */
    @GET("cgi-bin/application/appRequest.cgi")
    @Headers("Accept: application/json")
    Call<ResponseBody> getQPKGInstall(@Query("action") String action, @Query("subfunc") String subfunc, @Query("sid") String sid);

    /**
     * getStatus and apply are ints, so they are always sent, unlike the String parameters, which
     * are dropped when null.
     */
    @GET("cgi-bin/application/appRequest.cgi")
    @Headers("Accept: application/json")
    Call<ResponseBody> getQPKGInstallStatus(@Query("apply") int apply, @Query("subfunc") String subfunc, @Query("sid") String sid, @Query("getstatus") int getStatus);

    /**
     * The vol_id and qname values go in the query string, URL-encoded by Retrofit, so callers pass
     * them unescaped.
     */
    @GET("cgi-bin/application/appRequest.cgi")
    @Headers("Accept: application/json")
    Call<ResponseBody> installQPKG(@Query("apply") int apply, @Query("subfunc") String subfunc, @Query("sid") String sid, @Query("qname") String qname, @Query("isZip") int isZip, @Query("vol_id") String vol_id);

    /**
     * The response body is discarded, so whether the enable worked can only be judged from the
     * HTTP status.
     */
    @GET("cgi-bin/application/appRequest.cgi")
    @Headers("Accept: application/json")
    Call<Void> enableQPKG(@Query("apply") int apply, @Query("subfunc") String subfunc, @Query("sid") String sid, @Query("qname") String qname);

    /**
     * Returns the same ResponseModel wrapper as the other JSON endpoints, with the status in
     * CDNResponse.
     */
    @GET("cdn/status")
    Call<ResponseModel<CDNResponse>> getCDNStatus();
}
