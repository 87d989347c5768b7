/*
 * Implements the mail-station client over HTTP. Each method builds a URL against the station's
 * mail API (api.php) or file manager (filemanager.php) from the shared QtsHttpSession's scheme,
 * host, port and session id. It sends the request through QtsHttpConnection, either as a GET via
 * setRequest or as a form POST via doPost, or through MMSHTTTPHelper for uploads and downloads. It
 * then turns transport result codes and the JSON "status" field into exceptions or result objects.
 * login must succeed first: it stores the returned sid in mSid and in the session, and every later
 * URL reads it back with getSID. Mail listing and search share one private URL builder, and the
 * single session object also carries the request timeout, which several methods change per call.
 */
package com.zendavel.qdk.qtshttp.mailstation;

import android.content.Context;
import android.text.TextUtils;

import com.zendavel.qdk.qtshttp.IQtsHttpTransferedProgressListener;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.QtsHttpResponse;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpSession;
import com.zendavel.qdk.qtshttp.exception.Qmail.QtsMailAccountNotFoundException;
import com.zendavel.qdk.qtshttp.exception.Qmail.QtsMailFolderNotFoundException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNetworkTimeoutException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNotAuthorizedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpParameterInvalidException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpSSLCertificateException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpServerNotExistException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpStationNotEnabledException;
import com.zendavel.qdk.qtshttp.exception.QtsSendMailException;
import com.lanmetro.common.library.parser.QCL_JsonParser;
import com.lanmetro.common.library.util.QCL_EncodeStringHelper;
import com.lanmetro.common.library.datastruct.QCL_FileItem;
import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All methods read and write the one mSession field, including its timeout, so every call made on
 * an instance sees the connection settings, sid and timeout left by earlier calls.
 */
public class MailStation implements MailStationInterface {
	/**
	 * Charset for every URLEncoder.encode call and for the password bytes in login.
	 */
	private final static String ENC ="UTF-8";
	private final static String TAG=  "[QNAP]---";
	/**
	 * Connection settings plus sid for every request. Built once in the constructor and later
	 * changed by login, setmSid and the methods that adjust the timeout.
	 */
	private QtsHttpSession mSession = null;
	/**
	 * Sid from the last successful login or setmSid. Both paths also write it into mSession, which
	 * is where request URLs and isLogin actually read it.
	 */
	private String mSid;
    /**
     * Applied by composeMail and sendDraftMail when an attachment id is present, and restored in
     * their finally blocks; 180000 ms is three minutes.
     */
    private final static int WITH_ATTACHMENT_TIMEOUT = 180000; // 3 mins
	/**
	 * Model details captured by login on status 1. It stays null until then, and
	 * getStationInformation returns it as is.
	 */
	private MMSStationInfo stationInfo;
	/**
	 * Scheme prefixes picked by isSecureConnection in every URL builder; the port is picked by the
	 * same flag, so https always pairs with the SSL port.
	 */
	private static final String SSLOFF = "http://";
	private static final String SSLON = "https://";
	/**
	 * Timeout written to the session before list and search requests in getGeneralMailList; 120000
	 * ms is two minutes.
	 */
	private int longTimeout = 120000;
	private boolean isGetListWithoutThumbIndex=false;
	/**
	 * Copies every connection field from serverInfo into a new session, but takes the plain and
	 * SSL ports as separate arguments. Which port a request uses is decided later, per request, by
	 * the secure-mode flag. No network call happens here, so the instance has no sid until login
	 * or setmSid.
	 */
	public MailStation(QtsHttpServerInfo serverInfo, int portNum, int sslPortNum, String agentName,
					   int timeOutMilliseconds, Context context) {
		this.mSession = new QtsHttpSession();
		this.mSession.setHostName(serverInfo.getHostName());
		this.mSession.setComputerName(serverInfo.getComputerName());
		this.mSession.setUserName(serverInfo.getUserName());
		this.mSession.setPassword(serverInfo.getPassword());
		this.mSession.setSecureConnection(serverInfo.isSecureMode());
		this.mSession.setPortNum(portNum);
		this.mSession.setSSLPortNum(sslPortNum);
		this.mSession.setAgentName(agentName);
		this.mSession.setTimeOutMilliseconds(timeOutMilliseconds);
		this.mSession.setContext(context);
		this.mSession.setServerID(serverInfo.getServerID());
		this.mSession.setIsKeepCertificate(serverInfo.shouldKeepCertificate());
	}

