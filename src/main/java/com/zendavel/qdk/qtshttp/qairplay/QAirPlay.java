/*
 * Drives playback on AirPlay devices through a server's HTTP interface. A sign-in call gets a
 * session ID, and each later call builds an api.php URL from the host, port, device ID and that
 * ID, sends it with doGet or doPost and reads the JSON reply. login must run first: it sets the
 * scheme and port in mHttpPrefix and mWebPort and stores the SID in mSession, and every later URL
 * uses them. A reply is checked by searching its text for "status" and then reading the status
 * field. Every api.php command treats STATUS_SUCCESS as success, while sign-in expects 1; failures
 * surface as QtsHttpException subclasses, except in the playlist calls, which can return null.
 */
package com.zendavel.qdk.qtshttp.qairplay;

import android.content.Context;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpSession;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNetworkConnectionFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpParameterInvalidException;
import com.lanmetro.common.library.util.QCL_EncodeStringHelper;
import com.lanmetro.common.library.util.QCL_PasswordEncode;
import com.lanmetro.debugtools.DebugLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds one session, so its SID, scheme and port are shared by every call made on it.
 */
public class QAirPlay implements QAirPlayInterface {
	public static final String DEVICE_TYPE_AIRPLAY		 		= "Airplay";		// airplay device

	private static final String TAG						 		= "[QAirPlay]---";
	
	/**
	 * The status value that api.php replies use for success; the sign-in reply in login expects 1
	 * instead.
	 */
	private static final int STATUS_SUCCESS						= 0;
	
	/**
	 * The dur sent for a photo with no positive duration of its own, when the list holds more than
	 * one item.
	 */
	private static final int DEFAULT_SLIDESHOW_FREEZETIME = 3; // three seconds
	/**
	 * Used as dur in place of DEFAULT_SLIDESHOW_FREEZETIME when the list passed to
	 * addMediaListToPlayList holds exactly one item.
	 */
	private static final int DEFAULT_SHOW_ONE_FREEZETIME = 999;
	
	/**
	 * Wire names for the transition effects; convertPhotoEffect and convertPhotoEffectToString map
	 * between these names and PhotoTransitionEffect.
	 */
	private static final String PHOTO_EFFECT_NONE		 		= "none";
	private static final String PHOTO_EFFECT_LEFT				= "left";
	private static final String PHOTO_EFFECT_RIGHT				= "right";
	private static final String PHOTO_EFFECT_DISSOLVE			= "dissolve";
	
	/**
	 * The 62 characters that randomString draws playlist item IDs from.
	 */
	private static final String mAlphabets 		= "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * A single generator shared by all instances through the static randomString.
	 */
	private static Random mRandom 				= new Random();
	private static ArrayList<HashMap<String, String>> mPlaylist	= new ArrayList<HashMap<String, String>>();
	
	/**
	 * The scheme and port start as http and 80, and login replaces them based on the session's
	 * secure flag, so a URL built before login uses these defaults.
	 */
	private String mWebPort		  				= "80";
	private String mHttpPrefix	  				= "http";
	/**
	 * Holds the settings from the constructor and the SID that login stores; doGet and doPost read
	 * its timeout.
	 */
	private QtsHttpSession mSession				= new QtsHttpSession();
	
    public enum PhotoTransitionEffect {
    	None,			// none
    	Left,           // slide to left
    	Right,			// slide to right
    	Dissolve,       // dissolve to next
    }
	
    /**
     * Matches without regard to case, so "LEFT" gives Left; any unknown text falls through to
     * Dissolve, including the empty string that jsonParser returns for a missing key.
     */
    private PhotoTransitionEffect convertPhotoEffect(final String photoEffect){
    	return photoEffect.equalsIgnoreCase(PHOTO_EFFECT_NONE) ? PhotoTransitionEffect.None : photoEffect.equalsIgnoreCase(PHOTO_EFFECT_LEFT) ? PhotoTransitionEffect.Left : photoEffect.equalsIgnoreCase(PHOTO_EFFECT_RIGHT) ? PhotoTransitionEffect.Right : PhotoTransitionEffect.Dissolve;
    }
    