	/**
	 * Logs in with the session's user name and password and keeps the returned sid. Transport
	 * codes 84 and 96 throw a plain QtsHttpException, 101 throws server-not-exist, 102 throws a
	 * certificate exception. JSON status 1 with a usable sid stores it and builds stationInfo.
	 * Status 3, or a sid that is null, empty or the text "null", throws
	 * QtsHttpAuthorizationFailedException. Any other status, or an empty body, returns normally
	 * without setting a sid, so callers should check isLogin afterwards.
	 */
	@Override
	public void login(QtsHttpCancelController cancel) throws Exception{
		// The user name is URL-encoded and then passed through replaceBlank before it goes into
		// the query string.
		String encodeuser = URLEncoder.encode(this.mSession.getUserName(), ENC);
		encodeuser = QCL_EncodeStringHelper.replaceBlank(encodeuser);
		Base64 base64 = new Base64(); 
		String password = this.mSession.getPassword();
		// Base64 of the UTF-8 password bytes. Example: the password "ab" is the bytes 0x61 0x62
		// and encodes to "YWI=".
		String encodePassword = new String(base64.encode(password.getBytes(ENC)));
		String destUrl = "";
		String prefix = "";
		int port = 0;
		// The same pair of secure-mode checks, one for the prefix and one for the port, repeats in
		// almost every request method below.
		if (this.mSession.isSecureConnection()) {
			prefix = SSLON;
		} else {
			prefix = SSLOFF;
		}
		if (this.mSession.isSecureConnection()) {
			port = this.mSession.getSSLPortNum();
		} else {
			port = this.mSession.getPortNum();
		}
		String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
		destUrl = String.format("%s/qmail/mailapi/api.php?func=login&user=%s&pwd=%s", 
				HostnamePort, encodeuser, encodePassword);
		// Copy of the URL with the raw user name and the password replaced by "***". Only this
		// copy is passed to DebugLog in this method.
		String logUrl = String.format("%s/qmail/mailapi/api.php?func=login&user=%s&pwd=%s",
				HostnamePort, this.mSession.getUserName(), "***");
        DebugLog.log("destUrl: " + logUrl);
		QtsHttpResponse retRequest;
		QtsHttpException qtse;
		DebugLog.log(TAG+"login destUrl:"+logUrl);
		// The caller's cancel controller is passed through, so a login can be aborted from
		// outside.
		retRequest = QtsHttpConnection.setRequest(this.mSession, destUrl, cancel);
		// Only these four transport codes are turned into exceptions here. Every other code falls
		// through to reading the body.
		switch( retRequest.getResponseCode()){
			case 84:
			case 96:
				qtse = new QtsHttpException();
				throw qtse;
			case 101:
				qtse = new QtsHttpServerNotExistException(); 
				throw qtse;
			case 102:
				qtse = new QtsHttpSSLCertificateException();
				throw qtse;
		}
		
		String jsonString = retRequest.getContent();			
		DebugLog.log(TAG+"login JsonString:"+jsonString);
		try {
			if (jsonString != null && !jsonString.isEmpty()) {
				QCL_JsonParser parser = new QCL_JsonParser(jsonString);
				// parseInt throws NumberFormatException when status is missing or not numeric. The
				// generic catch below prints that exception and rethrows it.
				int status_value = Integer.parseInt(parser.getTagValue("status"));
				switch (status_value){
				case 1:
					this.mSid = parser.getTagValue("sid");
					// The literal text "null" counts as a missing sid, the same as null or empty.
					if (this.mSid == null || this.mSid.equals("null") || this.mSid.isEmpty()) {
						throw new QtsHttpAuthorizationFailedException();
					}
					// The model tag holds a nested JSON object, which is parsed separately to read
					// modelName and displayModelName.
					QCL_JsonParser modelParser = new QCL_JsonParser(parser.getTagValue("model"));
					// The sid is stored in the session before stationInfo is built, because every
					// later URL reads it through getSID.
					this.mSession.setSID(this.mSid);
					stationInfo = new MMSStationInfo();
					stationInfo.setSid(this.mSid);
					stationInfo.setModelName(modelParser.getTagValue("modelName"));
					stationInfo.setDisplayModelName(modelParser.getTagValue("displayModelName"));
					break;
				case 3:
					throw new QtsHttpAuthorizationFailedException();
			}
		  }
		} catch (QtsHttpAuthorizationFailedException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return;
	}
	
	/**
	 * Needs a non-blank session SID; otherwise it throws QtsHttpNotAuthorizedException before
	 * sending anything. The request uses a new cancel controller rather than one from the caller.
	 * Status 0 throws QtsHttpAuthorizationFailedException, and any other status or an empty body
	 * returns normally. Neither mSid nor the session SID is cleared here, so isLogin still returns
	 * true after a logout.
	 */
	@Override
	public void logout() throws Exception{
		if (!this.isLogin()) {
			throw new QtsHttpNotAuthorizedException();
		}
		String destUrl = "";
		String prefix = "";
		int port = 0;
		if (this.mSession.isSecureConnection()) {
			prefix = SSLON;
		} else {
			prefix = SSLOFF;
		}
		if (this.mSession.isSecureConnection()) {
			port = this.mSession.getSSLPortNum();
		} else {
			port = this.mSession.getPortNum();
		}
		String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
		destUrl = String.format("%s/qmail/mailapi/api.php?func=logout&sid=%s", 
				HostnamePort, this.mSession.getSID());
		QtsHttpResponse retRequest;
		QtsHttpException qtse;
		DebugLog.log(TAG+"---[QNAP-Mail] logout destUrl:"+destUrl);
		retRequest = QtsHttpConnection.setRequest(this.mSession, destUrl, new QtsHttpCancelController());
		switch( retRequest.getResponseCode()){
			case 84:
			case 96:
				qtse = new QtsHttpException();
				throw qtse;
			case 101:
				qtse = new QtsHttpServerNotExistException(); 
				throw qtse;
			case 102:
				qtse = new QtsHttpSSLCertificateException();
				throw qtse;
		}
		
		String jsonString = retRequest.getContent();			
		DebugLog.log(TAG+"---[QNAP-Mail] logout jsonString:"+jsonString);
		try {
			if (jsonString != null && !jsonString.isEmpty()) {
				QCL_JsonParser parser = new QCL_JsonParser(jsonString);
				int status_value = Integer.parseInt(parser.getTagValue("status"));
				// Only status 0 is treated as a failure. Every other value counts as a completed
				// logout.
				if (status_value == 0) {
					throw new QtsHttpAuthorizationFailedException();
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return;
	}
	
	/**
	 * Shared builder behind getMailList and searchMail. It chooses get_mail_list or search_mail
	 * and adds account, page, page size and folder, then the filter, search header, since and
	 * scope options. It parses the datas array into MMSMailEntry objects. Status 1 returns the
	 * filled info, status 5 returns total 0 with an empty list, and statuses 0, 3, 4 and 16 throw.
	 * Any other status, or an empty body, returns null. filterEntry and str are read only when
	 * isSearch is true, which is why getMailList can pass null and "".
	 */
	private MMSMailInfo getGeneralMailList(
			boolean isSearch,
			int accountID,
			String folder,
			int filter,
			String str,
			MMSSearchFilterEntry filterEntry,
			int since,
			int scopeType,
			int page,
			int pageSize,
			QtsHttpCancelController cancel) throws Exception{
		MMSMailInfo mmsMailInfo = new MMSMailInfo();
		try {
			String destUrl = "";
			String prefix = "";
			int port = 0;
			if (this.mSession.isSecureConnection()) {
				prefix = SSLON;
			} else {
				prefix = SSLOFF;
			}
			if (this.mSession.isSecureConnection()) {
				port = this.mSession.getSSLPortNum();
			} else {
				port = this.mSession.getPortNum();
			}
			String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
			// The base ends with "?" and each parameter, sid included, is appended with a leading
			// "&". The result has the form "api.php?&sid=...&func=...".
			destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort);
			destUrl+="&sid="+this.mSession.getSID();
			if (isSearch) {
				destUrl += "&func=search_mail";
			} else {
				destUrl += "&func=get_mail_list";
			}
			destUrl += "&account_id="+accountID;
			destUrl += "&page="+page;
			destUrl += "&page_size="+pageSize;
			// URLEncoder encodes the folder as a single value, so "INBOX/Sub" becomes
			// "INBOX%2FSub". replaceBlank then post-processes the encoded text.
			destUrl += "&folder="+QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(folder, ENC));
			// Filter codes 0 to 11 map to fixed server filter names. Any other code adds no filter
			// parameter at all. The priority strings are the literal values the request sends, so
			// keep them exactly as written.
			switch (filter){
			case 0:
				destUrl += "&filter=ALL";
				break;
			case 1:
				destUrl += "&filter=FLAGGED";
				break;
			case 2:
				destUrl += "&filter=UNSEEN";
				break;
			case 3:
				destUrl += "&filter=UNANSWERED";
				break;
			case 4:
				destUrl += "&filter=DELETED";
                break;
            case 5:
                destUrl += "&filter=UNDELETED";
                break;
			case 6:
				destUrl += "&filter=Hightest_Priority";
                break;
			case 7:
				destUrl += "&filter=Hight_Priority";
                break;
			case 8:
				destUrl += "&filter=Normal_Priority";
                break;
			case 9:
				destUrl += "&filter=Low_Priority";
                break;
			case 10:
				destUrl += "&filter=Lowest_Priority";
                break;
			case 11:
				destUrl += "&filter=With_Attachment";
				break;
				default:
			}
			// Search-only parameters. Listing requests skip this whole block.
			if (isSearch) {
				// The search text is URL-encoded without replaceBlank, unlike the folder.
				// URLEncoder.encode throws on null, so search callers must pass non-null text.
				destUrl += "&str="+URLEncoder.encode(str, ENC);
				// isSearchAll takes priority over the individual flags and sends header=text.
				if (filterEntry.isSearchAll()) {
					destUrl += "&header=text";
				}else{
					// Builds a comma list from the flags in the fixed order subject, body, from,
					// to, cc, bcc. paramsNum decides whether a comma is needed before the next
					// name. Example: subject and from set gives "subject,from".
					int paramsNum = 0; 
					String params ="";
					if (filterEntry.isSearchSubject()) {
						params = params+"subject";
						paramsNum++;
					}
					if (filterEntry.isSearchContent()) {
						if ( paramsNum > 0 ) {
							params = params+",body";
						} else {
							params = params+"body";
						}
						paramsNum++;
					}
					if (filterEntry.isSearchFrom()) {
						if ( paramsNum > 0 ) {
							params = params+",from";
						} else {
							params = params+"from";
						}
						paramsNum++;
					}
					if (filterEntry.isSearchTo()) {
						if ( paramsNum > 0 ) {
							params = params+",to";
						} else {
							params = params+"to";
						}
						paramsNum++;
					}
					if (filterEntry.isSearchCc()) {
						if ( paramsNum > 0 ) {
							params = params+",cc";
						} else {
							params = params+"cc";
						}
						paramsNum++;
					}
					if (filterEntry.isSearchBcc()) {
						if ( paramsNum > 0 ) {
							params = params+",bcc";
						} else {
							params = params+"bcc";
						}
						paramsNum++;
					}
					// With search-all off and no individual flag set, the request falls back to
					// header=text, the same as search-all.
					if(paramsNum == 0){
						destUrl += "&header=text";
					}else{
						destUrl += "&header="+params;
					}
				}
			}
			// since is sent only when it is positive. Zero or a negative value leaves it out.
			if (since > 0) {
				destUrl += "&since="+since;
			}
			// scopeType 0 sends scope=all and 2 sends scope=sub. Any other value, including the 1
			// that getMailList passes, sends no scope parameter.
			if (scopeType == 0) {
				destUrl += "&scope=all";
			}else if (scopeType == 2) {
				destUrl += "&scope=sub";
			}
			QtsHttpResponse retRequest;
			QtsHttpException qtse;
			// The list or search request runs with longTimeout written into the shared session.
			this.mSession.setTimeOutMilliseconds(longTimeout);
			retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
			// Here, unlike in login, 84 maps to a network-timeout exception and 96 to a
			// station-not-enabled exception. Other codes continue to the body.
			switch( retRequest.getResponseCode()){
				case 84:
					qtse = new QtsHttpNetworkTimeoutException();
					throw qtse;
				case 96:
					qtse = new QtsHttpStationNotEnabledException();
					throw qtse;
				case 101:
					qtse = new QtsHttpServerNotExistException(); 
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
			}
			
			String jsonString = retRequest.getContent();			
			if (jsonString != null && !jsonString.isEmpty()) {
				QCL_JsonParser parser = new QCL_JsonParser(jsonString);
				int status_value = Integer.parseInt(parser.getTagValue("status"));
				switch (status_value){
				case 0:
					throw new QtsHttpException();
				case 1:
					// total is taken from the response as given and stored separately from the
					// number of entries in datas.
					mmsMailInfo.setTotal(Integer.parseInt(parser.getTagValue("total")));
					JSONArray arr = parser.getJsonArray("datas");
					JSONObject jsonObj;
					ArrayList<MMSMailEntry> mmsMailEntryList = new ArrayList<>();
					// Each datas element must carry every key read below. getInt, getString and
					// getLong throw JSONException on a missing key, and that exception aborts the
					// whole list.
					for(int i=0; i<arr.length(); i++){
						MMSMailEntry tmpDevEntry = new MMSMailEntry();
						jsonObj = arr.getJSONObject(i);
						tmpDevEntry.setId(jsonObj.getInt(Constants.ID));
						tmpDevEntry.setUid(jsonObj.getInt(Constants.UID));
						tmpDevEntry.setSubject(jsonObj.getString(Constants.SUBJECT));
						tmpDevEntry.setFrom(jsonObj.getString(Constants.FROM));
						tmpDevEntry.setTo(jsonObj.getString(Constants.TO));
						tmpDevEntry.setCc(jsonObj.getString(Constants.CC));
						tmpDevEntry.setBcc(jsonObj.getString(Constants.BCC));
						tmpDevEntry.setReplyTo(jsonObj.getString(Constants.REPLY_TO));
						tmpDevEntry.setDate(jsonObj.getString(Constants.DATE));
						tmpDevEntry.setSize(jsonObj.getLong(Constants.SIZE));
						tmpDevEntry.setEncoding(jsonObj.getString(Constants.ENCODING));
						tmpDevEntry.setCharset(jsonObj.getString(Constants.CHARSET));
						tmpDevEntry.setContentType(jsonObj.getString(Constants.CONTENT_TYPE));
						tmpDevEntry.setTimeStamp(jsonObj.getLong(Constants.TIMESTAMP));
						tmpDevEntry.setPriority(jsonObj.getString(Constants.PRIORITY));
						tmpDevEntry.setFolder(jsonObj.getString(Constants.FOLDER));

                        // The flags object and its attachment key are required. The seen and
                        // flagged keys are optional, and the entry keeps its own defaults when
                        // they are absent.
                        JSONObject obj = jsonObj.getJSONObject("flags");
                        tmpDevEntry.setHasAttachment(obj.getBoolean(Constants.HAS_ATTACHMENT));
						if(obj.has(Constants.IS_SEEN)) {
                            tmpDevEntry.setIsSeen(obj.getBoolean(Constants.IS_SEEN));
                        }
                        if(obj.has(Constants.IS_FLAGGED)) {
                            tmpDevEntry.setIsFlagged(obj.getBoolean(Constants.IS_FLAGGED));
                        }
						// Every newly parsed entry starts unselected.
						tmpDevEntry.setIsSelected(false);
						mmsMailEntryList.add(tmpDevEntry);
					}
					mmsMailInfo.setMailList(mmsMailEntryList);
					return mmsMailInfo;
                case 3:
                    throw new QtsHttpAuthorizationFailedException();
				case 4:
					throw new QtsMailAccountNotFoundException();
				case 5:
					// Status 5 is returned as an empty result rather than thrown as an error.
					mmsMailInfo.setTotal(0);
					ArrayList<MMSMailEntry> emptyMailList = new ArrayList<>();
					mmsMailInfo.setMailList(emptyMailList);
					return mmsMailInfo;
				case 16:
					throw new QtsMailFolderNotFoundException();
			  }
			}
			// Reached for an empty body or an unlisted status, so callers of both public wrappers
			// must handle null.
			return null;
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Fetches the account list with func=get_account_list. Transport codes map to exceptions as in
	 * the list method, and every other code parses the body. Status 0 is accepted only with total
	 * 0 and returns an empty list; any other total throws. Status 1 fills the total, the default
	 * account id and the accounts from datas. Status 3 throws an authorization failure. Any other
	 * status, or an empty body, returns null.
	 */
	@Override
	public MMSMailAccountInfo getAccountInfoList(QtsHttpCancelController cancel) throws Exception {
		MMSMailAccountInfo mmsMailAccountInfo = new MMSMailAccountInfo();
		String HostnamePort = "";
		String prefix = "";
		int port = 0;
		if (this.mSession.isSecureConnection()) {
			prefix = SSLON;
		} else {
			prefix = SSLOFF;
		}
		if (this.mSession.isSecureConnection()) {
			port = this.mSession.getSSLPortNum();
		} else {
			port = this.mSession.getPortNum();
		}		
		HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
		String paramsData = String.format("func=get_account_list&sid=%s", this.mSession.getSID());
		String destURL = String.format("%s/qmail/mailapi/api.php?", HostnamePort);
		destURL += paramsData;
		QtsHttpResponse retRequest;
		QtsHttpException qtse;
		retRequest = QtsHttpConnection.setRequest(mSession, destURL, cancel);
		switch (retRequest.getResponseCode()) {
		case 84:
			qtse = new QtsHttpNetworkTimeoutException();
			throw qtse;
		case 96:
			qtse = new QtsHttpStationNotEnabledException();
			throw qtse;
		case 101:
			qtse = new QtsHttpServerNotExistException();
			throw qtse;
		case 102:
			qtse = new QtsHttpSSLCertificateException();
			throw qtse;
		default:
			String jsonString = retRequest.getContent();
			if ( jsonString != null && !jsonString.isEmpty() ) {
				QCL_JsonParser parser = new QCL_JsonParser(jsonString);
				int status_value = Integer.parseInt(parser.getTagValue("status"));
				switch (status_value) {
				case 0:
					// For status 0, total must parse to an int, and any value other than 0 is
					// treated as an error.
					int total = Integer.parseInt(parser.getTagValue("total"));
					if ( total != 0 ) {
						throw new QtsHttpException();
					}
					mmsMailAccountInfo.setTotal(total);
					ArrayList<MMSMailAccountEntry> currentAccountList = new ArrayList<>();
					mmsMailAccountInfo.setAccountList(currentAccountList);
					return mmsMailAccountInfo;
				case 1:
					int currentTotal = Integer.parseInt(parser.getTagValue("total"));
					mmsMailAccountInfo.setTotal(currentTotal);
					ArrayList<MMSMailAccountEntry> currentAccountListA = new ArrayList<>();
					// When status 1 reports total 0, the method returns before reading
					// default_account_id, so that key is not required for an empty list.
					if (currentTotal == 0) {
						mmsMailAccountInfo.setAccountList(currentAccountListA);
						return mmsMailAccountInfo;
					}
					// parseInt throws if default_account_id is missing or not numeric once total
					// is nonzero.
					int currentDefaultID = Integer.parseInt(parser.getTagValue("default_account_id"));
					mmsMailAccountInfo.setDefaultAccountID(currentDefaultID);
					JSONArray arr = parser.getJsonArray("datas");
					// Each element needs account_id, account_name and display_name, or getInt and
					// getString throw.
					for (int i = 0; i < arr.length(); ++i) {
						MMSMailAccountEntry tmpAccountEntry = new MMSMailAccountEntry();
						JSONObject jsonObj = arr.getJSONObject(i);
						tmpAccountEntry.setAccountID(jsonObj.getInt("account_id"));
						tmpAccountEntry.setAccountName(jsonObj.getString("account_name"));
						tmpAccountEntry.setDisplayName(jsonObj.getString("display_name"));
						currentAccountListA.add(tmpAccountEntry);
					}
					mmsMailAccountInfo.setAccountList(currentAccountListA);
					return mmsMailAccountInfo;
				case 3:
					throw new QtsHttpAuthorizationFailedException();
				}
			}
		}
		return null;
	}

	/**
	 * Reads the station's domain and address data with func=get_domain_ip into a map with nine
	 * fixed keys. The request is sent with a new cancel controller. Status 1 fills the map,
	 * statuses 0, 2, 3, 4 and 6 throw, and an empty body throws QtsHttpException. Any other status
	 * returns the map still empty.
	 */
	@Override
	public Map<String, String> getDomainList(QtsHttpCancelController cancel) throws Exception{
		Map<String, String> questMap = new HashMap<String, String>();
		String destUrl = "";
		String prefix = "";
		int port = 0;
		if (this.mSession.isSecureConnection()) {
			prefix = SSLON;
		} else {
			prefix = SSLOFF;
		}
		if (this.mSession.isSecureConnection()) {
			port = this.mSession.getSSLPortNum();
		} else {
			port = this.mSession.getPortNum();
		}
		String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
		String paramsData = String.format("func=get_domain_ip&sid=%s", this.mSession.getSID());
		destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort);
		destUrl+= paramsData;
        DebugLog.log("destUrl: " + destUrl);
		QtsHttpResponse retRequest;
		QtsHttpException qtse;
		retRequest = QtsHttpConnection.setRequest(mSession, destUrl, new QtsHttpCancelController());
		switch( retRequest.getResponseCode()){
			case 84:
			case 96:
				qtse = new QtsHttpException();
				throw qtse;
			case 101:
				qtse = new QtsHttpServerNotExistException(); 
				throw qtse;
			case 102:
				qtse = new QtsHttpSSLCertificateException();
				throw qtse;
		}
		
		String jsonString = retRequest.getContent();
		// Unlike most methods here, an empty body is an error rather than a null result.
		if (!jsonString.isEmpty()) {
		QCL_JsonParser parser = new QCL_JsonParser(jsonString);

			int status_value = Integer.parseInt(parser.getTagValue("status"));
			switch (status_value){
			case 0:
				throw new QtsHttpException();
			case 1:
				String domain_ip = parser.getTagValue("domain_ip");
				// domain_ip holds a nested object. Each of the nine keys is copied into the map
				// under the same name.
				QCL_JsonParser domainIpParser = new QCL_JsonParser(domain_ip);
                questMap.put("LANIP", domainIpParser.getTagValue("LANIP"));
                questMap.put("LANIP_LIST", domainIpParser.getTagValue("LANIP_LIST"));
                questMap.put("MyCloudNAS", domainIpParser.getTagValue("MyCloudNAS"));
                questMap.put("DDNS", domainIpParser.getTagValue("DDNS"));
                questMap.put("EXTIP", domainIpParser.getTagValue("EXTIP"));
                questMap.put("INNERPORT", domainIpParser.getTagValue("INNERPORT"));
                questMap.put("INNERPORT_SSL", domainIpParser.getTagValue("INNERPORT_SSL"));
                questMap.put("EXTPORT", domainIpParser.getTagValue("EXTPORT"));
                questMap.put("EXTPORT_SSL", domainIpParser.getTagValue("EXTPORT_SSL"));

				break;
			case 2:
				throw new QtsHttpParameterInvalidException();
			case 3:
				throw new QtsHttpAuthorizationFailedException();
			case 4:
				throw new QtsHttpException();
			case 6:
				throw new QtsHttpException();
			}
		} else {
            throw new QtsHttpException();
        }
		return questMap;
	}

	/**
	 * Runs getGeneralMailList as a plain listing with empty search text, a null filter entry and
	 * scope 1, which adds no scope parameter. Exceptions pass through unchanged.
	 */
	@Override
	public MMSMailInfo getMailList(int accountID, int page, int pageSize, int since, 
			int filter, String folder, QtsHttpCancelController cancel) throws Exception {
		try {
			return this.getGeneralMailList(
					false, 
					accountID, 
					folder, 
					filter, 
					"", 
					null, 
					since, 
					1, 
					page, 
					pageSize, 
					cancel);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Lists one NAS folder through filemanager.php func=get_list, with paging by start and limit,
	 * a sort field, a direction and a hidden-file switch. The body is read as a plain JSONObject,
	 * with no status field involved. Folders and files become QCL_FileItem entries in the order
	 * the server returns them. When the body has no total key, the returned info has neither total
	 * nor list set. Exceptions are printed and then rethrown.
	 */
	@Override
	public  MMSNASFileInfo getNASFileListInFolder(String path, int start, int limit,int sort,int dir,boolean hiddenFile,QtsHttpCancelController cancel) throws Exception{
		MMSNASFileInfo mmsNasFileList=new MMSNASFileInfo();
		try{
			// The path is URL-encoded and passed through replaceBlank once. The raw path is used
			// again below to build each file's full path.
			String encodedPath= URLEncoder.encode(path, ENC);
			encodedPath=QCL_EncodeStringHelper.replaceBlank(encodedPath);
			String destUrl = "";
			String URLPath="/qmail/mailapi/filemanager.php?";
			String listMode="all";
			// is_iso is always 0 and list_mode is always "all" for this request.
			int is_iso=0;
			String prefix = "";
			int port = 0;
			if (this.mSession.isSecureConnection()) {
				prefix = SSLON;
			} else {
				prefix = SSLOFF;
			}
			if (this.mSession.isSecureConnection()) {
				port = this.mSession.getSSLPortNum();
			} else {
				port = this.mSession.getPortNum();
			}
			String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
			String paramsData = String.format("func=get_list&sid=%s&is_iso=%d&list_mode=%s&path=%s&limit=%d&start=%d"
					,this.mSession.getSID()
					,is_iso
					,listMode
					,encodedPath
					,limit
					,start);
			
			destUrl = String.format("%s%s", HostnamePort, URLPath);
			destUrl+= paramsData; 
			if (hiddenFile) {
				destUrl += "&hidden_file=1";
			}else{
				destUrl += "&hidden_file=0";
			}

			// Sort codes 0 to 3 map to natural, mt, filesize and filetype. Any other code sends no
			// sort parameter.
			switch(sort){
			case 0:
				destUrl += "&sort=natural";
				break;
			case 1:
				destUrl += "&sort=mt";
				break;
			case 2:
				destUrl += "&sort=filesize";
				break;
			case 3:
				destUrl += "&sort=filetype";
				break;
			}

			// dir 0 means ascending; every other value means descending.
			if (dir == 0) {
				destUrl += "&dir=ASC";
			} else {
				destUrl += "&dir=DESC";
			}

			QtsHttpResponse retRequest;
			QtsHttpException qtse;
			retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
			switch( retRequest.getResponseCode()){
			case 101:
				qtse = new QtsHttpServerNotExistException(); 
				throw qtse;
			case 84:
				qtse = new QtsHttpNetworkTimeoutException();
				throw qtse;
			case 96:
				qtse = new QtsHttpStationNotEnabledException();
				throw qtse;
			case 102:
				qtse = new QtsHttpSSLCertificateException();
				throw qtse;
			}
			String jsonString = retRequest.getContent();
			if (jsonString != null && !jsonString.isEmpty()) {
				ArrayList<QCL_FileItem> fileItemList = new ArrayList<>(); 
				JSONObject rootJSON = new JSONObject(jsonString);

				// Only a body with a total key is treated as a listing. Otherwise mmsNasFileList
				// is returned untouched.
				if (rootJSON != null && rootJSON.has("total")) {
					int total=rootJSON.getInt("total");
					mmsNasFileList.setTotal(total);
					// With total 0 an empty list is set and datas is never read.
					if (total==0) {
						mmsNasFileList.setNasFileList(fileItemList);
					}else{
                        // datas is fetched as text and then parsed into a JSONArray.
                        JSONArray jsonArray = new JSONArray(rootJSON.getString("datas").toString());
						JSONObject jsonObj;
						String name="";
						String type="";	
						String lastModified="";
						String size="";
						String album="";
						String artist="";
						String title="";
						String trackNumber="";
                        if(jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObj = jsonArray.getJSONObject(i);
							name = jsonObj.getString("filename");
							lastModified=jsonObj.getString("mt");
								// When epochmt is present it replaces mt. The seconds are
								// multiplied by 1000 for Date and formatted as yyyy/MM/dd HH:mm:ss
								// in the default time zone. Example: epochmt 86400 becomes
								// 86400000 ms, one day after the epoch.
								if (jsonObj.has("epochmt")) {
									long timeinLong = jsonObj.getLong("epochmt") * 1000;
									Date date = new Date(timeinLong);
									Format format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
									lastModified = format.format(date).toString();
								}
							size=jsonObj.getString("filesize");
								QCL_FileItem fileItem = null;
								// isfolder must be exactly the string "1" for a folder. Folders
								// get empty type fields, the label "Folder" and no path.
								if(jsonObj.getString("isfolder").equals("1")){
									type="";	
									fileItem = new QCL_FileItem(
										name,
										type,
										type,
										type,
										type,
										lastModified,
										true,
										"Folder",
										album,
										artist,
										title,
										trackNumber,
										size,
										null);	
							fileItemList.add(fileItem);	
								}else {
									// type is the text after the last dot. Example: "report.pdf"
									// gives "pdf". A name with no dot gives the whole name,
									// because lastIndexOf returns -1 and substring then starts at
									// 0.
									type=name.substring(name.lastIndexOf(".")+1);
								// The file path is the raw requested path, then File.separator,
								// then the name. Example: "/Public" and "a.txt" give
								// "/Public/a.txt".
								fileItem = new QCL_FileItem(
									name,
									type,
										type,
										path+File.separator+name,
										"",
										lastModified,
										false,
										"",
										album,
										artist,
										title,
										trackNumber,
										size,
										null);
							fileItemList.add(fileItem);	
								}
							}
								// Set only after the loop, so a JSONException partway through
								// leaves no list on the result and is rethrown.
								mmsNasFileList.setNasFileList(fileItemList);
						} 
					    
				    }				
				 }	
			}
			
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}

		return mmsNasFileList;
	};
	
	/**
	 * Fetches the top-level share tree with func=get_tree and node=share_root, and keeps only
	 * visible folder-like nodes. The body is a bare JSON array with no status field. Each kept
	 * item gets the node id and, as its path, the get_tree URL for that node. total is set to the
	 * number of kept items, not the number of nodes the server returned.
	 */
	@Override
	public MMSNASFileInfo getNASShareRootFolderList(QtsHttpCancelController cancel) throws Exception{
		MMSNASFileInfo  mmsNasShareFolder= new MMSNASFileInfo();
		try{
			String destUrl = "";
			String URLPath="/qmail/mailapi/filemanager.php?";
			String node="share_root";
			int is_iso=0;
			String prefix = "";
			int port = 0;
			if (this.mSession.isSecureConnection()) {
				prefix = SSLON;
			} else {
				prefix = SSLOFF;
			}
			if (this.mSession.isSecureConnection()) {
				port = this.mSession.getSSLPortNum();
			} else {
				port = this.mSession.getPortNum();
			}
			String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
			
			
			// is_iso is always 0 and the node is always share_root for this call.
			String paramsData = String.format("func=get_tree&sid=%s&is_iso=%d&node=%s",
					this.mSession.getSID(),
					is_iso,
					node);
		
			
			destUrl = String.format("%s%s", HostnamePort, URLPath);
			destUrl+= paramsData; 
		
			QtsHttpResponse retRequest;
			QtsHttpException qtse;
			retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
			switch( retRequest.getResponseCode()){
			case 101:
				qtse = new QtsHttpServerNotExistException(); 
				throw qtse;
			case 84:
				qtse = new QtsHttpNetworkTimeoutException();
				throw qtse;
			case 96:
				qtse = new QtsHttpStationNotEnabledException();
				throw qtse;
			case 102:
				qtse = new QtsHttpSSLCertificateException();
				throw qtse;
			}
			String jsonString = retRequest.getContent();
			if (jsonString != null && !jsonString.isEmpty()) {
				ArrayList<QCL_FileItem> fileItemList = new ArrayList<>(); 
				// A body that is not a JSON array makes the JSONArray constructor throw, and the
				// catch rethrows it.
				JSONArray arr = new JSONArray(jsonString);
				JSONObject jsonObj;
				String name="";
				String path="";
				String id="";
				String fullPath="";
				String type="";
				String album="";
				String artist="";
				String title="";
				String size="";	
				String trackNumber="";
				boolean isFolder=false;
				boolean isVisible=true;
				if (arr != null) {
					for(int i=0; i<arr.length(); i++){
						jsonObj = arr.getJSONObject(i);
							QCL_FileItem fileItem = null;
							name = jsonObj.getString("text");
								if (jsonObj.has("realpath")) {
									fullPath=jsonObj.getString("realpath");
								}
								// isVisible is reset for every node. A cls value of "x", in any
								// letter case, hides the node.
								isVisible=true;
								if (jsonObj.has("cls")) {
									if (jsonObj.getString("cls").equalsIgnoreCase("x")) {
										isVisible=false;
									}else{
										isVisible=true;
									}
								}
								// iconCls is required, since getString throws without it. The
								// values folder, external and iso count as folders. All other
								// nodes are left out.
								String cls=jsonObj.getString("iconCls");
								if (cls.equals("folder")||cls.equals("external")||cls.equals("iso")) {
									isFolder=true;
								}else{
									isFolder=false;
								}
								if (isFolder) {
									if (isVisible) {
										path=jsonObj.getString("id");
										id=path;
										// Example: node id "Public" gives
										// ".../filemanager.php?func=get_tree&sid=<sid>&is_iso=0&node=Public",
										// with the id inserted as received.
										path=HostnamePort+"/qmail/mailapi/filemanager.php?func=get_tree&sid="+this.mSession.getSID()+"&is_iso=0&node="+path;
										
										// This overload takes no trailing argument. type, size and
										// the media fields stay empty strings for every folder
										// item.
										fileItem = new QCL_FileItem(
												name,
												type,
												type,
												path,
												id,
												size,
												isFolder,
												"Folder",
												album,
												artist,
												title,
												trackNumber
												);
										fileItemList.add(fileItem);
									}
								}
							}
							mmsNasShareFolder.setNasFileList(fileItemList);
							// total counts only the visible folders that were kept.
							mmsNasShareFolder.setTotal(fileItemList.size());
						}
					
			}
		}catch (Exception e) {
				
				throw e;
			}
		return mmsNasShareFolder;
		};
		
	/**
	 * Sends nothing: it only builds and returns the get_mail_content URL for the given uid,
	 * account, mime type, unread flag and encoded folder. fetchMailContent is one method that can
	 * fetch such a URL with this session.
	 */
	@Override
    public String getMailContent(
			long uid,
			int accountID,
			String mimeType,
			int unReadStatus,
			String folder,
			QtsHttpCancelController cancel) throws Exception {

		String prefix = "";
		int port = 0;
		if (this.mSession.isSecureConnection()) {
			prefix = SSLON;
		} else {
			prefix = SSLOFF;
		}
		if (this.mSession.isSecureConnection()) {
			port = this.mSession.getSSLPortNum();
		} else {
			port = this.mSession.getPortNum();
		}
		String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
		String paramsData = String.format("func=get_mail_content&sid=%s", this.mSession.getSID());
		// uid is a long printed with %s, which gives its decimal text. mimeType goes in unencoded,
		// while the folder is URL-encoded and passed through replaceBlank.
		String paramsAPIData = String.format("&uid=%s&account_id=%d&mimetype=%s&unread=%d&folder=%s", uid, accountID,
				mimeType, unReadStatus, QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(folder, ENC)));
		String destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort);
		destUrl += paramsData;
		destUrl += paramsAPIData;

		return destUrl;
	}

	/**
	 * Lists one mail's attachments with func=get_attachment_list. Status 1 maps each datas element
	 * to an MMSMailAttachmentEntry, taking its attachment id from the mime id key. Statuses 0, 2,
	 * 3, 4 and 6 throw. An empty body or any other status returns null.
	 */
	@Override
	public MMSMailAttachmentInfo getMailAttachmentList(
			long uid,
			int accountID,	
			String folder,
			QtsHttpCancelController cancel) throws Exception{
		MMSMailAttachmentInfo mmsMailAttachmentInfo = new MMSMailAttachmentInfo();
		// The folder parameter is reassigned to its encoded form, so only the encoded value is
		// used below.
		folder= URLEncoder.encode(folder, ENC);
		folder=QCL_EncodeStringHelper.replaceBlank(folder);
		String prefix = "";		
		int port = 0;
		if (this.mSession.isSecureConnection()) {
			prefix = SSLON;
		} else {
			prefix = SSLOFF;
		}
		if (this.mSession.isSecureConnection()) {
			port = this.mSession.getSSLPortNum();
		} else {
			port = this.mSession.getPortNum();
		}
		String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
		String paramsAPIData = String.format("&uid=%s&account_id=%d&folder=%s",
				uid,
				accountID,
				folder);
		String paramsData = String.format("func=get_attachment_list&sid=%s",
				this.mSession.getSID());
		String destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort);
        destUrl += paramsData;
        destUrl += paramsAPIData;

		QtsHttpResponse retRequest;
		QtsHttpException qtse;
		retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
		switch( retRequest.getResponseCode()){
		case 84:
			qtse = new QtsHttpNetworkTimeoutException();
			throw qtse;
		case 96:
			qtse = new QtsHttpStationNotEnabledException();
			throw qtse;
		case 101:
			qtse = new QtsHttpServerNotExistException(); 
			throw qtse;
		case 102:
			qtse = new QtsHttpSSLCertificateException();
			throw qtse;
		}
		
		String jsonString = retRequest.getContent();
		if (jsonString != null && !jsonString.isEmpty()) {
			QCL_JsonParser parser = new QCL_JsonParser(jsonString);

			int status_value = Integer.parseInt(parser.getTagValue("status"));
			switch (status_value){
			case 0:
				throw new QtsHttpException();
			case 1:
				// The total key is parsed with parseInt, which throws if it is missing.
				mmsMailAttachmentInfo.setTotal(Integer.parseInt(parser.getTagValue(Constants.TOTAL)));
				JSONArray arr = parser.getJsonArray("datas");
				JSONObject jsonObj;
				ArrayList<MMSMailAttachmentEntry> mmsMailAttachmentEntryList = new ArrayList<>();
				for(int i=0; i<arr.length(); i++){
					MMSMailAttachmentEntry tmpDevEntry = new MMSMailAttachmentEntry();
					jsonObj = arr.getJSONObject(i);
					tmpDevEntry.setFileName(jsonObj.getString(Constants.FILE_NAME));
					tmpDevEntry.setAttachmentID(jsonObj.getInt(Constants.MIME_ID));
					tmpDevEntry.setMimeType(jsonObj.getString(Constants.MIME_TYPE));
					tmpDevEntry.setCharset(jsonObj.getString(Constants.CHARSET));
					tmpDevEntry.setSize(jsonObj.getLong(Constants.SIZE));
					tmpDevEntry.setEncoding(jsonObj.getString(Constants.ENCODING));
					mmsMailAttachmentEntryList.add(tmpDevEntry);
				}
				mmsMailAttachmentInfo.setMailList(mmsMailAttachmentEntryList);
				return mmsMailAttachmentInfo;
			case 2:
				throw new QtsHttpParameterInvalidException();
			case 3:
				throw new QtsHttpAuthorizationFailedException();
			case 4:
				throw new QtsHttpException();
			case 6:
				throw new QtsHttpException();
			}
		} else {
			// An empty body returns null here rather than throwing.
			return null;
		}
		return null;
	}
	
	/**
	 * Returns what the last successful login built, or null if there was none. setmSid never
	 * creates this object.
	 */
	@Override
	public MMSStationInfo getStationInformation(){
		return stationInfo;
	}
		
	/**
	 * Queries qsyncPrepare.cgi under cgi-bin for the MAC0 value, addressing the user by name
	 * rather than by sid. It builds the scheme as "http" or "https" and switches to the SSL port
	 * in a single branch. A null body returns the empty string. Transport codes map to exceptions
	 * as in login.
	 */
	@Override
	public String getMacAddress0(
			QtsHttpCancelController cancel) throws Exception{
		String MAC0 = "";
		String username =this.mSession.getUserName();
		username = URLEncoder.encode(username, ENC);
		username = QCL_EncodeStringHelper.replaceBlank(username);

		try {
			String scheme = "http";
			int port = this.mSession.getPortNum();
			if (this.mSession.isSecureConnection()) {
				scheme = "https";
				port = this.mSession.getSSLPortNum();
			}
			String destUrl = scheme + String.format("://%s:%s/cgi-bin/filemanager/qsyncPrepare.cgi?user=%s",
					this.mSession.getHostName(), String.valueOf(port), username);

			QtsHttpResponse retRequest;
			QtsHttpException qtse;
			DebugLog.log(TAG+"getMacAddress0 destUrl:"+destUrl);
			retRequest = QtsHttpConnection.setRequest(this.mSession, destUrl, cancel);
			switch( retRequest.getResponseCode()){
				case 84:
				case 96:
					qtse = new QtsHttpException();
					throw qtse;
				case 101:
					qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
			}

			String jsonString = retRequest.getContent();
			DebugLog.log(TAG+"getMacAddress0 jsonString:"+jsonString);
			// Only null is checked, so an empty body still goes to the parser.
			if (jsonString != null) {
				QCL_JsonParser parser = new QCL_JsonParser(jsonString);
				MAC0 = parser.getTagValue("MAC0");
			}

			return MAC0;
		}catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Sends nothing: it builds and returns the save_attachment URL for one MIME part. download is
	 * passed through as an integer. downloadFile can then fetch this URL to a local path.
	 */
	@Override
	public String getDownloadFileURL(	long uid,int accountID,int partID,int download, String folder,
			QtsHttpCancelController cancel) throws Exception{
		folder= URLEncoder.encode(folder, ENC);
		folder=QCL_EncodeStringHelper.replaceBlank(folder);
		String destUrl = "";
		String prefix = "";
		int port = 0;
		if (this.mSession.isSecureConnection()) {
			prefix = SSLON;
		} else {
			prefix = SSLOFF;
		}
		if (this.mSession.isSecureConnection()) {
			port = this.mSession.getSSLPortNum();
		} else {
			port = this.mSession.getPortNum();
		}
		String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
		String paramData= String.format("func=save_attachment&sid=%s", this.mSession.getSID());
		// Example: uid 42, account 1, part 2, download 1 and folder INBOX give
		// "&uid=42&account_id=1&part=2&download=1&folder=INBOX".
		String subParamData = String.format("&uid=%s&account_id=%d&part=%d&download=%d&folder=%s",uid,accountID,partID,download,folder);
		destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort);

		destUrl += paramData;
		destUrl += subParamData;
		return destUrl;
	};
	
	/**
	 * Sends a reply with func=reply_mail, as one GET URL. It carries the reply uid and folder from
	 * mailEntry, replyMode as the all parameter, take_source as 0 or 1, the encoded subject and
	 * content, the compose and attachment ids, and the encoded recipients. Status 0 throws
	 * QtsHttpException and 10 throws QtsSendMailException. Statuses 3, 4, 6, 8 and 9 throw
	 * authorization failures. Every other status, including 1, and an empty body return normally.
	 */
	@Override
	public void replyMail(MMSMailEntry mailEntry,
			int accountID,	
			String replyMode,
			boolean isTakeSource,
			MMSBasicMailEntry  mailBasicEntry,
			String composeID,
			String attachmentID,
			QtsHttpCancelController cancel
			) throws Exception{
		// The boolean becomes the integer take_source flag: true sends 1 and false sends 0.
		int is_take_source=0;
		if (isTakeSource) {
			is_take_source=1;
		}
		// Subject and content are URL-encoded and then passed through replaceBlank. A null subject
		// or content makes URLEncoder throw.
		String REC_SUBJECT = URLEncoder.encode(mailBasicEntry.getSubject(), ENC);
		REC_SUBJECT=QCL_EncodeStringHelper.replaceBlank(REC_SUBJECT);
		String REC_CONTENT = URLEncoder.encode(mailBasicEntry.getContent(), ENC);
		REC_CONTENT=QCL_EncodeStringHelper.replaceBlank(REC_CONTENT);

		String destUrl = "";
		String prefix = "";
		int port = 0;
		if (this.mSession.isSecureConnection()) {
			prefix = SSLON;
		} else {
			prefix = SSLOFF;
		}
		if (this.mSession.isSecureConnection()) {
			port = this.mSession.getSSLPortNum();
		} else {
			port = this.mSession.getPortNum();
		}
		String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
		String composeKey = mailEntry.getUid()+"-"+mailEntry.getFolder();
		// replyMode is inserted unencoded as the all parameter. The folder is URL-encoded but does
		// not go through replaceBlank.
		String paramsAPIData = String.format("&reply_uid=%d&account_id=%d&all=%s&take_source=%d&subject=%s&content=%s&folder=%s",
				mailEntry.getUid(),
				accountID,
				replyMode,
				is_take_source,
				REC_SUBJECT,
				REC_CONTENT,
				URLEncoder.encode(mailEntry.getFolder(), ENC));

		// Recipient lists are URL-encoded as whole strings, so commas between addresses become
		// %2C.
		String splitToIdParams = String.format("&to=%s&cc=%s&bcc=%s",
				URLEncoder.encode(mailBasicEntry.getToEmailId(), ENC),
				URLEncoder.encode(mailBasicEntry.getCcEamilId(), ENC),
				URLEncoder.encode(mailBasicEntry.getBccEmailId(), ENC));

		String paramsData = String.format("func=reply_mail&sid=%s", this.mSession.getSID());
		// composeID and attachmentID are inserted as given. String.format prints a null as the
		// text "null".
		String attachmentParams = String.format("&compose_id=%s&attachment_id=%s" , composeID,attachmentID);
		destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort);
		// Order of the query: func and sid, the reply fields, the attachment ids, then the
		// recipients.
		destUrl += paramsData;
		destUrl += paramsAPIData;
		destUrl += attachmentParams;
		destUrl += splitToIdParams;
		DebugLog.log("destUrl Reply mail :" + destUrl);
		DebugLog.log("recipientParams :" + splitToIdParams);

		QtsHttpResponse retRequest;
		QtsHttpException qtse;
		retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
		switch( retRequest.getResponseCode()){
		case 84:
			qtse = new QtsHttpNetworkTimeoutException();
			throw qtse;
		case 96:
			qtse = new QtsHttpStationNotEnabledException();
			throw qtse;
		case 101:
			qtse = new QtsHttpServerNotExistException(); 
			throw qtse;
		case 102:
			qtse = new QtsHttpSSLCertificateException();
			throw qtse;
		}
		
		String jsonString = retRequest.getContent();
		if (jsonString != null && !jsonString.isEmpty()) {
			QCL_JsonParser parser = new QCL_JsonParser(jsonString);
			int status_value = Integer.parseInt(parser.getTagValue("status"));
			switch (status_value){
			case 0:
				throw new QtsHttpException();
			case 3:
				throw new QtsHttpAuthorizationFailedException();
			case 4:
                throw new QtsHttpAuthorizationFailedException();
            case 6:
                throw new QtsHttpAuthorizationFailedException();
            case 8:
                throw new QtsHttpAuthorizationFailedException();
            case 9:
                throw new QtsHttpAuthorizationFailedException();
            case 10:
                throw new QtsSendMailException();
			}
		} 
		return;
	}
	