    /**
     * The inverse of convertPhotoEffect for the four values; the result is sent as a photo's
     * transition field.
     */
    private String convertPhotoEffectToString(final PhotoTransitionEffect photoEffect){
    	String ret = "";
    	switch(photoEffect){
    	case None:
    		ret =  PHOTO_EFFECT_NONE;
    		break;
    	case Left:
    		ret =  PHOTO_EFFECT_LEFT;
    		break;
    	case Right:
    		ret = PHOTO_EFFECT_RIGHT;
    		break;
    	case Dissolve:
    		ret = PHOTO_EFFECT_DISSOLVE;
    		break;
    	default:
    		ret = PHOTO_EFFECT_DISSOLVE;
    		break;
    	}
    	return ret;
    }
	
	/**
	 * Copies the server details and both ports into the session; login decides later which of
	 * portNum and sslPortNum is used.
	 */
	public QAirPlay(QtsHttpServerInfo serverInfo, int portNum, int sslPortNum,String agentName, int timeoutTime, Context context) {
		mSession.setHostName(serverInfo.getHostName());
		mSession.setComputerName(serverInfo.getComputerName());
		mSession.setUserName(serverInfo.getUserName());
		mSession.setPassword(serverInfo.getPassword());
		mSession.setSecureConnection(serverInfo.isSecureMode());
		mSession.setPortNum(portNum);
		mSession.setSSLPortNum(sslPortNum);
		mSession.setAgentName(agentName);
		mSession.setTimeOutMilliseconds(timeoutTime);
		mSession.setContext(context);
	}
	
	public boolean isLogin(){
		String sid = mSession.getSID();
		
		// A null SID, or one made only of whitespace, counts as not logged in.
		return (sid == null) ? false : (sid.trim().length() == 0) ? false : true;
	}
	
	
	@Override
	public void login(QtsHttpCancelController cancel) throws Exception {
		try {
			// Picks the scheme and port from the secure flag; for example, secure mode with
			// sslPortNum 443 gives https and 443 for this URL and every later one.
			mHttpPrefix		  			= (mSession.isSecureConnection()) ? "https" : "http";
			if(mSession.isSecureConnection()){
				mWebPort = String.valueOf(mSession.getSSLPortNum());
			}else{
				mWebPort = String.valueOf(mSession.getPortNum());
			}
			String encoded_userName 	= QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(mSession.getUserName(), "UTF-8"));
			String encoded_password 	= QCL_PasswordEncode.ezEncode(mSession.getPassword());
			String destUrl              = mHttpPrefix + String.format("://%s:%s/airplay/signin.php?cmd=sign_in", 
													mSession.getHostName(),mWebPort);
			
			
			// the password goes in the request body, out of the URL and the log
			DebugLog.log(TAG +"destUrl: "+ destUrl);
			// doPost returns an empty string on any connection or HTTP error; that reply lacks
			// status, so login ends without an exception and without setting a SID.
			String response = doPost(destUrl, false, String.format("uid=%s&pwd=%s", encoded_userName, encoded_password));
			
			DebugLog.log(TAG +"response: "+ response);
			if(response.contains("status")){
				JSONObject root = new JSONObject(response);
				// Sign-in reports success as 1, not as STATUS_SUCCESS.
				if(root.getInt("status")!= 1){
					//authorization failed
					QtsHttpException qtse = (QtsHttpException)new QtsHttpAuthorizationFailedException();
					throw qtse;
				}else{
					String sid = root.getString("sid");
					// isLogin checks this SID, and every api.php URL carries it.
					mSession.setSID(sid);
				}
			}
		} catch (QtsHttpAuthorizationFailedException e) {
			// Both handlers log and rethrow, so callers see the original exception type.
			DebugLog.log(e);
			throw e;
		} catch (Exception e) {
			DebugLog.log(e);
			throw e;
		}
		
	}
	

	@Override
	public ArrayList<Device> getDeviceList(QtsHttpCancelController cancel) throws Exception {
		ArrayList<Device> deviceList = new ArrayList<Device>();
		try {
			String destUrl = "";
			// With an empty SID the URL stays empty. new URL then fails inside doGet, doGet
			// returns an empty string, and this method returns null instead of a list.
			if(mSession.getSID().length() > 0){
				destUrl = mHttpPrefix + String.format("://%s:%s/airplay/api.php?cmd=list&sid=%s", 
						mSession.getHostName(),mWebPort,mSession.getSID());
			}
			
			DebugLog.log(TAG +"destUrl: "+ destUrl);
			String response = doGet(destUrl,false);
			DebugLog.log(TAG +"response: "+ response);
	
			// A reply without status, including the empty reply from a failed request, gives null
			// instead of an exception.
			if(response.contains("status")){
				JSONObject root = new JSONObject(response);
				
				if(root.getInt("status")!= STATUS_SUCCESS){
					//authorization failed
					QtsHttpException qtse = (QtsHttpException)new QtsHttpAuthorizationFailedException();
					throw qtse;
				}else{
					// The devices value is read as text and parsed again as an array. Each device
					// must carry all five keys, or getString throws and the error propagates to
					// the caller.
					JSONArray deviceJsonArray = new JSONArray(root.getString("devices").toString());
					for(int i=0;i<deviceJsonArray.length();i++){  
						JSONObject obj = deviceJsonArray.getJSONObject(i);  
						if(obj != null){
						
							DebugLog.log("Device ID: "+obj.getString("device_id"));
							
							Device device = new Device(obj.getString("device_id"), obj.getString("device_name"), obj.getString("mac"), obj.getString("protovers"), obj.getString("model"), DEVICE_TYPE_AIRPLAY);
							deviceList.add(device);
						}
					} 
				}
			}else{
				deviceList = null;
			}
		} catch (Exception e) {
			DebugLog.log(e);
			throw e;
		}
		return deviceList;
	}

	@Override
	public DeviceStatus getDeviceStatus(String deviceID,QtsHttpCancelController cancel) throws Exception {
		DeviceStatus deviceStatus = new DeviceStatus();
		try {
			String destUrl = "";
			// A null or empty deviceID leaves the URL empty, so doGet returns an empty string and
			// the network-failure branch below throws.
			if(deviceID != null && deviceID.length() > 0 ){
				destUrl = mHttpPrefix + String.format("://%s:%s/airplay/api.php?cmd=status&d=%s&sid=%s", 
						mSession.getHostName(),mWebPort, deviceID,mSession.getSID());
			}
			DebugLog.log(TAG +"destUrl: "+ destUrl);
			String response = doGet(destUrl,false);
			DebugLog.log(TAG +"response: "+ response);
			// The text search only screens the reply; it must still parse as a JSON object with an
			// integer status.
			if(response== null || response.length()== 0 || !response.contains("status")){
				//can not connect to server....network connection error
				QtsHttpException qtse = (QtsHttpException)new QtsHttpNetworkConnectionFailedException();
				throw qtse;
			}else{
				JSONObject root = new JSONObject(response);
			
				int status=	root.getInt("status");	
				// status is stored before the check, but a non-success value throws, so the object
				// is then not returned.
				deviceStatus.setStatus(status);
				if(status == STATUS_SUCCESS){
					// Each absent field falls back to an empty string, so callers get "" rather
					// than null.
					String message = jsonParser(root,"message");
					deviceStatus.setMessage(message);
					
					String playItemID = jsonParser(root,"playitem_id");
					deviceStatus.setPlayitemID(playItemID);
					
					String duration = jsonParser(root,"duration");
					deviceStatus.setDuration(duration);
					
					String position = jsonParser(root,"position");
					deviceStatus.setPosition(position);
					
					String currentItem = jsonParser(root,"current_item");
					deviceStatus.setCurrentItem(currentItem);
					
					String pl_md5 = jsonParser(root,"pl_md5");
					deviceStatus.setPlMd5(pl_md5);
					
				}else{
					//authorization failed
					QtsHttpException qtse = (QtsHttpException)new QtsHttpAuthorizationFailedException();
					throw qtse;
				}
			}
		} catch (Exception e) {
			DebugLog.log(e);
			throw e;
		}
		return deviceStatus;
	}


	@Override
	public PlayListStatus getPlayListStatus(String deviceID, QtsHttpCancelController cancel) throws Exception {
		// This stays null when the server reports a non-success status, and that case returns null
		// without throwing.
		PlayListStatus playListStatus = null; ;
		try {
			HashMap<String, Object> hash = new HashMap<String, Object>();
			String destUrl = "";
			if(deviceID != null && deviceID.length() > 0){
				destUrl = mHttpPrefix + String.format("://%s:%s/airplay/api.php?cmd=playlist_status&d=%s&sid=%s", 
						mSession.getHostName(), mWebPort, deviceID, mSession.getSID());
				DebugLog.log(TAG + "destUrl: "+ destUrl);
			}
			String response = doGet(destUrl, false);

			DebugLog.log(TAG + "response: "+ response);
			if(response== null || response.length()== 0 || !response.contains("status")){
				//can not connect to server
				QtsHttpException qtse = (QtsHttpException)new QtsHttpNetworkConnectionFailedException();
				throw qtse;
			}else{
				JSONObject root = new JSONObject(response);
				int status=	root.getInt("status");
				if(status == STATUS_SUCCESS){
					playListStatus = new PlayListStatus();
					playListStatus.setStatus(status);
					
					String message = jsonParser(root,"message");
					playListStatus.setMessage(message);
					
					String pl_md5 = jsonParser(root,"pl_md5");
					playListStatus.setPlMd5(pl_md5);

					//media items
					JSONArray playlist = root.getJSONArray("items");
					ArrayList<PlayItem> playItemList = new ArrayList<PlayItem>();
					
					// An empty items array leaves playItemList empty, so callers get an empty
					// list, not null.
					if(playlist == null || playlist.length() <= 0){
						
					}else{
						
					for (int i = 0 ;i<playlist.length();i++){
						PlayItem item = new PlayItem();
						String playItemID = jsonParser(playlist.getJSONObject(i),"id");
						item.setID(playItemID);
						
						String type = jsonParser(playlist.getJSONObject(i),"type");
						item.setMediaType(type);
						
						String url = jsonParser(playlist.getJSONObject(i),"url");
						item.setFileURL(url);
						// meta arrives as a nested object that is read back as text and parsed
						// again. If meta is missing, parsing the empty string throws and the whole
						// call fails.
						JSONObject meta = new JSONObject(jsonParser(playlist.getJSONObject(i),"meta"));
						DebugLog.log(TAG+"fime name: "+ jsonParser(meta,"name"));
						
						String name = jsonParser(meta, "name");
						item.setName(name);
						
						String extension = jsonParser(meta,"ext");
						item.setExtenstion(extension);
						
						// Only the type "photo", matched with case, carries dur and transition;
						// other types keep PlayItem's defaults.
						if(type.equals("photo")){
							String duration = jsonParser(playlist.getJSONObject(i),"dur");
							if(duration.length() > 0){
								// An empty dur is skipped, but text that is not a number throws
								// NumberFormatException and fails the whole call.
								item.setPhotoDuration(Integer.valueOf(duration));
							}
							
							String transition = jsonParser(playlist.getJSONObject(i),"transition");
							PhotoTransitionEffect pte = convertPhotoEffect(transition);
							item.setPhotoEffect(pte);
						}
						
						
						playItemList.add(item);
					};
					}
					playListStatus.setMediaItems(playItemList);
					
					String currentItem = jsonParser(root,"current_item");
					playListStatus.setCurrentItem(currentItem);
					
					hash.put("playlist_info", playItemList);

				}
			}
		} catch (Exception e) {
			// Every exception in this method, parse errors included, is reported as a network
			// failure.
			QtsHttpException qtse = (QtsHttpException)new QtsHttpNetworkConnectionFailedException();
			throw qtse;
		}
		return playListStatus;
	}
	
	

	@Override
	public PlayListStatus addMediaListToPlayList(String deviceID,
			ArrayList<MediaItem> fileList, boolean startNewPlayList, QtsHttpCancelController cancel) throws Exception {
		PlayListStatus playListStatus = null;
		try {
			
			// An empty fileList sends no request and returns null.
			if(fileList.size() > 0){
				if(deviceID == null || deviceID.length() <= 0){
					//illegal parameter
					QtsHttpException qtse = (QtsHttpException)new QtsHttpParameterInvalidException();
					// The catch below logs this exception and turns it into a null result, as it
					// does for every other failure in this method.
					throw qtse;
				}
				// keep_playing=1 is sent on every call.
				String destUrl = mHttpPrefix + String.format("://%s:%s/airplay/api.php?cmd=playlist&d=%s&keep_playing=1&sid=%s", 
						mSession.getHostName(), mWebPort, deviceID, mSession.getSID());
			
				JSONArray playList = new JSONArray(); 

					
					int slideShowFreezeTime = DEFAULT_SLIDESHOW_FREEZETIME;
					
					if (fileList.size() == 1){
						// freeze the only one item to simulate one photo show
						slideShowFreezeTime = DEFAULT_SHOW_ONE_FREEZETIME;
					}
					
					for (MediaItem item : fileList) {
						JSONObject fileJsonObj = new JSONObject();  
						JSONObject metaJsonObj = new JSONObject();
						// Each item gets a new 8-character ID from randomString.
						fileJsonObj.put("id", randomString(8));
						if (item.getMediaType().equals("photo")) {
							fileJsonObj.put("type", "photo");
							
							// A photo's own positive duration wins. Otherwise dur is 3, or 999
							// when the list holds one item; for example, two photos with duration
							// 0 get dur 3 each.
							if(item.getPhotoDuration() > 0){
								metaJsonObj.put("dur", item.getPhotoDuration());
							}else{
								metaJsonObj.put("dur", slideShowFreezeTime);
							}
							
							String transitionValue = convertPhotoEffectToString(item.getPhotoEffect());
							metaJsonObj.put("transition", transitionValue);
						} else {
							// Every type other than photo is sent as play, with no dur or
							// transition.
							fileJsonObj.put("type", "play");
						}
					
						
						metaJsonObj.put("name", item.getName());
						
						fileJsonObj.put("meta", metaJsonObj);
						String urlPath = item.getFileURL();
						fileJsonObj.put("url", urlPath);
						playList.put(fileJsonObj);
					}
					
					// The body is the JSON array itself, with one object per item holding id,
					// type, meta and url.
					String postData = playList.toString();
					DebugLog.log("destUrl: " + destUrl);
					 
					String response = doPost(destUrl, false, postData);
					
					DebugLog.log(TAG+ "response: "+ response);
					if(response.contains("status")){
						JSONObject root = new JSONObject(response);
					
						int status=	root.getInt("status");	
						// A non-success status leaves playListStatus null; unlike
						// getPlayListStatus, this method does not read items from the reply.
						if(status == STATUS_SUCCESS){
							playListStatus = new PlayListStatus();
							playListStatus.setStatus(status);
							
							String message = jsonParser(root,"message");
							playListStatus.setMessage(message);
							
							String pl_md5 = jsonParser(root,"pl_md5");
							playListStatus.setPlMd5(pl_md5);
							
						}
					}
						
					}
		} catch (Exception e) {
			// Exceptions are logged and not rethrown, so any failure reaches the caller as a null
			// return.
			DebugLog.log(e);
		}
		return playListStatus;
	}


	
	@Override
	public void playPlayList(String deviceID, String playItemID, String md5, QtsHttpCancelController cancel) throws Exception {
		// Unlike the other commands, this method has no catch block, so exceptions reach the
		// caller without being logged here.
		if(deviceID == null || deviceID.length() <= 0){
			//illegal parameter
			QtsHttpException qtse = (QtsHttpException)new QtsHttpParameterInvalidException();
			throw qtse;
		}
		// playItemID and md5 are put into the URL as given; md5 is sent as the pl_md5 parameter.
		String destUrl = mHttpPrefix + String.format("://%s:%s/airplay/api.php?cmd=playlist_goto&d=%s&id=%s&pl_md5=%s&sid=%s", 
				mSession.getHostName(), mWebPort, deviceID, playItemID, md5, mSession.getSID());
		
		DebugLog.log("destUrl: "+ destUrl);
		String response = doGet(destUrl,false);
		DebugLog.log("response: "+ response);
		
		// doGet returns an empty string, not null, when a request fails, so a failed request
		// reaches the last branch and throws a plain QtsHttpException.
		if(response== null){
			//can not connect to server......
			QtsHttpException qtse = (QtsHttpException)new QtsHttpNetworkConnectionFailedException();
			throw qtse;
		}
		else if(response.contains("status")){
			JSONObject root = new JSONObject(response);
			int status=	root.getInt("status");	
			if(status != STATUS_SUCCESS){
				//authorization failed
				QtsHttpException qtse = (QtsHttpException)new QtsHttpAuthorizationFailedException();
				throw qtse;
			}
		}else{
			//unknown error
			QtsHttpException qtse = new QtsHttpException();
			throw qtse;
		}
	}
	
	/**
	 * pause, resume, stop and seek share one pattern. Each checks deviceID, sends one GET, throws
	 * a network failure for an empty reply or one without status, and throws an authorization
	 * failure for any non-success status.
	 */
	@Override
	public void pause(String deviceID, QtsHttpCancelController cancel) throws Exception {
		try {
			if(deviceID == null || deviceID.length() <= 0){
				//illegal parameter
				QtsHttpException qtse = (QtsHttpException)new QtsHttpParameterInvalidException();
				throw qtse;
			}
			String destUrl = mHttpPrefix + String.format("://%s:%s/airplay/api.php?cmd=pause&d=%s&sid=%s", 
					mSession.getHostName(), mWebPort, deviceID, mSession.getSID());
		
			DebugLog.log("destUrl: "+ destUrl);
			String response = doGet(destUrl,false);
			DebugLog.log("response: "+ response);
			
			if(response== null || response.length()== 0 || !response.contains("status")){
				//can not connect to server
				QtsHttpException qtse = (QtsHttpException)new QtsHttpNetworkConnectionFailedException();
				throw qtse;
			}else{
				JSONObject root = new JSONObject(response);
				int status=	root.getInt("status");	
				if(status != STATUS_SUCCESS){
					//authorization failed
					QtsHttpException qtse = (QtsHttpException)new QtsHttpAuthorizationFailedException();
					throw qtse;
				}
			}
		} catch (Exception e) {
			DebugLog.log(e);
			throw e;
		}
		
	}

	@Override
	public void resume(String deviceID, QtsHttpCancelController cancel) throws Exception {
		try {
			
			if(deviceID == null || deviceID.length() <= 0){
				//illegal parameter
				QtsHttpException qtse = (QtsHttpException)new QtsHttpParameterInvalidException();
				throw qtse;
			}
			String destUrl = mHttpPrefix + String.format("://%s:%s/airplay/api.php?cmd=resume&d=%s&sid=%s", 
					mSession.getHostName(), mWebPort, deviceID, mSession.getSID());
			

			DebugLog.log("destUrl: "+ destUrl);
			String response = doGet(destUrl,false);
			DebugLog.log("response: "+ response);
			
			if(response== null || response.length()== 0 || !response.contains("status")){
				//can not connect to server
				QtsHttpException qtse = (QtsHttpException)new QtsHttpNetworkConnectionFailedException();
				throw qtse;
			}else{
				JSONObject root = new JSONObject(response);
				int status=	root.getInt("status");	
				if(status != STATUS_SUCCESS){
					//authorization failed
					QtsHttpException qtse = (QtsHttpException)new QtsHttpAuthorizationFailedException();
					throw qtse;
				}
			}
			
		} catch (Exception e) {
			DebugLog.log(e);
			throw e;
		}
	}

	@Override
	public void stop(String deviceID, QtsHttpCancelController cancel) throws Exception {
		try {
			if(deviceID == null || deviceID.length() <= 0){
				//illegal parameter
				QtsHttpException qtse = (QtsHttpException)new QtsHttpParameterInvalidException();
				throw qtse;
			}
			String destUrl = mHttpPrefix + String.format("://%s:%s/airplay/api.php?cmd=stop&d=%s&sid=%s", 
					mSession.getHostName(), mWebPort, deviceID, mSession.getSID());

			DebugLog.log("destUrl: "+ destUrl);
			String response = doGet(destUrl,false);
			DebugLog.log("response: "+ response);
			
			if(response== null || response.length()== 0 || !response.contains("status")){
				//can not connect to server
				QtsHttpException qtse = (QtsHttpException)new QtsHttpNetworkConnectionFailedException();
				throw qtse;
			}else{
				JSONObject root = new JSONObject(response);
				int status=	root.getInt("status");	
				if(status != STATUS_SUCCESS){
					//authorization failed
					QtsHttpException qtse = (QtsHttpException)new QtsHttpAuthorizationFailedException();
					throw qtse;
				}
			}
		} catch (Exception e) {
			DebugLog.log(e);
			throw e;
		}
	}
	
	@Override
	public void seek(String deviceID, long sec, QtsHttpCancelController cancel) throws Exception {
		try {
			if(deviceID == null || deviceID.length() <= 0){
				//illegal parameter
				QtsHttpException qtse = (QtsHttpException)new QtsHttpParameterInvalidException();
				throw qtse;
			}
			// The position is sent as the decimal text of sec; for example, 90 gives pos=90.
			String duration = String.valueOf(sec);
			String destUrl = mHttpPrefix + String.format("://%s:%s/airplay/api.php?cmd=scrub&d=%s&pos=%s&sid=%s", 
					mSession.getHostName(), mWebPort, deviceID, duration, mSession.getSID());
			

			DebugLog.log("destUrl: "+ destUrl);
			String response = doGet(destUrl,false);
			DebugLog.log("response: "+ response);
			
			if(response== null || response.length()== 0 || !response.contains("status")){
				//can not connect to server
				QtsHttpException qtse = (QtsHttpException)new QtsHttpNetworkConnectionFailedException();
				throw qtse;
			}else{
				JSONObject root = new JSONObject(response);
				int status=	root.getInt("status");	
				if(status != STATUS_SUCCESS){
					//authorization failed
					QtsHttpException qtse = (QtsHttpException)new QtsHttpAuthorizationFailedException();
					throw qtse;
				}
			}
		} catch (Exception e) {
			DebugLog.log(e);
			throw e;
		}
	}
	
	/**
	 * Draws len characters at random from mAlphabets; with len 8 there are 62^8 possible IDs.
	 */
	private static String randomString(int len) {
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++)
			sb.append(mAlphabets.charAt(mRandom.nextInt(mAlphabets.length())));

		return sb.toString();
	}
	
	/**
	 * Returns the value as text, or an empty string when the key is absent or can't be read, so
	 * callers need no has check; org.json's getString turns numbers into text.
	 */
	private static String jsonParser(JSONObject jsonobj, String key){
		String key_value = "";
		try {
			key_value = (jsonobj.has(key)) ? jsonobj.getString(key) : "";
		} catch (JSONException e) {
			DebugLog.log(e);
		}
		return key_value;
	}
	
	/**
	 * Returns the whole body with a newline after each line, or an empty string if the request
	 * fails before reading starts. Every call in this class passes useSSL as false, and that
	 * branch still serves https URLs because HttpsURLConnection extends HttpURLConnection.
	 */
	public String doGet(String url, boolean useSSL){																			
		HttpURLConnection connection = null ;
		HttpsURLConnection sslconnection = null;
		StringBuilder stringBuilder = null;
		
		try{
			
			URL dest = new URL(url);
			BufferedReader reader;
			if(useSSL){
				sslconnection = (HttpsURLConnection) dest.openConnection();
				
				sslconnection.setUseCaches(false);
				sslconnection.setDoInput(true); 							// Allow Inputs
				sslconnection.setDoOutput(false);
				sslconnection.setRequestMethod("GET");
				// One timeout value in milliseconds bounds both the connect and each read;
				// HttpURLConnection treats 0 as no limit.
				int timeoutTime = mSession.getTimeOutMilliseconds();
				sslconnection.setConnectTimeout(timeoutTime);
				sslconnection.setReadTimeout(timeoutTime);
				sslconnection.connect();
				reader = new BufferedReader(new InputStreamReader(sslconnection.getInputStream()));
			}else{
				connection = (HttpURLConnection) dest.openConnection();
				
				connection.setUseCaches(false);
				connection.setDoInput(true); 							// Allow Inputs
				connection.setDoOutput(false);
				connection.setRequestMethod("GET");
				int timeoutTime = mSession.getTimeOutMilliseconds();
				connection.setConnectTimeout(timeoutTime);
				connection.setReadTimeout(timeoutTime);
				connection.connect();
				// getInputStream throws for HTTP error statuses, so an error reply comes back from
				// this method as an empty string.
				reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			}
			
			stringBuilder = new StringBuilder();
			
			String line = null;
			
			while ((line = reader.readLine()) != null) {
			 stringBuilder.append(line + "\n");
			}
			reader.close();
		} catch (Exception e){
			DebugLog.log(e);
		} finally {
			//no matter what condition cause out from try expression, the connection need to disconnect
			if (connection != null){
				connection.disconnect();
			}
			
			if(sslconnection !=null){
				sslconnection.disconnect();
			}
		}
		// a failed read still returns what was read so far
		return (stringBuilder != null) ? stringBuilder.toString() : "";
	}

	private String doPost(String url, boolean useSSL, String postData){																	
		HttpURLConnection connection = null ;
		HttpsURLConnection sslconnection = null;
		StringBuilder stringBuilder = null;
		try{
									
			// A null body returns an empty string before any connection opens.
			if(postData == null) return "";
			byte[] postDataParams = postData.getBytes("UTF-8");
			if(postDataParams == null) return ""; 
															
			URL dest = new URL(url);
		    BufferedReader reader;
		    if(useSSL){
				sslconnection = (HttpsURLConnection) dest.openConnection();
	    		
	    		sslconnection.setUseCaches(false);
	    		sslconnection.setDoInput(true); 							// Allow Inputs
	    		sslconnection.setDoOutput(true);							// Allow Outputs
	    		sslconnection.setRequestMethod("POST");
		    	int timeoutTime = mSession.getTimeOutMilliseconds();
		    	sslconnection.setConnectTimeout(timeoutTime);
		    	sslconnection.setReadTimeout(timeoutTime);
		    	// Fixed-length mode sets Content-Length to the body's byte count and must be set
		    	// before getOutputStream; for example, a body of 20 UTF-8 bytes sends exactly 20
		    	// bytes.
		    	sslconnection.setFixedLengthStreamingMode(postDataParams.length);

		    	DataOutputStream out = null;
		    		
		    	out 					= new DataOutputStream(sslconnection.getOutputStream());

				if (out != null){
					out.write(postDataParams);
				}
				reader = new BufferedReader(new InputStreamReader(sslconnection.getInputStream()));
			}else{
				connection = (HttpURLConnection) dest.openConnection();
	    		
	    		connection.setUseCaches(false);
	    		connection.setDoInput(true); 							// Allow Inputs
	    		connection.setDoOutput(true);							// Allow Outputs
	    		connection.setRequestMethod("POST");
		    	int timeoutTime = mSession.getTimeOutMilliseconds();
		    	connection.setConnectTimeout(timeoutTime);
		    	connection.setReadTimeout(timeoutTime);
		    	connection.setFixedLengthStreamingMode(postDataParams.length);

				DataOutputStream out = null; 

				out = new DataOutputStream(connection.getOutputStream());

				if (out != null){
					out.write(postDataParams);
				}
				// Reading the response is what completes the request; an HTTP error status throws
				// here, and the method then returns an empty string.
				reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			}

			stringBuilder = new StringBuilder();
			
			String line = null;
			
			while ((line = reader.readLine()) != null) {
				  stringBuilder.append(line + "\n");
			}
			reader.close();
		} catch (Exception e){
			DebugLog.log(e);
		} finally {
			//no matter what condition cause out from try expression, the connection need to disconnect
			if (connection != null){
				connection.disconnect();
			}
			if(sslconnection !=null){
				sslconnection.disconnect();
			}
		}
		
		// a failed read still returns what was read so far
		return (stringBuilder != null) ? stringBuilder.toString() : "";
	}
}