	/**
	 * Lists the folders of one account with func=get_folder_list, sending subOnly verbatim as the
	 * subscribed parameter. Status 1 maps datas into entries with display name, size, folder name
	 * and unread count. Status 0 throws QtsHttpException, 2 and 3 throw parameter-invalid, and 4
	 * throws an authorization failure. In this method status 3 maps to parameter-invalid rather
	 * than to authorization failure. An empty body or any other status returns null.
	 */
	@Override
	public MMSAccountFolderInfo getAccountFolderList(int accountID,String subOnly,QtsHttpCancelController cancel) throws Exception{
		MMSAccountFolderInfo mmsAccountFolderInfo = new MMSAccountFolderInfo();
		String prefix = "";
		int port = 0;
		if (this.mSession.isSecureConnection()) {
			prefix = SSLON;
		} else {
			prefix = SSLOFF;
		}
		if (this.mSession.isSecureConnection()) {
			port = this.mSession.getSSLPortNum();
		} else {
			port = this.mSession.getPortNum();
		}
		
		String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);;
	  
		// subOnly is not encoded, so it must already be safe to put in a URL.
		String paramsAPIData = String.format("&account_id=%d&subscribed=%s",accountID,subOnly);
		String paramsData = String.format("func=get_folder_list&sid=%s", this.mSession.getSID());
		String destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort);

		destUrl += paramsData;
		destUrl += paramsAPIData;

		QtsHttpResponse retRequest;
		QtsHttpException qtse;
		retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
		switch( retRequest.getResponseCode()){
		case 84:
			qtse = new QtsHttpNetworkTimeoutException();
			throw qtse;
		case 96:
			qtse = new QtsHttpStationNotEnabledException();
			throw qtse;
		case 101:
			qtse = new QtsHttpServerNotExistException(); 
			throw qtse;
		case 102:
			qtse = new QtsHttpSSLCertificateException();
			throw qtse;
		}
		
		String jsonString = retRequest.getContent();
		if (jsonString != null && !jsonString.isEmpty()) {
			QCL_JsonParser parser = new QCL_JsonParser(jsonString);
			int status_value = Integer.parseInt(parser.getTagValue("status"));
			// The datas keys for display name, size, folder name and unread count are all required
			// by the getters used below.
			switch (status_value){
			case 0:
				throw new QtsHttpException();
			case 1:
				mmsAccountFolderInfo.setTotal(Integer.parseInt(parser.getTagValue(Constants.TOTAL)));
				JSONArray arr = parser.getJsonArray("datas");
				JSONObject jsonObj;
				ArrayList<MMSAccountFolderEntry> mmsAccountFolderEntryList = new ArrayList<>();
				for(int i=0; i<arr.length(); i++){
					MMSAccountFolderEntry tmpDevEntry = new MMSAccountFolderEntry();
					jsonObj = arr.getJSONObject(i);
					tmpDevEntry.setDisplayNam(jsonObj.getString(Constants.DISPLAY_NAME));
					tmpDevEntry.setSize(jsonObj.getInt(Constants.SIZE));
					tmpDevEntry.setFolderName(jsonObj.getString(Constants.FOLDER_NAME));
					tmpDevEntry.setUnReadSize(jsonObj.getInt(Constants.UN_READ_COUNT));
					mmsAccountFolderEntryList.add(tmpDevEntry);
				}
				mmsAccountFolderInfo.setFolderList(mmsAccountFolderEntryList);
				return mmsAccountFolderInfo;
			case 2:
				throw new QtsHttpParameterInvalidException();
			case 3:
				throw new QtsHttpParameterInvalidException();
			case 4:
				throw new QtsHttpAuthorizationFailedException();
			}
		} else {
			return null;
		}

		return null;

	}
	
	/**
	 * Deletes the listed mails with func=delete_mail, sent as a POST. The sid stays in the URL,
	 * while the uid key list and the account id go in the body. Statuses 2, 3, 4, 13 and 16 throw.
	 * Every other status and an empty body return normally.
	 */
	@Override
	public void deleteMail(ArrayList<MMSMailEntry> mailUidList,
			int accountID,	
			QtsHttpCancelController cancel) throws Exception{
		String prefix = "";
		int port = 0;
		if (this.mSession.isSecureConnection()) {
			prefix = SSLON;
		} else {
			prefix = SSLOFF;
		}
		if (this.mSession.isSecureConnection()) {
			port = this.mSession.getSSLPortNum();
		} else {
			port = this.mSession.getPortNum();
		}
		String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
		String paramsData ="";
		String composeKey="";
		int counter=0;
		// Builds "uid-folder" pairs joined by commas. counter always equals i+1, so only the last
		// pair has no trailing comma. Example: uid 5 in INBOX and uid 7 in Sent give
		// "5-INBOX,7-Sent". An empty list gives an empty key.
		for (int i=0; i< mailUidList.size(); i++) {
			counter++;
		  if (counter!=mailUidList.size()) {
			  composeKey=composeKey + mailUidList.get(i).getUid()+"-"+mailUidList.get(i).getFolder()+",";
		  }else{
			  composeKey=composeKey + mailUidList.get(i).getUid()+"-"+mailUidList.get(i).getFolder();
		  }
		}

        // The whole key is URL-encoded as one value, and the body starts with "&" in the same
        // style as the URL parameters.
        String paramsAPIData = String.format("&uid=%s&account_id=%d",URLEncoder.encode(composeKey,ENC),accountID);

        paramsData = String.format("func=delete_mail&sid=%s", this.mSession.getSID());
        String destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort);
        destUrl += paramsData;


        QtsHttpResponse retRequest;
		QtsHttpException qtse;
		// doPost sends paramsAPIData as the request body to the URL that carries only func and
		// sid.
		retRequest = QtsHttpConnection.doPost(mSession, destUrl,paramsAPIData,cancel);
		switch( retRequest.getResponseCode()){
		case 84:
			qtse = new QtsHttpNetworkTimeoutException();
			throw qtse;
		case 96:
			qtse = new QtsHttpStationNotEnabledException();
			throw qtse;
		case 101:
			qtse = new QtsHttpServerNotExistException(); 
			throw qtse;
		case 102:
			qtse = new QtsHttpSSLCertificateException();
			throw qtse;
		}
		
		String jsonString = retRequest.getContent();
		if (jsonString != null && !jsonString.isEmpty()) {
			QCL_JsonParser parser = new QCL_JsonParser(jsonString);
			int status_value = Integer.parseInt(parser.getTagValue("status"));
			// Only failure statuses are listed. Success and any unlisted status fall through to a
			// normal return.
			switch (status_value){
			case 2:
				throw new QtsHttpException();
			case 3:
				throw new QtsHttpAuthorizationFailedException();
			case 4:
                throw new QtsHttpAuthorizationFailedException();
            case 13:
                throw new QtsHttpAuthorizationFailedException();
            case 16:
                throw new QtsHttpAuthorizationFailedException();
			}
		} 
		return;
	}
	
	/**
	 * Same request shape and uid-folder key format as deleteMail, but with func=archive_mail.
	 * Statuses 2, 3, 4, 14 and 16 throw. Every other status and an empty body return normally.
	 */
	@Override
	public void archiveMail(ArrayList<MMSMailEntry> mailUidList,
			int accountID,	
			QtsHttpCancelController cancel) throws Exception{
		String prefix = "";
		int port = 0;
		if (this.mSession.isSecureConnection()) {
			prefix = SSLON;
		} else {
			prefix = SSLOFF;
		}
		if (this.mSession.isSecureConnection()) {
			port = this.mSession.getSSLPortNum();
		} else {
			port = this.mSession.getPortNum();
		}
		String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
		String paramsData ="";
		String composeKey="";
		int counter=0;
		// Same comma-joined "uid-folder" list as in deleteMail, with no comma after the last pair.
		for (int i=0; i< mailUidList.size(); i++) {
			counter++;
		  if (counter!=mailUidList.size()) {
			  composeKey=composeKey + mailUidList.get(i).getUid()+"-"+mailUidList.get(i).getFolder()+",";
		  }else{
			  composeKey=composeKey + mailUidList.get(i).getUid()+"-"+mailUidList.get(i).getFolder();
		  }
		}
		

			
		// Only the key and the account id go in the POST body. No folder parameter is sent for
		// archiving.
		String paramsAPIData = String.format("&uid=%s&account_id=%d",URLEncoder.encode(composeKey,ENC),accountID);

		paramsData = String.format("func=archive_mail&sid=%s", this.mSession.getSID());
		String destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort);
		destUrl+= paramsData; 

		QtsHttpResponse retRequest;
		QtsHttpException qtse;
		// POST body as in deleteMail.
		retRequest = QtsHttpConnection.doPost(mSession, destUrl,paramsAPIData,cancel);
		switch( retRequest.getResponseCode()){
		case 84:
			qtse = new QtsHttpNetworkTimeoutException();
			throw qtse;
		case 96:
			qtse = new QtsHttpStationNotEnabledException();
			throw qtse;
		case 101:
			qtse = new QtsHttpServerNotExistException(); 
			throw qtse;
		case 102:
			qtse = new QtsHttpSSLCertificateException();
			throw qtse;
		}
		
		String jsonString = retRequest.getContent();
		if (jsonString != null && !jsonString.isEmpty()) {
			QCL_JsonParser parser = new QCL_JsonParser(jsonString);
			int status_value = Integer.parseInt(parser.getTagValue("status"));
			switch (status_value){
			case 2:
				throw new QtsHttpException();
			case 3:
				throw new QtsHttpAuthorizationFailedException();
			case 4:
				throw new QtsHttpAuthorizationFailedException();
			case 14:
				throw new QtsHttpAuthorizationFailedException();
			case 16:
				throw new QtsHttpAuthorizationFailedException();
			}
		} 
		return;
	}
	
	/**
	 * Moves the listed mails into folder through a func=move_mail POST. target_folder is
	 * URL-encoded and then passed through replaceBlank, while the uid key is only URL-encoded.
	 * Statuses 2, 3, 4, 14 and 16 throw; everything else returns normally.
	 */
	@Override
	public void moveMail(ArrayList<MMSMailEntry> mailUidList,
			int accountID,	
			String folder,
			QtsHttpCancelController cancel) throws Exception{
		String prefix = "";
		int port = 0;
		if (this.mSession.isSecureConnection()) {
			prefix = SSLON;
		} else {
			prefix = SSLOFF;
		}
		if (this.mSession.isSecureConnection()) {
			port = this.mSession.getSSLPortNum();
		} else {
			port = this.mSession.getPortNum();
		}
		String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
		String paramsData ="";
		String composeKey="";
		int counter=0;
		for (int i=0; i< mailUidList.size(); i++) {
			counter++;
		  if (counter!=mailUidList.size()) {
			  composeKey=composeKey + mailUidList.get(i).getUid()+"-"+mailUidList.get(i).getFolder()+",";
		  }else{
			  composeKey=composeKey + mailUidList.get(i).getUid()+"-"+mailUidList.get(i).getFolder();
		  }
		}
		

		// Example: mails "5-INBOX" and "7-INBOX" moved to "Archive" give a body starting
		// "&uid=5-INBOX%2C7-INBOX&account_id=...".
		String paramsAPIData = String.format("&uid=%s&account_id=%d&target_folder=%s",URLEncoder.encode(composeKey,ENC),accountID,QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(folder,ENC)));
		paramsData = String.format("func=move_mail&sid=%s", this.mSession.getSID());
		String destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort);
		destUrl+= paramsData; 

		QtsHttpResponse retRequest;
		QtsHttpException qtse;
		retRequest = QtsHttpConnection.doPost(mSession, destUrl,paramsAPIData,cancel);
		switch( retRequest.getResponseCode()){
		case 84:
			qtse = new QtsHttpNetworkTimeoutException();
			throw qtse;
		case 96:
			qtse = new QtsHttpStationNotEnabledException();
			throw qtse;
		case 101:
			qtse = new QtsHttpServerNotExistException(); 
			throw qtse;
		case 102:
			qtse = new QtsHttpSSLCertificateException();
			throw qtse;
		}
		
		String jsonString = retRequest.getContent();
		if (jsonString != null && !jsonString.isEmpty()) {
			QCL_JsonParser parser = new QCL_JsonParser(jsonString);
			int status_value = Integer.parseInt(parser.getTagValue("status"));
			switch (status_value){
			case 2:
				throw new QtsHttpException();
			case 3:
				throw new QtsHttpAuthorizationFailedException();
			case 4:
				throw new QtsHttpAuthorizationFailedException();
			case 14:
				throw new QtsHttpAuthorizationFailedException();
			case 16:
				throw new QtsHttpAuthorizationFailedException();
			}
		} 
		return;
	}
	
	/**
	 * Copies the listed mails into folder through a func=copy_mail POST. The parameters are the
	 * same as in moveMail, and so are the statuses that throw: 2, 3, 4, 14 and 16.
	 */
	@Override
	public void copyMail(ArrayList<MMSMailEntry> mailUidList,
			int accountID,	
			String folder,
			QtsHttpCancelController cancel) throws Exception{
		String prefix = "";
		int port = 0;
		if (this.mSession.isSecureConnection()) {
			prefix = SSLON;
		} else {
			prefix = SSLOFF;
		}
		if (this.mSession.isSecureConnection()) {
			port = this.mSession.getSSLPortNum();
		} else {
			port = this.mSession.getPortNum();
		}
		String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
		String paramsData ="";
		String composeKey="";
		int counter=0;
		for (int i=0; i< mailUidList.size(); i++) {
			counter++;
		  if (counter!=mailUidList.size()) {
			  composeKey=composeKey + mailUidList.get(i).getUid()+"-"+mailUidList.get(i).getFolder()+",";
		  }else{
			  composeKey=composeKey + mailUidList.get(i).getUid()+"-"+mailUidList.get(i).getFolder();
		  }
		}
		

			
		// The encoding rules match moveMail: the key is URL-encoded only, and the target folder is
		// also passed through replaceBlank.
		String paramsAPIData = String.format("&uid=%s&account_id=%d&target_folder=%s",URLEncoder.encode(composeKey,ENC),accountID,QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(folder,ENC)));

		paramsData = String.format("func=copy_mail&sid=%s", this.mSession.getSID());
		String destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort);
		destUrl+= paramsData; 
		
		QtsHttpResponse retRequest;
		QtsHttpException qtse;
		retRequest = QtsHttpConnection.doPost(mSession, destUrl,paramsAPIData,cancel);
		switch( retRequest.getResponseCode()){
		case 84:
			qtse = new QtsHttpNetworkTimeoutException();
			throw qtse;
		case 96:
			qtse = new QtsHttpStationNotEnabledException();
			throw qtse;
		case 101:
			qtse = new QtsHttpServerNotExistException(); 
			throw qtse;
		case 102:
			qtse = new QtsHttpSSLCertificateException();
			throw qtse;
		}
		
		String jsonString = retRequest.getContent();
		if (jsonString != null && !jsonString.isEmpty()) {
			QCL_JsonParser parser = new QCL_JsonParser(jsonString);
			int status_value = Integer.parseInt(parser.getTagValue("status"));
			switch (status_value){
			case 2:
				throw new QtsHttpException();
			case 3:
				throw new QtsHttpAuthorizationFailedException();
			case 4:
				throw new QtsHttpAuthorizationFailedException();
			case 14:
				throw new QtsHttpAuthorizationFailedException();
			case 16:
				throw new QtsHttpAuthorizationFailedException();
			}
		} 
		return;
	}
	
	/**
	 * Forwards a mail with func=forward_mail as one GET. New uploads, identified by a compose id
	 * plus an attachment id, and parts kept from the source mail, sent as mime-id from
	 * xmimeIDList, are each appended only when present. That gives four possible URL shapes.
	 * Statuses 0, 2, 3, 4, 6, 8, 9, 10 and 16 throw, with 10 mapped to QtsSendMailException and 2
	 * to parameter-invalid. Every other status and an empty body return normally.
	 */
	@Override
	public void forwardMail(MMSMailEntry mailEntry,
			int accountID,	
			boolean isTakeSource,
			MMSBasicMailEntry mailEntity,
			String composeID,
			String attachmentID,
            String xmimeIDList,
			QtsHttpCancelController cancel) throws Exception {
		int is_take_source=0 ;
		if (isTakeSource) {
			is_take_source=1;
		}
		String destUrl = "";
		boolean hasAttachment = false;
		boolean hasXmimeAttachment = false;
		try {
			// Both the compose id and the attachment id must be non-empty for the upload
			// parameters to be sent. Either one alone sends neither.
			if (composeID != null && attachmentID != null && !composeID.isEmpty() && !attachmentID.isEmpty()) {
				hasAttachment = true;
			} else {
				hasAttachment = false;
			}
		} catch (NullPointerException e) {
			hasAttachment = false;
		}
		try {
            // A null or empty xmimeIDList leaves out the mime-id parameter.
            if (xmimeIDList==null){
                hasXmimeAttachment = false;
            }else {
            if (!xmimeIDList.isEmpty()) {
                hasXmimeAttachment = true;
            } else {
                hasXmimeAttachment = false;
            }
            }
        } catch (NullPointerException e) {
            hasXmimeAttachment = false;
        }
		String prefix = "";
		int port = 0;
		if (this.mSession.isSecureConnection()) {
			prefix = SSLON;
		} else {
			prefix = SSLOFF;
		}
		if (this.mSession.isSecureConnection()) {
			port = this.mSession.getSSLPortNum();
		} else {
			port = this.mSession.getPortNum();
		}
		String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
		String key= mailEntry.getUid()+"-"+mailEntry.getFolder();
		String paramsAPIData = String.format("&forward_uid=%d&account_id=%d&take_source=%d" +
						"&to=%s&cc=%s&bcc=%s&folder=%s&subject=%s&content=%s",
				mailEntry.getUid(),	
				accountID, 
				is_take_source,
                URLEncoder.encode(mailEntity.getToEmailId(), ENC),
                URLEncoder.encode(mailEntity.getCcEamilId(), ENC),
                URLEncoder.encode(mailEntity.getBccEmailId(), ENC),
				QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(mailEntry.getFolder(), ENC)),
				QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(mailEntity.getSubject(), ENC)),
				QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(mailEntity.getContent(), ENC)));

		String paramsData = String.format("func=forward_mail&sid=%s", this.mSession.getSID());
		// The attachment id is encoded only when it is non-null. If it is a comma list, URLEncoder
		// turns each "," into "%2C".
		String encodedAttachmentID = attachmentID == null ? null : QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(attachmentID, ENC));
		String attachmentParams = String.format("&compose_id=%s&attachment_id=%s", composeID, encodedAttachmentID);
		// xmimeIDList is inserted verbatim, so the caller must supply it already safe to put in a
		// URL.
		String xAttachmentParam = String.format("&mime-id=%s", xmimeIDList);

		// Example: compose id "c1", attachment id "a1" and xmime "2" send both blocks. With a null
		// xmime, only the compose and attachment ids are added.
		if (hasAttachment && hasXmimeAttachment) {
			destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort) + paramsData + paramsAPIData + attachmentParams + xAttachmentParam;
		} else if (hasAttachment){
			destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort) + paramsData + paramsAPIData + attachmentParams;
		}else if(hasXmimeAttachment){
			destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort) + paramsData + paramsAPIData + xAttachmentParam;
		}else {
			destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort) + paramsData + paramsAPIData;
		}

        DebugLog.log("forwardMail : destUrl > " + destUrl);
		QtsHttpResponse retRequest;
		QtsHttpException qtse;
		retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
		DebugLog.log("retRequest:" +retRequest);
		switch( retRequest.getResponseCode()){
		case 84:
			qtse = new QtsHttpNetworkTimeoutException();
			throw qtse;
		case 96:
			qtse = new QtsHttpStationNotEnabledException();
			throw qtse;
		case 101:
			qtse = new QtsHttpServerNotExistException(); 
			throw qtse;
		case 102:
			qtse = new QtsHttpSSLCertificateException();
			throw qtse;
		}
		
		String jsonString = retRequest.getContent();
		if (jsonString != null && !jsonString.isEmpty()) {
			QCL_JsonParser parser = new QCL_JsonParser(jsonString);
			int status_value = Integer.parseInt(parser.getTagValue("status"));
			switch (status_value){
			case 0:
				throw new QtsHttpException();
			case 2:
				throw new QtsHttpParameterInvalidException();
			case 3:
				throw new QtsHttpAuthorizationFailedException();
			case 4:
                throw new QtsHttpAuthorizationFailedException();
            case 6:
                throw new QtsHttpAuthorizationFailedException();
            case 8:
                throw new QtsHttpAuthorizationFailedException();
            case 9:
                throw new QtsHttpAuthorizationFailedException();
            case 10:
                throw new QtsSendMailException();
            case 16:
                throw new QtsHttpAuthorizationFailedException();
			}
		} 
		return;
	}
		
	/**
	 * Sets a flag on the listed mails through a func=mark_mail POST. The flag string is
	 * URL-encoded and sent as given. Statuses 0, 2, 3, 4, 6, 8, 9, 10 and 16 throw, with 0 as a
	 * generic exception and 2 as parameter-invalid. Other statuses and an empty body return
	 * normally.
	 */
	@Override
	public void markMail(ArrayList<MMSMailEntry> mailUidList,
			int accountID,	
			String flag,
			QtsHttpCancelController cancel) throws Exception{
		String prefix = "";
		int port = 0;
		if (this.mSession.isSecureConnection()) {
			prefix = SSLON;
		} else {
			prefix = SSLOFF;
		}
		if (this.mSession.isSecureConnection()) {
			port = this.mSession.getSSLPortNum();
		} else {
			port = this.mSession.getPortNum();
		}
		String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
		String paramsData ="";
		String composeKey="";
		int counter=0;
		for (int i=0; i< mailUidList.size(); i++) {
			counter++;
		  if (counter!=mailUidList.size()) {
			  composeKey=composeKey + mailUidList.get(i).getUid()+"-"+mailUidList.get(i).getFolder()+",";
		  }else{
			  composeKey=composeKey + mailUidList.get(i).getUid()+"-"+mailUidList.get(i).getFolder();
		  }
		}
		
		// The key list and the flag are each URL-encoded. The flag must be non-null, or URLEncoder
		// throws.
		String paramsAPIData = String.format("&uid=%s&account_id=%d&flag=%s",
                URLEncoder.encode(composeKey,ENC),
				accountID, 
				URLEncoder.encode(flag,ENC));
		
		
		paramsData = String.format("func=mark_mail&sid=%s", this.mSession.getSID());
		String destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort);
		destUrl+= paramsData; 
		
		QtsHttpResponse retRequest;
		QtsHttpException qtse;
		// POST body as in deleteMail, here with the flag added.
		retRequest = QtsHttpConnection.doPost(mSession, destUrl,paramsAPIData,cancel);
		switch( retRequest.getResponseCode()){
		case 84:
			qtse = new QtsHttpNetworkTimeoutException();
			throw qtse;
		case 96:
			qtse = new QtsHttpStationNotEnabledException();
			throw qtse;
		case 101:
			qtse = new QtsHttpServerNotExistException(); 
			throw qtse;
		case 102:
			qtse = new QtsHttpSSLCertificateException();
			throw qtse;
		}
		
		String jsonString = retRequest.getContent();
		if (jsonString != null && !jsonString.isEmpty()) {
			QCL_JsonParser parser = new QCL_JsonParser(jsonString);
			int status_value = Integer.parseInt(parser.getTagValue("status"));
			switch (status_value){
			case 0:
				throw new QtsHttpException();
			case 2:
				throw new QtsHttpParameterInvalidException();
			case 3:
				throw new QtsHttpAuthorizationFailedException();
			case 4:
                throw new QtsHttpAuthorizationFailedException();
            case 6:
                throw new QtsHttpAuthorizationFailedException();
            case 8:
                throw new QtsHttpAuthorizationFailedException();
            case 9:
                throw new QtsHttpAuthorizationFailedException();
            case 10:
                throw new QtsHttpAuthorizationFailedException();
            case 16:
                throw new QtsHttpAuthorizationFailedException();
			}
		} 
		return;
	}
	
	/**
	 * Sends a new mail with func=compose_mail as one GET. A null subject or content becomes an
	 * empty string before encoding; the recipients are encoded directly and must be non-null. The
	 * compose key and attachment ids are always appended, with a null printed as "null". Only
	 * status 1 returns normally; every other status throws, and an empty body returns normally.
	 */
	@Override
	public void composeMail(int accountID,	
			MMSBasicMailEntry basicMailEntry,
			String composeKey,
			String attachmentID,
			QtsHttpCancelController cancel) throws Exception{
		String prefix = "";
		int port = 0;
		if (this.mSession.isSecureConnection()) {
			prefix = SSLON;
		} else {
			prefix = SSLOFF;
		}
		if (this.mSession.isSecureConnection()) {
			port = this.mSession.getSSLPortNum();
		} else {
			port = this.mSession.getPortNum();
		}
		String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
		String paramsData ="";
		String REC_SUBJECT="";
		String REC_CONTENT="";
		
		// These null checks let a mail with no subject or no body still be encoded without
		// URLEncoder throwing.
		if (basicMailEntry.getSubject() == null) {
			REC_SUBJECT = ""; 
		}else{
			REC_SUBJECT = basicMailEntry.getSubject();
		}
		
		if (basicMailEntry.getContent() == null) {
			REC_CONTENT = "";
		} else {
			REC_CONTENT = basicMailEntry.getContent();
		}
	  
		REC_SUBJECT = URLEncoder.encode(REC_SUBJECT,ENC);
		REC_SUBJECT=QCL_EncodeStringHelper.replaceBlank(REC_SUBJECT);
		REC_CONTENT = URLEncoder.encode(REC_CONTENT,ENC);
		REC_CONTENT=QCL_EncodeStringHelper.replaceBlank(REC_CONTENT);

		String paramsAPIData = String.format("&account_id=%d&to=%s&cc=%s&bcc=%s&subject=%s&content=%s",
				accountID, 
				URLEncoder.encode(basicMailEntry.getToEmailId(),ENC), 
				URLEncoder.encode(basicMailEntry.getCcEamilId(),ENC), 
				URLEncoder.encode(basicMailEntry.getBccEmailId(),ENC),
				REC_SUBJECT,
				REC_CONTENT);
		paramsData = String.format("func=compose_mail&sid=%s", this.mSession.getSID());
		
		// The attachment id is encoded only when non-null. The else branch leaves a null as null.
		if (attachmentID != null) {
			attachmentID = QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(attachmentID, ENC));
		} else {
			attachmentID = attachmentID;
		}

		String attachmentParams = String.format("&compose_id=%s&attachment_id=%s", composeKey, attachmentID);
	
		String destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort);
		destUrl+= paramsData;
		destUrl += paramsAPIData;
		destUrl += attachmentParams;

        DebugLog.log("[QNAP]------[QDK-Qmail] composeMail destUrl:"+destUrl);
        
        // The current timeout is saved before any change so the finally block can put it back
        // after the status checks, including when one of them throws.
        int previousTimeout = this.mSession.getTimeOutMilliseconds();
        
        if (attachmentID != null) {
        	// TextUtils.split returns at least one element for any non-empty string and an empty
        	// array for "". So any non-empty attachment id switches to WITH_ATTACHMENT_TIMEOUT,
        	// and an empty one keeps the normal timeout.
        	String[] splitted = TextUtils.split(attachmentID, ",");
        	if (splitted.length > 0) {
        		this.mSession.setTimeOutMilliseconds(WITH_ATTACHMENT_TIMEOUT);
        	}
        }

		QtsHttpResponse retRequest;
		QtsHttpException qtse;
		retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

		try {
            switch (retRequest.getResponseCode()) {
                case 84:
                    qtse = new QtsHttpNetworkTimeoutException();
                    throw qtse;
                case 96:
                    qtse = new QtsHttpStationNotEnabledException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }

            String jsonString = retRequest.getContent();
            if (jsonString != null && !jsonString.isEmpty()) {
                QCL_JsonParser parser = new QCL_JsonParser(jsonString);
                int status_value = Integer.parseInt(parser.getTagValue("status"));
                switch (status_value) {
                    // Status 1 is the only normal return once a body is present.
                    case 1:
                        return;
                    case 0:
                        throw new QtsHttpException();
                    case 2:
                        throw new QtsHttpParameterInvalidException();
                    case 3:
                        throw new QtsHttpAuthorizationFailedException();
                    case 4:
                        throw new QtsHttpAuthorizationFailedException();
                    case 6:
                        throw new QtsHttpAuthorizationFailedException();
                    case 8:
                        throw new QtsHttpAuthorizationFailedException();
                    case 9:
                        throw new QtsHttpAuthorizationFailedException();
                    case 10:
                        throw new QtsSendMailException();
                    case 16:
                        throw new QtsHttpAuthorizationFailedException();
                    // Any status not listed also throws, unlike replyMail, which returns normally
                    // for unknown statuses.
                    default:
                        throw new QtsHttpException();
                }
            }
        } finally {
            // Restores the saved timeout on the shared session, so later calls on this instance do
            // not keep the attachment timeout.
            this.mSession.setTimeOutMilliseconds(previousTimeout);
        }
    }
	
	/**
	 * Saves a draft with func=draft_mail. The URL is built the same way as in composeMail, with
	 * the same null-to-empty handling of subject and content, but the timeout is never raised.
	 * Status 1 returns, every other status throws, and here status 10 maps to an authorization
	 * failure. An empty body returns normally.
	 */
	@Override
	public void saveMailToDraft(int accountID,	
			MMSBasicMailEntry basicMailEntry,
			String composeKey,
			String attachmentID,
			QtsHttpCancelController cancel) throws Exception{
		String prefix = "";
		int port = 0;
		if (this.mSession.isSecureConnection()) {
			prefix = SSLON;
		} else {
			prefix = SSLOFF;
		}
		if (this.mSession.isSecureConnection()) {
			port = this.mSession.getSSLPortNum();
		} else {
			port = this.mSession.getPortNum();
		}
		String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
		String paramsData ="";
		String REC_SUBJECT="";
		String REC_CONTENT="";
		
		if (basicMailEntry.getSubject() == null) {
			REC_SUBJECT = ""; 
		}else{
			REC_SUBJECT = basicMailEntry.getSubject();
		}
		
		if (basicMailEntry.getContent() == null) {
			REC_CONTENT = "";
		} else {
			REC_CONTENT = basicMailEntry.getContent();
		}
	  
		REC_SUBJECT = URLEncoder.encode(REC_SUBJECT,ENC);
		REC_SUBJECT=QCL_EncodeStringHelper.replaceBlank(REC_SUBJECT);
		REC_CONTENT = URLEncoder.encode(REC_CONTENT,ENC);
		REC_CONTENT=QCL_EncodeStringHelper.replaceBlank(REC_CONTENT);
		
		String paramsAPIData = String.format("&account_id=%d&to=%s&cc=%s&bcc=%s&subject=%s&content=%s",
				accountID, 
				URLEncoder.encode(basicMailEntry.getToEmailId(),ENC), 
				URLEncoder.encode(basicMailEntry.getCcEamilId(),ENC), 
				URLEncoder.encode(basicMailEntry.getBccEmailId(),ENC),
				 REC_SUBJECT,
				 REC_CONTENT);
		String draftReSaveParam = String.format("&draft=%d", 1);
		paramsData = String.format("func=draft_mail&sid=%s", this.mSession.getSID());
		
		if (attachmentID != null) {
			attachmentID = QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(attachmentID, ENC));
		} else {
			attachmentID = attachmentID;
		}

		String attachmentParams = String.format("&compose_id=%s&attachment_id=%s", composeKey, attachmentID);
	
		String destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort);
		destUrl+= paramsData;
		destUrl += paramsAPIData;
		destUrl += attachmentParams;
		
		QtsHttpResponse retRequest;
		QtsHttpException qtse;
		// Sent with whatever timeout the session already holds.
		retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
		switch( retRequest.getResponseCode()){
		case 84:
			qtse = new QtsHttpNetworkTimeoutException();
			throw qtse;
		case 96:
			qtse = new QtsHttpStationNotEnabledException();
			throw qtse;
		case 101:
			qtse = new QtsHttpServerNotExistException(); 
			throw qtse;
		case 102:
			qtse = new QtsHttpSSLCertificateException();
			throw qtse;
		}
		
		String jsonString = retRequest.getContent();
		if (jsonString != null && !jsonString.isEmpty()) {
			QCL_JsonParser parser = new QCL_JsonParser(jsonString);
			int status_value = Integer.parseInt(parser.getTagValue("status"));
			// Status 1 is the only normal exit; the default branch throws for anything unlisted.
			switch (status_value){
				case 1:
					break;
				case 0:
					throw new QtsHttpException();
				case 2:
					throw new QtsHttpParameterInvalidException();
				case 3:
					throw new QtsHttpAuthorizationFailedException();
				case 4:
					throw new QtsHttpAuthorizationFailedException();
				case 6:
					throw new QtsHttpAuthorizationFailedException();
				case 8:
					throw new QtsHttpAuthorizationFailedException();
				case 9:
					throw new QtsHttpAuthorizationFailedException();
				case 10:
					throw new QtsHttpAuthorizationFailedException();
				case 16:
					throw new QtsHttpAuthorizationFailedException();
				default:
					throw new QtsHttpException();
			}
		}
	}
	
	/**
	 * Runs getGeneralMailList as a search. type is the filter code, str is the search text,
	 * searchFilters chooses the header fields and scopeType chooses the scope (0 all, 2 sub).
	 * searchFilters must not be null, because the builder reads it whenever a search is made.
	 */
	@Override
	public MMSMailInfo searchMail(
			int accountID, 
			String folder, 
			int since,
			int type,
			String str,
			MMSSearchFilterEntry searchFilters,
			int scopeType,
			int page,
			int pageSize,
			QtsHttpCancelController cancel) throws Exception{

		try {
			
			return this.getGeneralMailList(
					true, 
					accountID, 
					folder, 
					type, 
					str, 
					searchFilters, 
					since, 
					scopeType, 
					page, 
					pageSize, 
					cancel);
		
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Asks the server to attach existing NAS files by path with func=gen_cloudlink, optionally as
	 * share links. All item paths go in one comma-separated path parameter. On status 1, ids from
	 * the attachment_id array are paired with itemList by position, and each entry takes its name
	 * and size from the matching item. Any exception inside the request block, including the
	 * status-mapped ones, is caught and logged, and the method returns null.
	 */
	@Override
	public ArrayList<MMSMailAttachmentEntry> attachNasFile( int accountID
			,String composeID
			,ArrayList<QCL_FileItem> itemList
			,String sharedLinkHost
			,QtsHttpCancelController cancel
			,IQtsHttpTransferedProgressListener progressListener) throws Exception {
		ArrayList<MMSMailAttachmentEntry> uploadAttachmentList=new ArrayList<>();
		String prefix = "";
		int port = 0;
		if (this.mSession.isSecureConnection()) {
			prefix = SSLON;
		} else {
			prefix = SSLOFF;
		}
		if (this.mSession.isSecureConnection()) {
			port = this.mSession.getSSLPortNum();
		} else {
			port = this.mSession.getPortNum();
		}
		String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
		String paramsAPIData = String.format("&account_id=%d", accountID);
		String composeAPIData = "";
		String linkDataAPI = "";
		// 0: no share link, 1: share link on a host, 2: Google Drive link
		int EXTERNAL_TYPE = 0;
		
		// compose_id is sent only when composeID is non-empty.
		if (composeID != null && !composeID.isEmpty() ) {
			composeAPIData = String.format("&compose_id=%s", composeID);
		}
		// The value "ByGoogleDrive" selects link_type 1 and type 2. Any other non-empty host
		// selects link_type 0 plus link_host and type 1. Null or empty sends no link parameters
		// and leaves type 0.
		if (sharedLinkHost != null && !sharedLinkHost.isEmpty() ) {
			if (sharedLinkHost.equals("ByGoogleDrive")) {
				EXTERNAL_TYPE = 2;
				linkDataAPI = String.format("&link_type=%s", "1");
			}else{
				EXTERNAL_TYPE = 1;
				linkDataAPI = String.format("&link_type=%s", "0");
				linkDataAPI += String.format("&link_host=%s", sharedLinkHost);
			}
		}
		String paramsData = String.format("func=gen_cloudlink&sid=%s", this.mSession.getSID());
		String destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort);
		destUrl+= paramsData;
		// Account, compose and link parameters are joined in that order before the paths are
		// appended.
		String apiData = paramsAPIData + composeAPIData + linkDataAPI;
		QtsHttpResponse retRequest;
		QtsHttpException qtse;
		try {
			// Each path is encoded on its own and followed by a comma. Example: URLEncoder turns
			// "/a b" and "/c" into "%2Fa+b" and "%2Fc", joined as "%2Fa+b,%2Fc," before the trim.
			apiData += "&path=";
			String encodedPath="";
			for (QCL_FileItem qcl_FileItem : itemList) {
				encodedPath = qcl_FileItem.getPath();
				encodedPath = URLEncoder.encode(encodedPath, ENC);
				encodedPath=QCL_EncodeStringHelper.replaceBlank(encodedPath);
				apiData += encodedPath+",";
			}
			// Drops the last character, which is the comma added after the final path.
			apiData = apiData.substring(0, apiData.length()-1);
			// Any spaces still left in the assembled parameters become %20.
			apiData = apiData.replaceAll(" ", "%20");
			// The shared timeout is set to 240000 ms, four minutes, for this request and written
			// back right after setRequest returns.
			int timeout = this.mSession.getTimeOutMilliseconds();
			this.mSession.setTimeOutMilliseconds(240000);
			retRequest = QtsHttpConnection.setRequest(mSession, destUrl+apiData, cancel);
			this.mSession.setTimeOutMilliseconds(timeout);
			switch( retRequest.getResponseCode()){
			case 84:
				qtse = new QtsHttpNetworkTimeoutException();
				throw qtse;
			case 96:
				qtse = new QtsHttpStationNotEnabledException();
				throw qtse;
			case 101:
				qtse = new QtsHttpServerNotExistException(); 
				throw qtse;
			case 102:
				qtse = new QtsHttpSSLCertificateException();
				throw qtse;
			}

			String jsonString = retRequest.getContent();
			if (jsonString != null && !jsonString.isEmpty()) {
				QCL_JsonParser parser = new QCL_JsonParser(jsonString);
				int status_value = Integer.parseInt(parser.getTagValue("status"));
				// Unlisted statuses return null instead of throwing.
				switch (status_value){
				case 1:
					break;
				case 0:
					throw new QtsHttpException();
				case 2:
					throw new QtsHttpParameterInvalidException();
				case 3:
					throw new QtsHttpAuthorizationFailedException();
				case 4:
					throw new QtsHttpAuthorizationFailedException();
				case 6:
					throw new QtsHttpAuthorizationFailedException();
				case 8:
					throw new QtsHttpAuthorizationFailedException();
				case 9:
					throw new QtsHttpAuthorizationFailedException();
				case 10:
					throw new QtsHttpAuthorizationFailedException();
				case 16:
					throw new QtsHttpAuthorizationFailedException();
				default:
					return null;
				}
				// Both values start as "" and are read only when the raw body text contains their
				// key names.
				String tmpComposeID="";
				String attachmentID="";
				// contains is a plain text check on the whole body, used to skip getTagValue for
				// keys that are not there.
				if (jsonString.contains("compose_id")) {
					tmpComposeID = parser.getTagValue("compose_id");
				}
				if (jsonString.contains("attachment_id")) {
					attachmentID = parser.getTagValue("attachment_id");
				}
				
				if (attachmentID !=null && !attachmentID.isEmpty() ) {
					// attachment_id is read again as an array. Element i is matched with
					// itemList.get(i), so the server must return ids in the same order as the
					// request's paths.
					JSONArray arr = parser.getJsonArray("attachment_id");
					String fileName="";
					String size="";	
					for(int i=0; i<arr.length(); i++){
						QCL_FileItem currentItem = itemList.get(i);
						MMSMailAttachmentEntry dataObj=new MMSMailAttachmentEntry();
						
						attachmentID=arr.get(i).toString();
						dataObj.setUploadAttachmentId(attachmentID);
						dataObj.setComposeID(tmpComposeID);
						dataObj.setIsUploaded(true);
						fileName=currentItem.getName();
						dataObj.setFileName(fileName);
						size=currentItem.getSize();

						// The size comes from the item as text. Long.parseLong throws on
						// non-numeric text, which ends in the catch and a null result.
						dataObj.setSize(Long.parseLong(size));
						dataObj.setAttachmentType(EXTERNAL_TYPE);
						uploadAttachmentList.add(dataObj);
					}
				} 
				return uploadAttachmentList;
			}
		} catch (Exception e) {
			// Only the message is logged. The caller gets the null below.
			DebugLog.log("UploadError : "+e.getMessage());
		}
		return null;
	}


	/**
	 * Reads share-link settings with func=get_cloudlink_status, adding account_id only when it is
	 * positive. Exceptions raised inside are caught and printed, and a new default
	 * MMSCloudLinkInfo is returned instead. An empty body gets the same default object. On status
	 * 1 it fills the enabled flag, the maximum file size, the host list and, when present, the
	 * extra support flag.
	 */
	@Override
	public  MMSCloudLinkInfo getCloudLinkStatus(int accountID,QtsHttpCancelController cancel) throws Exception{
		MMSCloudLinkInfo mmsCloudLinkInfo=null;
		try{
			String destUrl = "";
			String prefix = "";
			int port = 0;
			if (this.mSession.isSecureConnection()) {
				prefix = SSLON;
			} else {
				prefix = SSLOFF;
			}
			if (this.mSession.isSecureConnection()) {
				port = this.mSession.getSSLPortNum();
			} else {
				port = this.mSession.getPortNum();
			}
			String HostnamePort =  String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);	
			String paramsData = String.format("func=get_cloudlink_status&sid=%s", this.mSession.getSID());
			destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort);
			destUrl += paramsData;

			// Zero or a negative account id sends the request without account_id.
			if (accountID>0) {
				destUrl+=String.format("&account_id=%d", accountID);
			}
			DebugLog.log("getCloudLinkStatus:"+destUrl);
			QtsHttpResponse retRequest;
			QtsHttpException qtse;
			retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
			switch( retRequest.getResponseCode()){
			case 84:
				qtse = new QtsHttpNetworkTimeoutException();
				throw qtse;
			case 96:
				qtse = new QtsHttpStationNotEnabledException();
				throw qtse;
			case 101:
				qtse = new QtsHttpServerNotExistException();
				throw qtse;
			case 102:
				qtse = new QtsHttpSSLCertificateException();
				throw qtse;
			}
			String jsonString = retRequest.getContent();
			if (jsonString != null && !jsonString.isEmpty()) {
				DebugLog.log("getCloudLinkStatus  jsonString:"+jsonString);
				QCL_JsonParser parser = new QCL_JsonParser(jsonString);
				int status_value = Integer.parseInt(parser.getTagValue("status"));
				switch (status_value){
				case 1:
					break;
				case 0:
					throw new QtsHttpException();
				case 2:
					throw new QtsHttpParameterInvalidException();
				case 3:
					throw new QtsHttpAuthorizationFailedException();
				case 4:
					throw new QtsHttpAuthorizationFailedException();
				case 6:
					throw new QtsHttpAuthorizationFailedException();
				case 8:
					throw new QtsHttpAuthorizationFailedException();
				case 9:
					throw new QtsHttpAuthorizationFailedException();
				case 10:
					throw new QtsHttpAuthorizationFailedException();
				case 16:
					throw new QtsHttpAuthorizationFailedException();
				default:
					throw new QtsHttpException();
				}
				boolean isEnable=false;
				// Defaults to false. Boolean.parseBoolean gives true only for "true" in any letter
				// case.
				if (jsonString.contains("cloudlink_enabled")) {
					String isEnableStr=parser.getTagValue("cloudlink_enabled");
					isEnable=Boolean.parseBoolean(isEnableStr);
				}
				// Defaults to 10 when the key is absent, and is stored as megabytes through
				// setMaxFileSizeMB.
				int maxFileSize=10;
				if (jsonString.contains("max_filesize")) {
					maxFileSize = Integer.parseInt(parser.getTagValue("max_filesize"));
				}
				ArrayList<String> hostList=new ArrayList<>();
				String hostListStr="";
				if (jsonString.contains("host_list")) {
					hostListStr=parser.getTagValue("host_list");
				}
				// host_list is read as an array only when its tag text is non-empty and not the
				// word "null". Otherwise the host list stays empty.
				if (hostListStr!=null&&!hostListStr.isEmpty()&&!hostListStr.equals("null")) {
					JSONArray jsonArray = parser.getJsonArray("host_list");
					if(jsonArray != null) {
			            for (int i=0;i<jsonArray.length();i++){
			            	hostList.add(jsonArray.getString(i));
			             } 
			        }
				}
				mmsCloudLinkInfo=new MMSCloudLinkInfo();
				mmsCloudLinkInfo.setCloudlinkEnabled(isEnable);
				mmsCloudLinkInfo.setMaxFileSizeMB(maxFileSize);
				mmsCloudLinkInfo.setHostList(hostList);
				// Optional key. When it is absent the info keeps its own default for this flag.
				if (jsonString.contains("support_google_drive")) {
					String google=parser.getTagValue("support_google_drive");
					boolean isGoogleDrive=Boolean.parseBoolean(google);
					mmsCloudLinkInfo.setHasGoogleAccout(isGoogleDrive);
				}
				
				return mmsCloudLinkInfo;
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		// Fallback for empty bodies and caught exceptions, so this method returns an object even
		// on failure.
		mmsCloudLinkInfo=new MMSCloudLinkInfo();
		return mmsCloudLinkInfo;
	}

	/**
	 * Uploads one local file with func=upload_attachment through MMSHTTTPHelper.uploadFile. It
	 * returns null when the file does not exist, for any unlisted status, for an empty body, and
	 * when any exception is caught. On status 1 the entry gets the first id from the attachment_id
	 * array, the compose_id, the local file name and the local file length.
	 */
	@Override
	public MMSMailAttachmentEntry uploadAttachment(int accountID
			,String composeID
			,String sharedLinkHost
			,String tempDir
			,String fullPath
			,QtsHttpCancelController cancel
			,IQtsHttpTransferedProgressListener progressListener) throws Exception {
		String prefix = "";
		int port = 0;
		if (this.mSession.isSecureConnection()) {
			prefix = SSLON;
		} else {
			prefix = SSLOFF;
		}
		if (this.mSession.isSecureConnection()) {
			port = this.mSession.getSSLPortNum();
		} else {
			port = this.mSession.getPortNum();
		}
		String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
		String paramsAPIData = String.format("&account_id=%d", accountID);
		String composeAPIData = "";
		String linkDataAPI = "";
		String tmpFolderPath = "";
		// 0: no share link, 1: share link on a host, 2: Google Drive link
		int attachmentType = 0;
		
		if (composeID != null && !composeID.isEmpty() ) {
			composeAPIData = String.format("&compose_id=%s", composeID);
		}
		// Same share-link choice as attachNasFile: "ByGoogleDrive" gives type 2 and link_type 1,
		// any other non-empty host gives type 1 with link_host, and none gives type 0.
		if (sharedLinkHost != null && !sharedLinkHost.isEmpty() ) {
			if (sharedLinkHost.equals("ByGoogleDrive")) {
				attachmentType = 2;
				linkDataAPI = String.format("&link_type=%s", "1");
			}else{
				attachmentType = 1;
				linkDataAPI = String.format("&link_type=%s", "0");
				linkDataAPI += String.format("&link_host=%s", sharedLinkHost);
			}
		}
		// temp_dir is added whenever tempDir is non-null, including when it is empty.
		if (tempDir != null) {
			tmpFolderPath = String.format("&temp_dir=%s", tempDir);
		}
		String paramsData = String.format("func=upload_attachment&sid=%s", this.mSession.getSID());
		String destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort);
		destUrl+= paramsData;
		destUrl+=paramsAPIData + composeAPIData + linkDataAPI+tmpFolderPath;
		
		QtsHttpResponse retRequest;
		QtsHttpException qtse;
		try {
			// The file is checked before any network call, so a missing path returns null without
			// a request.
			File selectedFile = new File(fullPath);
			if (!selectedFile.exists()) {
				return null;
			}
			// The name is the text after the last File.separatorChar. Example: "/tmp/a.jpg" gives
			// "a.jpg". With no separator, lastIndexOf returns -1 and the whole path is used.
			int start = fullPath.lastIndexOf(File.separatorChar);
			String finalname = fullPath.substring(start + 1, fullPath.length());
			// The upload is handed to MMSHTTTPHelper, which receives the session, the assembled
			// URL, the local path and the cancel controller.
			retRequest = MMSHTTTPHelper.uploadFile(	this.mSession, 
													destUrl, 
													fullPath, 
													cancel);	
			switch( retRequest.getResponseCode()){
			case 84:
				qtse = new QtsHttpNetworkTimeoutException();
				throw qtse;
			case 96:
				qtse = new QtsHttpStationNotEnabledException();
				throw qtse;
			case 101:
				qtse = new QtsHttpServerNotExistException(); 
				throw qtse;
			case 102:
				qtse = new QtsHttpSSLCertificateException();
				throw qtse;
			}

			String jsonString = retRequest.getContent();
            if (jsonString != null && !jsonString.isEmpty()) {
				QCL_JsonParser parser = new QCL_JsonParser(jsonString);
				int status_value = Integer.parseInt(parser.getTagValue("status"));
				// Status 1 continues to build the entry. The listed failures throw, and unlisted
				// statuses return null.
				switch (status_value){
				case 1:
					break;
				case 0:
					throw new QtsHttpException();
				case 2:
					throw new QtsHttpParameterInvalidException();
				case 3:
					throw new QtsHttpAuthorizationFailedException();
				case 4:
					throw new QtsHttpAuthorizationFailedException();
				case 6:
					throw new QtsHttpAuthorizationFailedException();
				case 8:
					throw new QtsHttpAuthorizationFailedException();
				case 9:
					throw new QtsHttpAuthorizationFailedException();
				case 10:
					throw new QtsHttpAuthorizationFailedException();
				case 16:
					throw new QtsHttpAuthorizationFailedException();
				default:
					return null;
                }
                
                DebugLog.log("Response : " + jsonString);

				MMSMailAttachmentEntry dataObj=new MMSMailAttachmentEntry();

                dataObj.setIsUploaded(true);
                // attachment ID is with type JSONArray
				JSONArray attachmentIds = parser.getJsonArray("attachment_id");
				// Only the first id is kept, since one file is uploaded per call.
				if (attachmentIds != null) {
					dataObj.setUploadAttachmentId(attachmentIds.getString(0));
				}
				dataObj.setAttachmentType(attachmentType);
				dataObj.setComposeID(parser.getTagValue("compose_id"));
				dataObj.setFileName(finalname);
				// The size is the local file's length in bytes, not a value reported by the
				// server.
				dataObj.setSize(selectedFile.length());
				return dataObj;
			}
		} catch (Exception e) {
			// Status-mapped exceptions also land here, so the caller sees null rather than a
			// specific error.
			DebugLog.log("UploadError : "+e.getMessage());
		}
		return null;
	}
	
	/**
	 * Sends a stored draft with func=send_draft_mail, identified by draftAttachment as draft_uid.
	 * Attachment handling matches forwardMail: new uploads and kept mime parts are each optional,
	 * and blnDraftMail adds draft=1. The shared timeout is raised to WITH_ATTACHMENT_TIMEOUT
	 * whenever the attachment id is non-null and non-empty, and restored in finally. Status 1
	 * returns, 10 throws QtsSendMailException, and every other status throws. An empty body
	 * returns normally.
	 */
	@Override
	public void sendDraftMail(String draftAttachment, int accountID,
							  MMSBasicMailEntry basicMailEntry,
							  String composeId, String attachmentId,
                              String xmimeIDList,
							  boolean blnDraftMail,
							  QtsHttpCancelController cancel) throws Exception {
		String prefix = "";
		int port = 0;
		if (this.mSession.isSecureConnection()) {
			prefix = SSLON;
		} else {
			prefix = SSLOFF;
		}
		if (this.mSession.isSecureConnection()) {
			port = this.mSession.getSSLPortNum();
		} else {
			port = this.mSession.getPortNum();
		}
		String HostnamePort = String.format("%s%s:%s", prefix, this.mSession.getHostName(), port);
		String paramsData = "";
		String REC_SUBJECT = "";
		String REC_CONTENT = "";

		if (basicMailEntry.getSubject() == null) {
			REC_SUBJECT = "";
		} else {
			REC_SUBJECT = basicMailEntry.getSubject();
		}

		if (basicMailEntry.getContent() == null) {
			REC_CONTENT = "";
		} else {
			REC_CONTENT = basicMailEntry.getContent();
		}

		// check the mail is draft amil which has new Attchment or old saved attachment.
		boolean hasAttachment = false;
		boolean hasXmimeAttachment = false;
		try {
			// TextUtils.isEmpty accepts null, so a missing compose id or attachment id simply
			// turns the flag off.
			if (!TextUtils.isEmpty(composeId) && !TextUtils.isEmpty(attachmentId)) {
				hasAttachment = true;
			} else {
				hasAttachment = false;
			}
		} catch (NullPointerException e) {
			hasAttachment = false;
		}
		try {
			// A null or empty xmimeIDList leaves out the mime-id parameter.
			if (TextUtils.isEmpty(xmimeIDList)) {
				hasXmimeAttachment = false;
			} else {
				hasXmimeAttachment = true;
			}
		} catch (NullPointerException e) {
			hasXmimeAttachment = false;
		}

		// draftAttachment is inserted as given. Recipients are URL-encoded only, while subject and
		// content are also passed through replaceBlank.
		String paramsAPIData = String.format("&draft_uid=%s&account_id=%d&to=%s&cc=%s&bcc=%s&subject=%s&content=%s",
				draftAttachment, 
				accountID, 
				URLEncoder.encode(basicMailEntry.getToEmailId(),ENC),
				URLEncoder.encode(basicMailEntry.getCcEamilId(),ENC),
				URLEncoder.encode(basicMailEntry.getBccEmailId(),ENC),
				QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(REC_SUBJECT,ENC)),
				QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(REC_CONTENT,ENC)));

		String draftReSaveParam = String.format("&draft=%d", 1);
		paramsData = String.format("func=send_draft_mail&sid=%s", this.mSession.getSID());

            // The attachment id is encoded only when it is non-null, and the encoded form is also
            // what the timeout check below splits.
            attachmentId = attachmentId == null ? null : QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(attachmentId, ENC));

		String attachmentParams = String.format("&compose_id=%s&attachment_id=%s", composeId, attachmentId);
        // is include old save attahement
		String xAttachmentParam = String.format("&mime-id=%s", xmimeIDList);
		String destUrl = "";
		// The four branches differ only in which attachment blocks are appended after the API
		// data.
		if (hasAttachment && hasXmimeAttachment) {
        	// include new and old attachment
			destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort) + paramsData + paramsAPIData + attachmentParams + xAttachmentParam;
		} else if (hasAttachment) {
        	// include new attachment
			destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort) + paramsData + paramsAPIData + attachmentParams;
		} else if (hasXmimeAttachment) {
        	// include old attachment
			destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort) + paramsData + paramsAPIData + xAttachmentParam;
		} else {
        	// no attachment
			destUrl = String.format("%s/qmail/mailapi/api.php?", HostnamePort) + paramsData + paramsAPIData;
		}
		// draft=1 is added last, after any attachment parameters.
		if (blnDraftMail) {
			destUrl += draftReSaveParam;
		}
        // Saved so the finally block can restore the session timeout after the status checks.
        int originalTimeoutValue = this.mSession.getTimeOutMilliseconds();
        // Any non-empty encoded id gives at least one element from TextUtils.split, so it switches
        // on the longer timeout. An empty string gives an empty array and keeps the normal
        // timeout.
        if (attachmentId != null) {
			String[] splitted = TextUtils.split(attachmentId, ",");
			if (splitted.length > 0) {
				this.mSession.setTimeOutMilliseconds(WITH_ATTACHMENT_TIMEOUT);
			}
        }

        QtsHttpResponse retRequest;
		QtsHttpException qtse;
		// The request runs with whichever timeout was chosen above.
		retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
        try {
            switch (retRequest.getResponseCode()) {
                case 84:
                    qtse = new QtsHttpNetworkTimeoutException();
                    throw qtse;
                case 96:
                    qtse = new QtsHttpStationNotEnabledException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
            }

            String jsonString = retRequest.getContent();
            QCL_JsonParser parser;
            if (jsonString != null && !jsonString.isEmpty()) {
                parser = new QCL_JsonParser(jsonString);
                int status_value = Integer.parseInt(parser.getTagValue("status"));
                switch (status_value) {
                    case 1:
                        break;
                    case 0:
                        throw new QtsHttpException();
                    case 2:
                        throw new QtsHttpParameterInvalidException();
                    case 3:
                        throw new QtsHttpAuthorizationFailedException();
                    case 4:
                        throw new QtsHttpAuthorizationFailedException();
                    case 6:
                        throw new QtsHttpAuthorizationFailedException();
                    case 8:
                        throw new QtsHttpAuthorizationFailedException();
                    case 9:
                        throw new QtsHttpAuthorizationFailedException();
                    case 10:
                        throw new QtsSendMailException();
                    case 16:
                        throw new QtsHttpAuthorizationFailedException();
                    default:
                        throw new QtsHttpException();
                }
            }
        } finally {
            // Restores the original timeout even when a status check throws.
            this.mSession.setTimeOutMilliseconds(originalTimeoutValue);
        }
    }
	
	/**
	 * Delegates to MMSHTTTPHelper.doDownloadFile with the shared session, passing an empty string
	 * as its fourth argument. Cancellation and progress reporting go straight through to that
	 * helper.
	 */
	@Override
	public void downloadFile(
			String downloadURL,
			String destFullPath,
			QtsHttpCancelController cancel,
			IQtsHttpTransferedProgressListener progressListener
			)throws Exception	 {
		MMSHTTTPHelper.doDownloadFile(mSession,
				  destFullPath,
				  downloadURL,
				  "",
				  cancel,
				  progressListener);
	}

    /**
     * Fetches a URL with this session, for example one built by getMailContent. It encrypts the
     * body with AESHelper and writes the result to cachedFileName under the app's external files
     * directory. It returns false for null arguments, an empty body or a failed write. Exceptions
     * are printed and also give false.
     */
    public boolean fetchMailContent(Context context, String destUrl, String
            cachedFileName, QtsHttpCancelController cancel) {
        boolean result = false;
		// All three arguments are required. Any null one returns false before a request is made.
		if(context == null || destUrl == null || cachedFileName == null) {
			return result;
		}
        try {
            QtsHttpResponse response = QtsHttpConnection.setRequest(this.mSession, destUrl, cancel);
            String data = response.getContent();
			// An empty body is not cached and counts as failure.
			if (data.equals("")) {
				return false;
			}
			// Only the encrypted text is written to disk, never the plain body.
			String encryptedData = AESHelper.encrypt(data);
			result = writeStringAsFile(context, encryptedData, cachedFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes fileContents to fileName inside context.getExternalFilesDir(null). FileWriter opens
     * without append, so an existing file is replaced. Returns true only when both the write and
     * the close succeed. An IOException is logged and gives false.
     */
    public boolean writeStringAsFile(Context context, String fileContents, String fileName) {
		boolean result = false;
        try {
            // getExternalFilesDir(null) is the app's own top-level external files directory.
            FileWriter out = new FileWriter(new File(context.getExternalFilesDir(null), fileName));
            out.write(fileContents);
            out.close();
			result = true;
        } catch (IOException e) {
            DebugLog.log(e);
        }
		return result;
	}

	/**
	 * Sets the sid in both the field and the session, so later requests use it without a login
	 * call. stationInfo is left as it was.
	 */
	public void setmSid(String mSid) {
		this.mSid = mSid;
		this.mSession.setSID(mSid);
	}

	/**
	 * Returns the field, which matches the session SID only as long as both were last set through
	 * login or setmSid.
	 */
	public String getmSid() {
		return mSid;
	}

	/**
	 * Checks the session's SID, not mSid. Null, empty or whitespace-only counts as logged out. No
	 * server call is made, so a sid the server no longer accepts still counts as logged in here.
	 */
	public boolean isLogin() {
		String sessionSid = this.mSession.getSID();
		if (sessionSid == null || sessionSid.trim().length() == 0) {
			return false;
		}
		return true;
	}
}
