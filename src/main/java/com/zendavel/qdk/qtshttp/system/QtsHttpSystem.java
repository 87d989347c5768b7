/*
 * Handles an Android client's HTTP conversation with a NAS-style server's cgi-bin endpoints:
 * password or token login, two-step verification, emergency mail, security questions, logout,
 * system and firmware queries, station checks, and package (QPKG) status, enable and install.
 * Every request method takes the same route. It picks the scheme and port from the session's
 * secure flag, formats a URL, sends it through QtsHttpConnection.setRequest, maps a few response
 * codes to exceptions, and parses the XML body with a tag reader, a SAX handler or a DOM parser.
 * One QtsHttpSession holds the host, credentials and SID that all calls share. login or
 * loginBy2Step must succeed first so that the SID-bearing requests carry a valid sid, and
 * installQPKG and getAvailableAppsList ask for the remote RSS before reading the generated
 * document.
 */
package com.zendavel.qdk.qtshttp.system;

import android.content.Context;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.QtsHttpResponse;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpSession;
import com.zendavel.qdk.qtshttp.QtsHttpVerifyType;
import com.zendavel.qdk.qtshttp.exception.QtsHttp2StepMailFailedServiceDisabledException;
import com.zendavel.qdk.qtshttp.exception.QtsHttp2StepMailFailedToSendException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNotAuthorizedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpParameterInvalidException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpSSLCertificateException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpServerNotExistException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpStationUnsupportedException;
import com.zendavel.qdk.qtshttpapi.photostation.XMLGettersSettersAuthLogin;
import com.zendavel.qdk.qtshttpapi.photostation.XMLHandlerAuthLogin;
import com.lanmetro.common.library.util.QCL_EncodeStringHelper;
import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;
import com.lanmetro.common.library.parser.QCL_DocXMLParser;
import com.lanmetro.common.library.parser.QCL_SaxXMLParser;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.debugtools.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class QtsHttpSystem implements IQtsHttpSystem {

	/**
	 * Several methods below write this same prefix as a string literal instead of using the
	 * constant, so changing it here does not change their log lines.
	 */
	private static final String TAG = "[QNAP-QDK]---";
	/**
	 * Holds a copy of the session SID taken after a successful login and cleared by logout. It
	 * stays null until the first successful login, and getSystemInformation clears only the
	 * session SID, not this copy.
	 */
	private String mSid;
	/**
	 * Starts as "1" and is replaced by the isAdmin tag on each successful login.
	 * getSystemInformation sets it to "0", and setIsAdmin can overwrite it directly.
	 */
	private String isAdmin = "1";
	/**
	 * Kept as text, not parsed. login and loginBy2Step update it only when the response mentions
	 * the tag and keep the earlier value otherwise, while send2StepEmergencyMail always overwrites
	 * it, with "0" when the tag is absent.
	 */
	private String mEmergencyTryCount = "0";
	private String mEmergencyTryLimit = "0";
	/**
	 * Filled only by get2StepSecurityQuestion and read back through getSecurityQuestion; it stays
	 * empty until that call succeeds with a non-empty body.
	 */
	private String mSecurityQuestion = "";
	/**
	 * Reset to "0" and then possibly overwritten only on the failed-authorization paths of the two
	 * login methods, so a successful login leaves the previous value in place.
	 */
	private String mLostPhone = "";

	// Qgenie device info, filled on login
	private SYSQgenieInfo mQgenieInfo = null;

	/**
	 * The values are not declared in numeric order (2 comes after 3 and 4), so any code comparing
	 * a status should use the constant names rather than their position in this list.
	 */
	final public static int STATUS_FAILURE = 0;
	final public static int STATUS_SUCCESS = 1;
	final public static int STATUS_FAILURE_SID_INVALID = 3;
	final public static int STATUS_FAILURE_PERMISSION_DENIED = 4;
	final public static int STATUS_FAILURE_FILE_EXISTS = 2;
	final public static int STATUS_FAILURE_FILE_NOT_EXIST = 5;
	final public static int STATUS_FAILURE_OPEN_FILE_FAIL = 7;
	final public static int STATUS_FAILURE_WFM_DISABLED = 8;
	final public static int STATUS_FAILURE_QUOTA_ERROR = 9;
	final public static int STATUS_FAILURE_ILLEGAL_NAME = 12;
	final public static String SYSTEM_BASE = "://%s:%s/cgi-bin/";
	/**
	 * Carries no credentials or sid, so getSystemInformation and getFWVersion can use it before
	 * any login has happened.
	 */
	final public static String COMMAND_SYSTEM_GET_FW =
			SYSTEM_BASE + "authLogin.cgi?from=gphone";
	final public static String COMMAND_SYSTEM_GET_STATION_INFO =
			SYSTEM_BASE + "sysinfoReq.cgi";
	/**
	 * The third placeholder receives getMathRandom's value, so the count parameter differs on
	 * every call; the fourth is the current session SID.
	 */
	final public static String COMMAND_SYSTEM_COMMAND_NETWORK_SETTING_NAS_INFO =
			SYSTEM_BASE + "sys/sysRequest.cgi?subfunc=net_setting&count=%s&sid=%s";

	/**
	 * These names are sent as qname values and compared with the names in server responses.
	 * getQPKGName and enableQPKG map qpkg types 0 to 5 onto them.
	 */
	final public static String PHOTO_STATION_STATUS = "PhotoStation";
	final public static String VIDEO_STATION_STATUS = "VideoStationPro";
	final public static String MUSIC_STATION_STATUS = "MusicStation";
	final public static String DOWNLOAD_STATION_STATUS = "DownloadStation";
	final public static String QCONTACTZ_STATION_STATUS = "qcontactz";
	final public static String MAIL_STATION_STATUS = "qmail";
	final public static String DJ2 = "DJ2";
	/**
	 * Every request method picks one of these two prefixes from the session's secure flag and, in
	 * the same way, the SSL port instead of the plain port.
	 */
	final private static String SSLON = "https";
	final private static String SSLOFF = "http";
	/**
	 * Used both for the password bytes before Base64 encoding and, as a literal, for URLEncoder
	 * calls.
	 */
	final private static String ENC = "UTF-8";

	/**
	 * Replaced only when a login response mentions a qtoken tag. Login reads the session's own
	 * qtoken, not this field, when choosing the token-based URL.
	 */
	private String mQtoken = "";
	/**
	 * Created fresh on each successful login or getSystemInformation parse. The model and firmware
	 * getters return "" while it is null.
	 */
	private SYSSystemInfo mSystemInfo = null;
	/**
	 * Only the two login methods fill it; a tag that is empty becomes port 0.
	 */
	private SYSServicePorts mServicePorts = null;
	/**
	 * Created at field initialisation and never reassigned in this class. All request methods read
	 * host, ports, credentials and SID from it.
	 */
	private QtsHttpSession mSession = new QtsHttpSession();

	/**
	 * Reads each value from serverInfo once, at construction, and stores it in the session. The
	 * separate portNum and sslPortNum arguments decide which ports the requests use.
	 */
	public QtsHttpSystem(QtsHttpServerInfo serverInfo, int portNum,
						 int sslPortNum, String agentName, int timeOutMilliseconds,
						 Context context) {
		// get the value from serverInfo
		mSession.setHostName(serverInfo.getHostName());
		mSession.setComputerName(serverInfo.getComputerName());
		mSession.setUserName(serverInfo.getUserName());
		mSession.setPassword(serverInfo.getPassword());
		// This flag alone decides both the http/https prefix and whether the SSL port is used in
		// every request built later.
		mSession.setSecureConnection(serverInfo.isSecureMode());
		mSession.setPortNum(portNum);
		mSession.setSSLPortNum(sslPortNum);
		mSession.setAgentName(agentName);
		mSession.setTimeOutMilliseconds(timeOutMilliseconds);
		mSession.setContext(context);
		mSession.setServerID(serverInfo.getServerID());
		mSession.setIsKeepCertificate(serverInfo.shouldKeepCertificate());
		mSession.setIsRemember(serverInfo.isRemember());
		// The login method only uses this stored qtoken when the remember flag is also set and the
		// qtoken is non-empty.
		mSession.setQtoken(serverInfo.getQtoken());
	}

	/**
	 * Returns null before the first successful login and "" after logout.
	 */
	public String getSid() {
		return mSid;
	}

	// get web port and ssl port
	public SYSServicePorts getmServicePorts() {
		return mServicePorts;
	}

	// get systemInfo object
	public SYSSystemInfo getSystemInfo() {
		return mSystemInfo;
	}

	// get qtoken
	public String getQtoken() {
		return mQtoken;
	}

	// get QgenieInfo
	public SYSQgenieInfo getQgenieInfo() {
		return mQgenieInfo;
	}

	// two step verification: lost phone status
	public String getLostPhone() {
		return mLostPhone;
	}

	// two step verification: emergencyTryCount
	public String getEmergencyTryCount() {
		return mEmergencyTryCount;
	}

	// two step verification: emergencyTryLimit
	public String getEmergencyTryLimit() {
		return mEmergencyTryLimit;
	}

	/**
	 * Reports success from the session SID only, so it turns false after logout and also after
	 * getSystemInformation parses data, since both blank the session SID.
	 */
	public boolean isLogin() {
		if( mSession != null ) {
			String sid =  mSession.getSID();
			return sid!=null && sid.length()>0;
		}
		return false;
	}

	/**
	 * Sends one authLogin request. A non-zero authPassed stores the SID, system info, ports and
	 * optional device info. A zero authPassed throws QtsHttpAuthorizationFailedException when
	 * need_2sv is 1, and QtsHttpNotAuthorizedException otherwise; both carry the emergency
	 * counters and the lost-phone flag.
	 */
	public void login(QtsHttpCancelController cancelController)
			throws Exception {

		// URLEncoder turns a space into "+" and escapes reserved characters before replaceBlank
		// runs on the result, so the user name can sit inside the query string.
		String encodedUserName =
				QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(
						mSession.getUserName(), "UTF-8"));
		try {
			// With portNum 8080, sslPortNum 443 and secure mode on, the request goes to port 443
			// over https; with secure mode off it goes to 8080 over http.
			int port = mSession.getPortNum();

			if (mSession.isSecureConnection()) {
				port = mSession.getSSLPortNum();
			}
			String httpPrefix = null;
			if (mSession.isSecureConnection()) {
				httpPrefix = SSLON;
			} else {
				httpPrefix = SSLOFF;
			}
			// The password is sent as Base64 of its UTF-8 bytes, not URL-encoded; for example
			// "abc" is sent as "YWJj".
			Base64 base64 = new Base64();
			String pwd = new String(
					base64.encode(mSession.getPassword().getBytes(ENC)));
			String desturl = "";
			// The token URL is used only when remember is set and a qtoken is stored; otherwise
			// the Base64 password is sent. Both variants ask the server to check two-step
			// verification.
			if (mSession.isRemember()
					&& !mSession.getQtoken().equals("")) {
				desturl =
						httpPrefix
								+ String.format(
								SYSTEM_BASE
										+ "authLogin.cgi?user=%s&qtoken=%s&serviceKey=1&service=1&force_to_check_2sv=1",
								mSession.getHostName(),
								String.valueOf(port), encodedUserName, mSession.getQtoken());
			} else {
				desturl =
						httpPrefix
								+ String.format(
								SYSTEM_BASE
										+ "authLogin.cgi?user=%s&pwd=%s&serviceKey=1&service=1&force_to_check_2sv=1",
								mSession.getHostName(),
								String.valueOf(port), encodedUserName, pwd);
			}

			// The URL holds the user name and password or token in its query, which is why only
			// the part before '?' is logged.
			DebugLog.log(TAG + "login destUrl:" + stripQuery(desturl));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, desturl, cancelController);
			// Codes 84 and 96 raise a plain QtsHttpException, 101 raises
			// QtsHttpServerNotExistException and 102 raises QtsHttpSSLCertificateException. Every
			// other code is treated as carrying an XML body to parse.
			switch (retRequest.getResponseCode()) {
				case 84:
				case 96:
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				case 101:
					qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log(TAG + "login xmlstring length:" + (xmlstring != null ? xmlstring.length() : 0));
					// A null body returns normally without touching the SID or any field, so the
					// caller has to check isLogin to learn whether the login took effect.
					if (xmlstring != null) {
						QCL_CommonFunctions cf =
								new QCL_CommonFunctions(xmlstring);
						String status = cf.getTagValue("authPassed");
						String need_2sv = "0";
						// Optional tags are read only when their name appears somewhere in the raw
						// text. When a tag is missing, need_2sv keeps "0" and the qtoken and
						// emergency fields keep their earlier values.
						if (xmlstring.contains("need_2sv")) {
							need_2sv = cf.getTagValue("need_2sv");
						}
						if (xmlstring.contains("qtoken")) {
							mQtoken = cf.getTagValue("qtoken");
						}
						if (xmlstring.contains("emergency_try_count")) {
							mEmergencyTryCount =
									cf.getTagValue("emergency_try_count");
						}
						if (xmlstring.contains("emergency_try_limit")) {
							mEmergencyTryLimit =
									cf.getTagValue("emergency_try_limit");
						}
						DebugLog.log(" loginTwoStepVerificationSecurityAnswer"
								+ " emergencyTryCount:" + mEmergencyTryCount);
						DebugLog.log(" loginTwoStepVerificationSecurityAnswer"
								+ " emergencyTryLimit:" + mEmergencyTryLimit);
						// authPassed "0" is the only failure value. Any other number, such as "1"
						// or "2", takes the success branch.
						if (Integer.parseInt(status) == 0) {
							if (Integer.parseInt(status) == 0
									&& Integer.parseInt(need_2sv) == 1) {
								QtsHttpAuthorizationFailedException exception =
										new QtsHttpAuthorizationFailedException();
								// An empty or null counter becomes 0 in the exception. For
								// example, emergency_try_count "2" with emergency_try_limit
								// missing on a first attempt gives count 2 and limit from the "0"
								// default.
								exception
										.setEmergencyTryCount(mEmergencyTryCount != null
												&& !mEmergencyTryCount.equals("") ? Integer
												.parseInt(mEmergencyTryCount)
												: 0);
								exception
										.setEmergencyTryLimit(mEmergencyTryLimit != null
												&& !mEmergencyTryLimit.equals("") ? Integer
												.parseInt(mEmergencyTryLimit)
												: 0);
								// Reset first so that a response without lost_phone reports 0
								// instead of a value left over from an earlier attempt.
								mLostPhone = "0";
								if (xmlstring.contains("lost_phone")) {
									mLostPhone = cf.getTagValue("lost_phone");
								}
								exception
										.setLostPhone(mLostPhone != null
												&& !mLostPhone.equals("") ? Integer
												.parseInt(mLostPhone) : 0);
								throw exception;
							} else {
								QtsHttpNotAuthorizedException exception =
										new QtsHttpNotAuthorizedException();
								exception
										.setEmergencyTryCount(mEmergencyTryCount != null
												&& !mEmergencyTryCount.equals("") ? Integer
												.parseInt(mEmergencyTryCount)
												: 0);
								exception
										.setEmergencyTryLimit(mEmergencyTryLimit != null
												&& !mEmergencyTryLimit.equals("") ? Integer
												.parseInt(mEmergencyTryLimit)
												: 0);
								mLostPhone = "0";
								if (xmlstring.contains("lost_phone")) {
									mLostPhone = cf.getTagValue("lost_phone");
								}
								exception
										.setLostPhone(mLostPhone != null
												&& !mLostPhone.equals("") ? Integer
												.parseInt(mLostPhone) : 0);
								throw exception;
							}
						} else {
							// Success path. The SID goes into the session so that later methods
							// can put it into their URLs, and mSid mirrors it for getSid.
							isAdmin = cf.getTagValue("isAdmin");
							mSession.setSID(cf.getTagValue("authSid"));
							mSid = mSession.getSID();

							String deviceModelName =
									cf.getTagValue("DeviceModelName");
							// The whole object is rebuilt, so fields missing from this response
							// become whatever getTagValue returns rather than earlier values.
							mSystemInfo = new SYSSystemInfo();
							mSystemInfo.setStatus(status);
							mSystemInfo.setUserId(cf.getTagValue("usr_id"));
							mSystemInfo.setModelName(cf
									.getTagValue("modelName"));
							mSystemInfo.setAppVersion(cf
									.getTagValue("appVersion"));
							mSystemInfo.setRtTranscode(cf
									.getTagValue("rt_transcode"));
							mSystemInfo.setDeviceModelName(cf
									.getTagValue("DeviceModelName"));
							mSystemInfo.setQsync(cf.getTagValue("qsync"));
							mSystemInfo.setWritable(cf.getTagValue("writable"));
							mSystemInfo.setUserHome(cf.getTagValue("usr_home"));
							mSystemInfo.setInternalModelName(cf
									.getTagValue("internalModelName"));
							mSystemInfo.setDisplayModelName(cf
									.getTagValue("displayModelName"));
							// Firmware comes from the DOM document behind the tag reader, because
							// it sits inside a nested version element handled by
							// parseFirmwareVersion.
							mSystemInfo.setFirmwareVersion(parseFirmwareVersion(cf
									.getDoc()));
							// HAL is true only when storage_v2 is exactly "1"; "", "0" or "2" all
							// give false.
							mSystemInfo.setHAL(cf.getTagValue("storage_v2")
									.equals("")
									|| !cf.getTagValue("storage_v2").equals(
									"1") ? false : true);
							mSystemInfo.setPlatform(cf.getTagValue("platform"));

							// Each port tag that is empty becomes 0, and otherwise it is parsed as
							// an integer; for example QWebPort "8080" gives 8080.
							mServicePorts = new SYSServicePorts();
							mServicePorts.setWebPort(cf
									.getTagValue("QWebPort").equals("") ? 0
									: Integer.parseInt(cf
									.getTagValue("QWebPort")));
							mServicePorts.setWebSSLPort(cf
									.getTagValue("QWebSSLPort").equals("") ? 0
									: Integer.parseInt(cf
									.getTagValue("QWebSSLPort")));
							mServicePorts.setWebFileStationPort(cf
									.getTagValue("wfmPort").equals("") ? 0
									: Integer.parseInt(cf
									.getTagValue("wfmPort")));
							mServicePorts.setWebFileStationSSLPort(cf
									.getTagValue("wfmSSLPort").equals("") ? 0
									: Integer.parseInt(cf
									.getTagValue("wfmSSLPort")));

							// qgenie: device model name starts with "tgb"
							if (deviceModelName != null
									&& deviceModelName.toLowerCase().startsWith(
									"tgb")) {
								// The model check lowercases first, so "TGB1" and "tgb1" both
								// match; the web port, battery, charging flag and MAC come from
								// the A-prefixed tags.
								mQgenieInfo = new SYSQgenieInfo();
								mQgenieInfo.setWebPort(cf.getTagValue("AWebPort")
										.equals("") ? 0 : Integer.parseInt(cf
										.getTagValue("AWebPort")));
								mQgenieInfo.setBattery(cf.getTagValue("Battery")
										.equals("") ? 0 : Integer.parseInt(cf
										.getTagValue("Battery")));
								// Charging is true only for the exact text "1".
								mQgenieInfo.setCharging(cf.getTagValue(
										"Charging").equals("1") ? true : false);
								mQgenieInfo.setMacAddress(cf.getTagValue("AMac"));

							}
						}
					}
			}
		} catch (Exception e) {
			// The stack trace is printed and the same exception is rethrown, so callers still
			// receive the typed exceptions created above.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Repeats the login request with a verification value added and the remember flag sent as
	 * remme, then handles the response much like login. One difference is that it reads the body's
	 * length without a null check.
	 */
	public void loginBy2Step(QtsHttpVerifyType verifyType, String verifyString, QtsHttpCancelController cancelController) throws Exception {
		String encodedUserName =
				QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(
						mSession.getUserName(), "UTF-8"));
		// The answer or code is URL-encoded the same way as the user name, so spaces and reserved
		// characters in a security answer reach the server escaped.
		String encodedVerifyString =
				QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(
						verifyString, "UTF-8"));
		try {
			int port = mSession.getPortNum();

			if (mSession.isSecureConnection()) {
				port = mSession.getSSLPortNum();
			}
			String httpPrefix = null;
			if (mSession.isSecureConnection()) {
				httpPrefix = SSLON;
			} else {
				httpPrefix = SSLOFF;
			}

			Base64 base64 = new Base64();
			String pwd =
					new String(base64.encode(mSession.getPassword().getBytes(
							ENC)));

			String desturl = "";
			// ANSWER sends the value as security_answer and CODE sends it as security_code; remme
			// is 1 when the session is remembered and 0 otherwise. For any other type desturl
			// stays "".
			if (verifyType == QtsHttpVerifyType.QTS_HTTP_VERIFY_TYPE_ANSWER) {
				desturl =
						httpPrefix
								+ String.format(
								SYSTEM_BASE
										+ "authLogin.cgi?security_answer=%s&user=%s&pwd=%s&serviceKey=1&service=1&force_to_check_2sv=1&remme=%d",
								mSession.getHostName(),
								String.valueOf(port), encodedVerifyString,
								encodedUserName, pwd, (mSession.isRemember() ? 1 : 0));
			} else if (verifyType == QtsHttpVerifyType.QTS_HTTP_VERIFY_TYPE_CODE) {
				desturl =
						httpPrefix
								+ String.format(
								SYSTEM_BASE
										+ "authLogin.cgi?security_code=%s&user=%s&pwd=%s&serviceKey=1&service=1&force_to_check_2sv=1&remme=%d",
								mSession.getHostName(),
								String.valueOf(port), encodedVerifyString,
								encodedUserName, pwd, (mSession.isRemember() ? 1 : 0));
			}

			DebugLog.log(TAG + "login destUrl:" + stripQuery(desturl));

			QtsHttpResponse retRequest = QtsHttpConnection
					.setRequest(mSession, desturl, cancelController);
			switch (retRequest.getResponseCode()) {
				case 84:
				case 96:
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				case 101:
					qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log(TAG + "login xmlstring length:" + (xmlstring != null ? xmlstring.length() : 0));
					// An empty body skips all parsing and returns normally without setting a SID.
					if (xmlstring.length() > 0) {
						QCL_CommonFunctions cf =
								new QCL_CommonFunctions(xmlstring);
						String status = cf.getTagValue("authPassed");
						String need_2sv = "0";
						if (xmlstring.contains("need_2sv")) {
							need_2sv = cf.getTagValue("need_2sv");
						}
						if (xmlstring.contains("qtoken")) {
							mQtoken = cf.getTagValue("qtoken");
						}
						if (xmlstring.contains("emergency_try_count")) {
							mEmergencyTryCount =
									cf.getTagValue("emergency_try_count");
						}
						if (xmlstring.contains("emergency_try_limit")) {
							mEmergencyTryLimit =
									cf.getTagValue("emergency_try_limit");
						}
						DebugLog.log(" loginTwoStepVerificationSecurityAnswer"
								+ " emergencyTryCount:" + mEmergencyTryCount);
						DebugLog.log(" loginTwoStepVerificationSecurityAnswer"
								+ " emergencyTryLimit:" + mEmergencyTryLimit);
						if (Integer.parseInt(status) == 0) {
							if (Integer.parseInt(status) == 0
									&& Integer.parseInt(need_2sv) == 1) {
								QtsHttpAuthorizationFailedException exception =
										new QtsHttpAuthorizationFailedException();
								exception
										.setEmergencyTryCount(mEmergencyTryCount != null
												&& !mEmergencyTryCount.equals("") ? Integer
												.parseInt(mEmergencyTryCount)
												: 0);
								exception
										.setEmergencyTryLimit(mEmergencyTryLimit != null
												&& !mEmergencyTryLimit.equals("") ? Integer
												.parseInt(mEmergencyTryLimit)
												: 0);
								mLostPhone = "0";
								if (xmlstring.contains("lost_phone")) {
									mLostPhone = cf.getTagValue("lost_phone");
								}
								exception
										.setLostPhone(mLostPhone != null
												&& !mLostPhone.equals("") ? Integer
												.parseInt(mLostPhone) : 0);
								throw exception;
							} else {
								QtsHttpNotAuthorizedException exception =
										new QtsHttpNotAuthorizedException();
								exception
										.setEmergencyTryCount(mEmergencyTryCount != null
												&& !mEmergencyTryCount.equals("") ? Integer
												.parseInt(mEmergencyTryCount)
												: 0);
								exception
										.setEmergencyTryLimit(mEmergencyTryLimit != null
												&& !mEmergencyTryLimit.equals("") ? Integer
												.parseInt(mEmergencyTryLimit)
												: 0);
								mLostPhone = "0";
								if (xmlstring.contains("lost_phone")) {
									mLostPhone = cf.getTagValue("lost_phone");
								}
								exception
										.setLostPhone(mLostPhone != null
												&& !mLostPhone.equals("") ? Integer
												.parseInt(mLostPhone) : 0);
								throw exception;
							}
						} else {
							// Success stores the SID and ports like login does, but the new
							// system-info object gets only the model names, firmware, HAL flag and
							// platform. Status, user id, app version and the other login fields
							// are left unset.
							isAdmin = cf.getTagValue("isAdmin");
							mSession.setSID(cf.getTagValue("authSid"));
							mSid = mSession.getSID();

							String deviceModelName =
									cf.getTagValue("DeviceModelName");
							mSystemInfo = new SYSSystemInfo();
							mSystemInfo.setModelName(cf
									.getTagValue("modelName"));
							mSystemInfo.setDeviceModelName(cf
									.getTagValue("DeviceModelName"));
							mSystemInfo.setInternalModelName(cf
									.getTagValue("internalModelName"));
							mSystemInfo.setDisplayModelName(cf
									.getTagValue("displayModelName"));
							mSystemInfo.setFirmwareVersion(parseFirmwareVersion(cf
									.getDoc()));
							mSystemInfo.setHAL(cf.getTagValue("storage_v2")
									.equals("")
									|| !cf.getTagValue("storage_v2").equals(
									"1") ? false : true);
							mSystemInfo.setPlatform(cf.getTagValue("platform"));

							mServicePorts = new SYSServicePorts();
							mServicePorts.setWebPort(cf
									.getTagValue("QWebPort").equals("") ? 0
									: Integer.parseInt(cf
									.getTagValue("QWebPort")));
							mServicePorts.setWebSSLPort(cf
									.getTagValue("QWebSSLPort").equals("") ? 0
									: Integer.parseInt(cf
									.getTagValue("QWebSSLPort")));
							mServicePorts.setWebFileStationPort(cf
									.getTagValue("wfmPort").equals("") ? 0
									: Integer.parseInt(cf
									.getTagValue("wfmPort")));
							mServicePorts.setWebFileStationSSLPort(cf
									.getTagValue("wfmSSLPort").equals("") ? 0
									: Integer.parseInt(cf
									.getTagValue("wfmSSLPort")));
							// qgenie: device model name starts with "tgb"
							if (deviceModelName != null
									&& deviceModelName.toLowerCase().startsWith(
									"tgb")) {
								mQgenieInfo = new SYSQgenieInfo();
								mQgenieInfo.setWebPort(cf.getTagValue("AWebPort")
										.equals("") ? 0 : Integer.parseInt(cf
										.getTagValue("AWebPort")));
								mQgenieInfo.setBattery(cf.getTagValue("Battery")
										.equals("") ? 0 : Integer.parseInt(cf
										.getTagValue("Battery")));
								mQgenieInfo.setCharging(cf.getTagValue(
										"Charging").equals("1") ? true : false);
								mQgenieInfo.setMacAddress(cf.getTagValue("AMac"));

							}
						}
					}
			}
		} catch (Exception e) {
			// Rethrown unchanged after printing, so the authorization exceptions built above keep
			// their counters.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Asks the server to mail an emergency verification code, using the user name and Base64
	 * password. It returns normally when send_result is 1 or absent, and throws a mail exception
	 * otherwise.
	 */
	public void send2StepEmergencyMail(QtsHttpCancelController cancelController) throws Exception {
		try {
			int port = mSession.getPortNum();

			if (mSession.isSecureConnection()) {
				port = mSession.getSSLPortNum();
			}
			String httpPrefix = null;
			if (mSession.isSecureConnection()) {
				httpPrefix = SSLON;
			} else {
				httpPrefix = SSLOFF;
			}

			String encodedUserName =
					QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(
							mSession.getUserName(), "UTF-8"));
			Base64 base64 = new Base64();
			String pwd =
					new String(base64.encode(mSession.getPassword().getBytes(
							ENC)));
			String desturl =
					httpPrefix
							+ String.format(
							SYSTEM_BASE
									+ "authLogin.cgi?send_mail=1&user=%s&pwd=%s&serviceKey=1&service=1&force_to_check_2sv=1",
							mSession.getHostName(),
							String.valueOf(port), encodedUserName, pwd);

			DebugLog.log(TAG + "login destUrl:" + stripQuery(desturl));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession,
					desturl, cancelController);
			switch (retRequest.getResponseCode()) {
				case 84:
				case 96:
					throw new QtsHttpException();
				case 101:
					throw new QtsHttpServerNotExistException();
				case 102:
					throw new QtsHttpSSLCertificateException();
				default:
					String xmlstring = retRequest.getContent();
					if (xmlstring.length() > 0) {
						QCL_CommonFunctions cf =
								new QCL_CommonFunctions(xmlstring.toString());
						// Defaults: send_result "" means no outcome is checked, and the try count
						// and limit fall back to "0" when their tags are missing.
						String send_result = "";
						if (xmlstring.contains("send_result")) {
							send_result = cf.getTagValue("send_result");
						}
						String emergencyTryCount = "0";
						if (xmlstring.contains("emergency_try_count")) {
							emergencyTryCount =
									cf.getTagValue("emergency_try_count");
						}
						String emergencyTryLimit = "0";
						if (xmlstring.contains("emergency_try_limit")) {
							emergencyTryLimit =
									cf.getTagValue("emergency_try_limit");
						}
						DebugLog.log(" sendSecurityCodeByMail emergencyTryCount:"
								+ emergencyTryCount);
						DebugLog.log(" sendSecurityCodeByMail emergencyTryLimit:"
								+ emergencyTryLimit);
						// Unlike the login methods, both fields are always overwritten here, so a
						// response without the tags resets them to "0".
						mEmergencyTryCount = emergencyTryCount;
						mEmergencyTryLimit = emergencyTryLimit;
						// A send_result of 1 is success, 0 throws
						// QtsHttp2StepMailFailedToSendException, and any other number, such as 2,
						// throws QtsHttp2StepMailFailedServiceDisabledException.
						if (send_result != null && !send_result.isEmpty()) {
							int result = Integer.parseInt(send_result);
							if (result != 1) {
								if (result == 0) {
									// send 2 step mail failed
									throw new QtsHttp2StepMailFailedToSendException();
								} else {
									// service disabled
									throw new QtsHttp2StepMailFailedServiceDisabledException();
								}
							}
						}
					}
			}
		} catch (Exception e) {
			// Logged and rethrown unchanged, so the two mail exceptions reach the caller with
			// their own types.
			DebugLog.log(e);
			throw e;
		}
	}

	/**
	 * Fetches the security question text in the language given by langString and stores it for
	 * getSecurityQuestion. langString goes into the URL as given, without URL encoding.
	 */
	public void get2StepSecurityQuestion(QtsHttpCancelController cancelController, String langString) throws Exception {
		try {
			int port = mSession.getPortNum();

			if (mSession.isSecureConnection()) {
				port = mSession.getSSLPortNum();
			}
			String httpPrefix = null;
			if (mSession.isSecureConnection()) {
				httpPrefix = SSLON;
			} else {
				httpPrefix = SSLOFF;
			}

			String encodedUserName =
					QCL_EncodeStringHelper.replaceBlank(URLEncoder.encode(
							mSession.getUserName(), "UTF-8"));
			Base64 base64 = new Base64();
			String pwd =
					new String(base64.encode(mSession.getPassword().getBytes(
							ENC)));
			String desturl =
					httpPrefix
							+ String.format(
							SYSTEM_BASE
									+ "authLogin.cgi?get_question=1&user=%s&pwd=%s&q_lang=%s&serviceKey=1&service=1&force_to_check_2sv=1",
							mSession.getHostName(),
							String.valueOf(port), encodedUserName, pwd, langString);

			DebugLog.log(TAG + "login destUrl:" + stripQuery(desturl));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession,
					desturl, cancelController);
			switch (retRequest.getResponseCode()) {
				case 84:
				case 96:
					throw new QtsHttpException();
				case 101:
					throw new QtsHttpServerNotExistException();
				case 102:
					throw new QtsHttpSSLCertificateException();
				default:
					String xmlstring = retRequest.getContent();
					if (xmlstring.length() > 0) {
						QCL_CommonFunctions cf =
								new QCL_CommonFunctions(xmlstring.toString());
						cf.getTagValue("authPassed");
						String security_question_no = "0";
						if (xmlstring.contains("security_question_no")) {
							security_question_no =
									cf.getTagValue("security_question_no");
						}
						String security_question_text = "";
						if (xmlstring.contains("security_question_text")) {
							security_question_text =
									cf.getTagValue("security_question_text");
						}
						String system_question_text = "";
						if (xmlstring.contains("system_question_text")) {
							system_question_text =
									cf.getTagValue("system_question_text");
						}
						// Question number "4" selects the custom text from security_question_text.
						// Any other value, including the default "0" when the tag is missing,
						// selects system_question_text.
						if (security_question_no.equalsIgnoreCase("4")) {
							mSecurityQuestion = security_question_text;
						} else {
							mSecurityQuestion = system_question_text;
						}
					}
			}
		} catch (Exception e) {
			DebugLog.log(e);
			throw e;
		}

	}

	/**
	 * Returns "" until get2StepSecurityQuestion has run successfully.
	 */
	public String getSecurityQuestion() {
		return mSecurityQuestion;
	}

	public String getIsAdmin() {
		return isAdmin;
	}

	/**
	 * Changes only the local flag; nothing is sent to the server.
	 */
	public void setIsAdmin(String isAdmin) {
		this.isAdmin = isAdmin;
	}

	/**
	 * Returns "" before any login or getSystemInformation has built mSystemInfo.
	 */
	public String getModelName() {
		return (mSystemInfo != null ? mSystemInfo.getModelName() : "");
	}

	public String getDisPlayModelName() {
		return (mSystemInfo != null ? mSystemInfo.getDisplayModelName() : "");

	}

	public String getFWversion() {
		return (mSystemInfo != null ? mSystemInfo.getFirmwareVersion() : "");
	}

	/**
	 * Sends authLogout with the current SID on a fresh cancel controller, so the caller cannot
	 * cancel it. Any failure is only logged.
	 */
	public void logout() {
		try {
			QtsHttpConnection.setRequest(mSession, "/cgi-bin/authLogout.cgi?sid=" + mSession.getSID(), new QtsHttpCancelController());
		} catch (Exception e) {
			DebugLog.log(e);
		}
		// The SID is cleared whether or not the request succeeded, so isLogin becomes false in
		// every case.
		mSession.setSID("");
		mSid = "";
	}

	/**
	 * Reads public system information through the unauthenticated authLogin URL and parses it with
	 * a SAX handler. When data comes back, it replaces mSystemInfo with model, display model and
	 * firmware only, sets isAdmin to "0" and clears the session SID.
	 */
	public void getSystemInformation(QtsHttpCancelController cancelController) throws Exception {
		try {
			int port = mSession.getPortNum();

			if (mSession.isSecureConnection()) {
				port = mSession.getSSLPortNum();
			}

			String httpPrefix = null;
			if (mSession.isSecureConnection()) {
				httpPrefix = SSLON;
			} else {
				httpPrefix = SSLOFF;
			}

			// No credentials go into this URL, so it is logged in full.
			String desturl =
					httpPrefix
							+ String.format(COMMAND_SYSTEM_GET_FW,
							mSession.getHostName(),
							String.valueOf(port));

			DebugLog.log(TAG + "getSystemInformation destUrl:" + desturl);
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession,
					desturl, cancelController);
			switch (retRequest.getResponseCode()) {
				case 84:
				case 96:
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				case 101:
					qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log(TAG + "getSystemInformation xmlstring:"
							+ xmlstring);
					if (xmlstring != null) {
						InputStream result_stream;
						result_stream =
								new ByteArrayInputStream(xmlstring.getBytes());
						// The handler collects values while the reader walks the stream, and
						// getXMLData returns them after parse finishes.
						XMLHandlerSysytemInfo xmlParser =
								new XMLHandlerSysytemInfo();
						try {
							SAXParserFactory saxPF = SAXParserFactory.newInstance();
							saxPF.setNamespaceAware(true);
							SAXParser saxP = saxPF.newSAXParser();
							XMLReader xmlR = saxP.getXMLReader();

							if (xmlR != null) {
								xmlR.setContentHandler(xmlParser);
								InputSource inputSource = new InputSource();
								inputSource.setByteStream(result_stream);
								xmlR.parse(inputSource);
								XmlSystemInfo data = xmlParser.getXMLData();
								// A parsed result also logs the client out locally, because the
								// session SID is blanked. Code that needs SID-based requests must
								// call login again afterwards.
								if (data != null) {
									isAdmin = "0";
									mSession.setSID("");
									mSystemInfo = new SYSSystemInfo();
									mSystemInfo.setModelName(!data
											.getModelName().isEmpty() ? data
											.getModelName() : "");
									mSystemInfo
											.setDisplayModelName(!data
													.getDisplayModelName()
													.isEmpty() ? data
													.getDisplayModelName() : "");
									mSystemInfo
											.setFirmwareVersion(!data
													.getFirmwareVersion()
													.isEmpty() ? data
													.getFirmwareVersion() : "");
								}
							}
						} catch (ParserConfigurationException e) {
							e.printStackTrace();
							// Each parser failure is printed and rethrown as is; the outer catch
							// rethrows it again, so the caller sees the original parser or IO
							// exception.
							throw e;
						} catch (SAXException e) {
							e.printStackTrace();
							throw e;
						} catch (IOException e) {
							e.printStackTrace();
							throw e;
						}
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Asks the network-setting endpoint for the MAC address using the session SID, and returns it
	 * in upper case.
	 */
	@Override
	public String getNASMac0Info(QtsHttpCancelController cancelController) throws Exception {
		String mac0Info = null;
		try {
			String httpPrefix = null;
			if (mSession.isSecureConnection()) {
				httpPrefix = SSLON;
			} else {
				httpPrefix = SSLOFF;
			}
			int port = mSession.getPortNum();
			if (mSession.isSecureConnection()) {
				port = mSession.getSSLPortNum();
			}
			// The host, port, random count and SID fill the four placeholders in that order.
			// Without a valid SID the server's reply decides what macAddress holds.
			String desturl =
					httpPrefix
							+ String.format(
							COMMAND_SYSTEM_COMMAND_NETWORK_SETTING_NAS_INFO,
							mSession.getHostName(),
							String.valueOf(port), getMathRandom(),
							mSession.getSID());
			DebugLog.log(TAG + "getNASMac0Info destUrl:" + desturl);
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession,
					desturl, cancelController);

			switch (retRequest.getResponseCode()) {
				case 84:
				case 96:
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				case 101:
					qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
				default:
					String xmlstring = retRequest.getContent();
					QCL_CommonFunctions cf =
							new QCL_CommonFunctions(xmlstring.toString());
					mac0Info = cf.getTagValue("macAddress");
					// Upper-casing makes hex digits uniform, so "ab" and "AB" compare equal for
					// callers.
					mac0Info = mac0Info.toUpperCase();
					DebugLog.log(TAG + "getNASMac0Info mac0Info:" + mac0Info);
					return mac0Info;
			}
		} catch (Exception e) {
			// Every failure, including the server-not-exist and SSL exceptions thrown inside the
			// try, is replaced here by a plain QtsHttpException, so callers cannot tell these
			// cases apart.
			QtsHttpException qtse = new QtsHttpException();
			throw qtse;
		}
	}

	/**
	 * Reads the firmware version from the unauthenticated authLogin response by SAX parsing. It
	 * returns the first version string, or "" when the body is null or the list is empty.
	 */
	@Override
	public String getFWVersion(QtsHttpCancelController cancelController) throws Exception {
		String firmwareVersion = "";
		cancelController.getCommandResultController();
		String xmlstring = null;
		String httpPrefix = null;
		if (mSession.isSecureConnection()) {
			httpPrefix = SSLON;
		} else {
			httpPrefix = SSLOFF;
		}
		try {
			int port = mSession.getPortNum();
			if (mSession.isSecureConnection()) {
				port = mSession.getSSLPortNum();
			}

			// The port is passed as an int here; %s prints it the same way as the String.valueOf
			// form used elsewhere.
			String desturl =
					httpPrefix
							+ String.format(COMMAND_SYSTEM_GET_FW,
							mSession.getHostName(), port);
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession,
					desturl, cancelController);
			// Code 102 is not singled out here, so it falls through to the parsing branch like any
			// other code.
			switch (retRequest.getResponseCode()) {
				case 84:
				case 96:
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				case 101:
					qtse = new QtsHttpServerNotExistException();
					throw qtse;
				default:
					xmlstring = retRequest.getContent();
					if (xmlstring != null) {
						InputStream result_stream;
						result_stream =
								new ByteArrayInputStream(xmlstring.getBytes());
						XMLHandlerAuthLogin xmlParser =
								new XMLHandlerAuthLogin();
						try {
							SAXParserFactory saxPF = SAXParserFactory.newInstance();
							saxPF.setNamespaceAware(true);
							SAXParser saxP = saxPF.newSAXParser();
							XMLReader xmlR = saxP.getXMLReader();

							if (xmlR != null) {
								xmlR.setContentHandler(xmlParser);
								InputSource inputSource = new InputSource();

								inputSource.setByteStream(result_stream);
								xmlR.parse(inputSource);
								XMLGettersSettersAuthLogin data =
										XMLHandlerAuthLogin.getXMLData();
								// Only the first entry of the version list is used; an empty list
								// gives "".
								if (data != null) {
									firmwareVersion =
											data.getFwVersion().size() > 0 ? data
													.getFwVersion().get(0) : "";
								}
							}
						} catch (ParserConfigurationException e) {
							e.printStackTrace();
							throw e;
						} catch (SAXException e) {
							e.printStackTrace();
							throw e;
						} catch (IOException e) {
							e.printStackTrace();
							throw e;
						}
					}
			}
		} catch (Exception e) {
			// Any failure is replaced by a plain QtsHttpException, including
			// QtsHttpServerNotExistException thrown above.
			QtsHttpException qtse = new QtsHttpException();
			throw qtse;
		}
		return firmwareVersion;
	}

	/**
	 * Looks up stationName in the station list from sysinfoReq.cgi and returns its enabled flag.
	 * It throws QtsHttpStationUnsupportedException when the station is not found or not installed.
	 */
	@Override
	public boolean isStationEnable(String stationName, QtsHttpCancelController cancelController) throws Exception {
		boolean isInstall = false;
		boolean isEnable = false;
		try {
			String httpPrefix = null;
			if (mSession.isSecureConnection()) {
				httpPrefix = SSLON;
			} else {
				httpPrefix = SSLOFF;
			}
			int port = mSession.getPortNum();
			if (mSession.isSecureConnection()) {
				port = mSession.getSSLPortNum();
			}
			String desturl =
					httpPrefix
							+ String.format(COMMAND_SYSTEM_GET_STATION_INFO,
							mSession.getHostName(), port);
			DebugLog.log(TAG + "isStationEnable destUrl:" + desturl);
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession,
					desturl, cancelController);
			switch (retRequest.getResponseCode()) {
				case 84:
				case 96:
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				case 101:
					qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log(TAG + "isStationEnable xmlstring:" + xmlstring);
					if (xmlstring != null) {
						// A body without the QDocRoot marker is skipped, which leaves isInstall
						// false and so ends in the unsupported-station exception.
						if (xmlstring.contains("QDocRoot")) {
							QCL_BaseSaxXMLParser parserData =
									new SystemInfoEntry();
							QCL_SaxXMLParser parser =
									new QCL_SaxXMLParser(xmlstring.getBytes(),
											parserData);
							SystemInfoEntry data =
									(SystemInfoEntry) parser.getParseData();
							int count = data.getDataCount();
							if (count > 0) {
								// The match ignores case, so stationName "musicstation" matches
								// the id "MusicStation". The loop stops at the first match.
								for (int i = 0; i < count; i++) {
									String id = "";
									if (data.getId().size() > 0) {
										id =
												data.getId()
														.get(i);
									}
									if (id
											.equalsIgnoreCase(stationName)) {
										DebugLog.log(TAG + "isStationEnable stationId:"
												+ id);
										// Installed and enabled are true only for the exact text
										// "1" at the same index as the matched id.
										isInstall =
												(data.getId().size() > 0 && data
														.getInstalled().get(i)
														.equals("1")) ? true
														: false;
										DebugLog.log(TAG + "isStationEnable isInstall:"
												+ isInstall);
										isEnable =
												(data.getId().size() > 0 && data
														.getEnabled().get(i)
														.equals("1")) ? true
														: false;
										DebugLog.log(TAG + "isStationEnable isEnable:"
												+ isEnable);
										break;
									}
								}
							}
						}
					}
			}
		} catch (Exception e) {
			// Parse and transport failures become a plain QtsHttpException here, before the
			// install check runs.
			QtsHttpException qtse = new QtsHttpException();
			throw qtse;
		}
		// This check runs after the try, so a missing station, an unparsed body and an
		// installed-but-absent flag all give the same QtsHttpStationUnsupportedException.
		if (!isInstall) {
			QtsHttpException qtse = new QtsHttpStationUnsupportedException();
			throw qtse;
		}
		return isEnable;
	}

	/**
	 * Sends the enable request (apply=3) for a package named directly by qpkgName and the session
	 * SID. It returns true only when a QDocRoot response has authPassed "1".
	 */
	@Override
	public boolean enableQpkg(String qpkgName, QtsHttpCancelController cancelController) throws Exception {
		boolean isSuccess = false;
		cancelController.getCommandResultController();
		String xmlstring = null;
		String httpPrefix = null;
		if (mSession.isSecureConnection()) {
			httpPrefix = SSLON;
		} else {
			httpPrefix = SSLOFF;
		}
		try {
			int port = mSession.getPortNum();
			if (mSession.isSecureConnection()) {
				port = mSession.getSSLPortNum();
			}
			// qpkgName is inserted into the query as given, without URL encoding.
			String desturl =
					httpPrefix
							+ String.format(
							SYSTEM_BASE
									+ "application/appRequest.cgi?subfunc=qpkg&apply=3&qname=%s&sid=%s",
							mSession.getHostName(), port,
							qpkgName, mSession.getSID());
			DebugLog.log(TAG + "enableQpkg destUrl:" + desturl);
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession,
					desturl, cancelController);
			switch (retRequest.getResponseCode()) {
				case 84:
				case 96:
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				case 101:
					qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
				default:
					xmlstring = retRequest.getContent();
					if (xmlstring != null) {
						if (xmlstring.contains("QDocRoot")) {
							QCL_DocXMLParser parser =
									new QCL_DocXMLParser(xmlstring.getBytes());
							String authPassed =
									parser.getTagValue("authPassed");
							DebugLog.log(TAG + "enableQpkg authPassed:"
									+ authPassed);
							// A missing or non-"1" authPassed, or a body without QDocRoot, leaves
							// the result false without throwing.
							if (authPassed != null && authPassed.equals("1")) {
								isSuccess = true;
							}
						}
					}
			}
		} catch (Exception e) {
			// Every failure, including the typed server and certificate exceptions, is turned into
			// a plain QtsHttpException.
			QtsHttpException qtse = new QtsHttpException();
			throw qtse;
		}
		return isSuccess;
	}

	/**
	 * Same enable request as enableQpkg, but the package name comes from the entry's type.
	 * Exceptions reach the caller with their original types.
	 */
	@Override
	public boolean enableQPKG(SYSAppCenterQPKGEntry qpkgEntry, QtsHttpCancelController cancelController) throws Exception {
		boolean isSuccess = false;
		String qpkgName = null;
		String httpPrefix = null;
		String xmlstring = null;
		try {
			if (mSession.isSecureConnection()) {
				httpPrefix = SSLON;
			} else {
				httpPrefix = SSLOFF;
			}
			int port = mSession.getPortNum();
			if (mSession.isSecureConnection()) {
				port = mSession.getSSLPortNum();
			}
			// Types 0 to 4 map to the station constants. Type 5 and anything else throw
			// QtsHttpParameterInvalidException, even though getQPKGName maps 5 to DJ2.
			switch (qpkgEntry.getQpkgType()) {
				case 0:
					qpkgName = VIDEO_STATION_STATUS;
					break;
				case 1:
					qpkgName = PHOTO_STATION_STATUS;
					break;
				case 2:
					qpkgName = MUSIC_STATION_STATUS;
					break;
				case 3:
					qpkgName = DOWNLOAD_STATION_STATUS;
					break;
				case 4:
					qpkgName = MAIL_STATION_STATUS;
					break;
				case 5:
				default:
					throw new QtsHttpParameterInvalidException();
			}

			String desturl =
					httpPrefix
							+ String.format(
							SYSTEM_BASE
									+ "application/appRequest.cgi?subfunc=qpkg&apply=3&qname=%s&sid=%s",
							mSession.getHostName(), port,
							qpkgName, mSession.getSID());
			DebugLog.log(TAG + "enableQpkg destUrl:" + desturl);
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession,
					desturl, cancelController);
			switch (retRequest.getResponseCode()) {
				case 84:
				case 96:
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				case 101:
					qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
				default:
					xmlstring = retRequest.getContent();
					if (xmlstring != null) {
						if (xmlstring.contains("QDocRoot")) {
							QCL_DocXMLParser parser =
									new QCL_DocXMLParser(xmlstring.getBytes());
							String authPassed =
									parser.getTagValue("authPassed");
							DebugLog.log(TAG + "enableQpkg authPassed:"
									+ authPassed);
							if (authPassed != null && authPassed.equals("1")) {
								isSuccess = true;
							}
						}
					}
			}
		} catch (Exception e) {
			// Rethrown unchanged, unlike enableQpkg, so the typed exceptions keep their classes.
			throw e;
		}
		return isSuccess;
	}

	/**
	 * Requires a login, asks for the package list (apply=10), and builds a new entry from the item
	 * whose name matches the given entry's type. The returned entry carries the platform, enabled
	 * and installed flags, install path and a numeric status.
	 */
	@Override
	public SYSAppCenterQPKGEntry getQPKGStatus(SYSAppCenterQPKGEntry qpkgEntry, QtsHttpCancelController cancelController) throws Exception {
		// Checked before any request, so a missing SID throws QtsHttpNotAuthorizedException
		// without network traffic.
		if (!isLogin()) {
			throw new QtsHttpNotAuthorizedException();
		}
		SYSAppCenterQPKGEntry retValue = null;
		String xmlstring = null;
		String httpPrefix = null;
		try {
			String desturl = "";
			if (mSession.isSecureConnection()) {
				httpPrefix = SSLON;
			} else {
				httpPrefix = SSLOFF;
			}
			int port = 0;
			if (mSession.isSecureConnection()) {
				port = mSession.getSSLPortNum();
			} else {
				port = mSession.getPortNum();
			}
			desturl =
					httpPrefix
							+ String.format(
							SYSTEM_BASE
									+ "application/appRequest.cgi?subfunc=qpkg"
									+ "&apply=10&sid=%s", mSession.getHostName(),
							port, mSession.getSID());
			DebugLog.log(TAG + "getQPKGStatus destUrl:" + desturl);
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession,
					desturl, cancelController);
			switch (retRequest.getResponseCode()) {
				case 84:
				case 96:
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				case 101:
					qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
				default:
					xmlstring = retRequest.getContent();
					DebugLog.log(TAG + "getQPKGStatus xmlstring:" + xmlstring);
					if (xmlstring != null) {
						InputStream result_stream =
								new ByteArrayInputStream(xmlstring.getBytes());
						SYSXmlQpkgStatusParser xmlParser =
								new SYSXmlQpkgStatusParser();
						try {
							SAXParserFactory saxPF = SAXParserFactory.newInstance();
							saxPF.setNamespaceAware(true);
							SAXParser saxP = saxPF.newSAXParser();
							XMLReader xmlR = saxP.getXMLReader();

							if (xmlR != null) {
								xmlR.setContentHandler(xmlParser);
								InputSource inputSource = new InputSource();

								inputSource.setByteStream(result_stream);
								xmlR.parse(inputSource);
								SYSXmlQpkgStatus data = xmlParser.getXMLData();

								// The result holds the platform and type as soon as data exists.
								// If no item name matches, it returns with only those two fields
								// set.
								if (data != null) {
									retValue = new SYSAppCenterQPKGEntry();
									retValue.setPlatformType(data.getPlatform());
									retValue.setQpkgType(qpkgEntry
											.getQpkgType());
									int itemCount = data.getItemCount();
									// Types outside 0 to 5 give "" and throw
									// QtsHttpParameterInvalidException, even though a response has
									// already been received.
									String targetName =
											getQPKGName(qpkgEntry.getQpkgType());
									if (targetName.equals("")) {
										throw new QtsHttpParameterInvalidException();
									}
									// The handler's name, display name, enable, installed,
									// install-path and status lists are read at the same index, so
									// they must line up item by item.
									for (int index = 0; index < itemCount; ++index) {
										if (targetName
												.equalsIgnoreCase(data.getName()
														.get(index))) {
											retValue.setQpkgName(targetName);
											retValue.setDisplayName(data
													.getDisplayName()
													.get(index));
											// Enabled needs the exact upper-case text "TRUE",
											// while installed needs "1"; "true" in lower case
											// counts as false.
											retValue.setEnabled(data
													.getEnable().get(index)
													.equals("TRUE") ? true
													: false);
											retValue.setInstalled(data
													.getInstalled().get(index)
													.equals("1") ? true : false);
											retValue.setInstallPath(data
													.getInstallPath().get(index));

											// The status text maps queue to 0, download to 1,
											// install to 2, the literal word "null" to 3 and
											// complete to 4. Any other text, such as "error",
											// gives -1.
											switch (data.getStatus().get(
													index)) {
												case "queue":
													retValue.setQpkgStatus(0);
													break;
												case "download":
													retValue.setQpkgStatus(1);
													break;
												case "install":
													retValue.setQpkgStatus(2);
													break;
												case "null":
													retValue.setQpkgStatus(3);
													break;
												case "complete":
													retValue.setQpkgStatus(4);
													break;
												default:
													retValue.setQpkgStatus(-1);
											}
										}
									}
								}
							}
						} catch (ParserConfigurationException e) {
							e.printStackTrace();
							throw e;
						} catch (SAXException e) {
							e.printStackTrace();
							throw e;
						} catch (IOException e) {
							e.printStackTrace();
							throw e;
						}
					}
			}
		} catch (Exception e) {
			throw e;
		}

		// Null is returned when the body is null or the handler produced no data.
		return retValue;
	}

	/**
	 * Installs the package for the entry's type on its platform type, optionally on a chosen
	 * volume. It requires a login and a non-empty platform type, and returns true when a QDocRoot
	 * response has authPassed "1".
	 */
	@Override
	public boolean installQPKG(SYSAppCenterQPKGEntry qpkgEntry, String volumeId, QtsHttpCancelController cancelController) throws Exception {
		if (!isLogin()) {
			throw new QtsHttpNotAuthorizedException();
		}
		// The platform type is needed later to pick the matching download location from the RSS
		// document.
		if (qpkgEntry.getPlatformType().equals("")) {
			throw new QtsHttpParameterInvalidException();
		}
		boolean isSuccess = false;
		String xmlstring = null;
		String httpPrefix = null;
		// Order matters here. getQPKGRSS sends the remote-RSS request first, and
		// getAllQPKGInstallPath then reads the RSS document and picks the location whose platform
		// ID equals the entry's platform type. That location is "" when none matches.
		try {
			// generate remote rss data
			getQPKGRSS(cancelController);
			// get all qpkg install path
			String installPath = getAllQPKGInstallPath(qpkgEntry, cancelController);

			String desturl = "";
			if (mSession.isSecureConnection()) {
				httpPrefix = SSLON;
			} else {
				httpPrefix = SSLOFF;
			}
			int port = mSession.getPortNum();
			if (mSession.isSecureConnection()) {
				port = mSession.getSSLPortNum();
			}
			// This check runs after the two requests above. For types outside 0 to 5,
			// getAllQPKGInstallPath has usually already thrown QtsHttpParameterInvalidException.
			String qpkgName = getQPKGName(qpkgEntry.getQpkgType());
			if (qpkgName.equals("")) {
				throw new QtsHttpStationUnsupportedException();
			}
			// An empty volumeId leaves vol_id out of the URL. The location, name and volume id go
			// into the query without URL encoding.
			if (volumeId.equals("")) {
				desturl = httpPrefix + String.format(
						SYSTEM_BASE
								+ "application/appRequest.cgi?subfunc=qpkg"
								+ "&apply=8&location=%s&qname=%s&isZip=1&sid=%s",
						mSession.getHostName(), port, installPath, qpkgName,
						mSession.getSID());
			} else {
				desturl = httpPrefix + String.format(
						SYSTEM_BASE
								+ "application/appRequest.cgi?subfunc=qpkg"
								+ "&apply=8&location=%s&qname=%s&vol_id=%s&isZip=1&sid=%s",
						mSession.getHostName(), port, installPath, qpkgName,
						volumeId, mSession.getSID());
			}

			DebugLog.log("[QNAP-QDK]---installQPKG destUrl:" + desturl);
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession,
					desturl, cancelController);
			switch (retRequest.getResponseCode()) {
				case 84:
				case 96:
					throw new QtsHttpException();
				case 101:
					throw new QtsHttpServerNotExistException();
				case 102:
					throw new QtsHttpSSLCertificateException();
				default:
					xmlstring = retRequest.getContent();
					if (xmlstring != null) {
						if (xmlstring.contains("QDocRoot")) {
							QCL_DocXMLParser parser =
									new QCL_DocXMLParser(xmlstring.getBytes());

							String authPassed =
									parser.getTagValue("authPassed");
							DebugLog.log("[QNAP-QDK]---installQPKG authPassed:" + authPassed);
							// Only the exact text "1" counts as success. A response without
							// QDocRoot returns false without throwing.
							if (authPassed != null && authPassed.equals("1")) {
								isSuccess = true;
							}
						}
					}
			}
		} catch (Exception e) {
			throw e;
		}
		return isSuccess;
	}

	/**
	 * Reads local volume information and returns one SYSVolumeInfo per item, with its number,
	 * label and numeric status. It returns null when no data was parsed.
	 */
	@Override
	public ArrayList<SYSVolumeInfo> getVolumeInfo(QtsHttpCancelController cancelController) throws Exception {
		ArrayList<SYSVolumeInfo>retValue = null;
		String xmlstring = null;
		String httpPrefix = null;
		try {
			if (mSession.isSecureConnection()) {
				httpPrefix = SSLON;
			} else {
				httpPrefix = SSLOFF;
			}
			int port = 0;
			if (mSession.isSecureConnection()) {
				port = mSession.getSSLPortNum();
			} else {
				port = mSession.getPortNum();
			}
			// volumeID is fixed at 0 in the query, and the session SID is appended.
			String desturl =
					httpPrefix
							+ String
							.format(SYSTEM_BASE
											+ "disk/disk_manage.cgi?store=localVolumeInfo"
											+ "&func=extra_get&Volume_Info=1&qpkg_list=2&volumeID=0&sid=%s",
									mSession.getHostName(), port, mSession.getSID());
			DebugLog.log("[QNAP-QDK]---getVolumeInfo destUrl:" + desturl);
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, desturl, cancelController);
			switch (retRequest.getResponseCode()) {
				case 84:
				case 96:
					throw new QtsHttpException();
				case 101:
					throw new QtsHttpServerNotExistException();
				case 102:
					throw new QtsHttpSSLCertificateException();
				default:
					xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]---getVolumeInfo xmlstring:" + xmlstring);
					if (xmlstring != null) {
						InputStream result_stream =
								new ByteArrayInputStream(xmlstring.getBytes());
						SYSXmlVolumeInfoParser xmlParser =
								new SYSXmlVolumeInfoParser();
						try {
							SAXParserFactory saxPF = SAXParserFactory.newInstance();
							saxPF.setNamespaceAware(true);
							SAXParser saxP = saxPF.newSAXParser();
							XMLReader xmlR = saxP.getXMLReader();

							if (xmlR != null) {
								xmlR.setContentHandler(xmlParser);
								InputSource inputSource = new InputSource();
								inputSource.setByteStream(result_stream);
								xmlR.parse(inputSource);
								SYSXmlVolumeInfo data = xmlParser.getXMLData();
								if (data != null) {
									retValue = new ArrayList<SYSVolumeInfo>();
									// When data exists but holds no items, an empty list is
									// returned rather than null.
									for (int index = 0; index < data.getItemCount(); ++index) {
										SYSVolumeInfo volumeInfo =
												new SYSVolumeInfo();
										volumeInfo.setVolumeNumber(data.getVolumeNo().get(index));
										volumeInfo.setVolumeLabel(data.getVolumeLabel().get(index));
										// A null or empty status gives -1; otherwise it is parsed
										// as an integer, so "0" gives 0.
										volumeInfo.setVolumeStatus((data.getVolumeStatus().get(index) == null || data.getVolumeStatus().get(index).equals("")) ? -1 : Integer.parseInt(data.getVolumeStatus().get(index)));
										retValue.add(volumeInfo);
									}
								}
							}
						} catch (ParserConfigurationException e) {
							e.printStackTrace();
							throw e;
						} catch (SAXException e) {
							e.printStackTrace();
							throw e;
						} catch (IOException e) {
							e.printStackTrace();
							throw e;
						}
					}
			}
		} catch (Exception e) {
			throw e;
		}
		return retValue;
	}

	/**
	 * Asks for the remote RSS, then reads the English package-centre document and returns one
	 * entry per package, with its name, display name, version and volume-select flag.
	 */
	@Override
	public ArrayList<SYSAvailableAppEntry> getAvailableAppsList(QtsHttpCancelController cancelController) throws Exception {
		ArrayList<SYSAvailableAppEntry>retValue = null;
		String xmlstring = null;
		String httpPrefix = null;
		// getQPKGRSS runs first so that the document read below reflects its request. A failure
		// there throws before the document is fetched.
		try {
			// regenerate remote rss data
			getQPKGRSS(cancelController);
			String desturl = "";
			if (mSession.isSecureConnection()) {
				httpPrefix = SSLON;
			} else {
				httpPrefix = SSLOFF;
			}
			int port = 0;
			if (mSession.isSecureConnection()) {
				port = mSession.getSSLPortNum();
			} else {
				port = mSession.getPortNum();
			}
			// This path is outside cgi-bin, so it is formatted directly instead of through
			// SYSTEM_BASE. It is the same document that getAllQPKGInstallPath reads.
			desturl = httpPrefix + String.format(
					"://%s:%s/RSS/rssdoc/qpkgcenter_eng.xml?sid=%s",
					mSession.getHostName(), port, mSession.getSID());
			DebugLog.log("[QNAP-QDK]---getAvailableAppsList destUrl:" + desturl);
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, desturl, cancelController);
			switch (retRequest.getResponseCode()) {
				case 84:
				case 96:
					throw new QtsHttpException();
				case 101:
					throw new QtsHttpServerNotExistException();
				case 102:
					throw new QtsHttpSSLCertificateException();
				default:
					xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]---getAvailableAppsList xmlstring:" + xmlstring);
					if (xmlstring != null) {
						InputStream result_stream =
								new ByteArrayInputStream(xmlstring.getBytes());
						SYSXmlQpkgInstallPathParser xmlParser =
								new SYSXmlQpkgInstallPathParser();
						try {
							SAXParserFactory saxPF = SAXParserFactory.newInstance();
							saxPF.setNamespaceAware(true);
							SAXParser saxP = saxPF.newSAXParser();
							XMLReader xmlR = saxP.getXMLReader();

							if (xmlR != null) {
								xmlR.setContentHandler(xmlParser);
								InputSource inputSource = new InputSource();
								inputSource.setByteStream(result_stream);
								xmlR.parse(inputSource);
								SYSXmlQpkgInstallPath data = xmlParser.getXMLData();
								if (data != null) {
									retValue = new ArrayList<SYSAvailableAppEntry>();
									// The display-name, version and volume-select lists are
									// indexed by the position in getQpkgname, so each must have at
									// least as many entries.
									for (int index = 0; index < data.getQpkgname().size(); ++index) {
										SYSAvailableAppEntry qpkg =
												new SYSAvailableAppEntry();
										qpkg.setQpkgName(data.getQpkgname().get(index));
										qpkg.setDisplayName(data.getDisplayName().get(index));
										qpkg.setVersion(data.getVersion().get(index));
										// An empty volume-select value becomes 0; otherwise it is
										// parsed, so "1" gives 1.
										qpkg.setInstallToVolumeSelectable(data.getVolumeSelect().get(index)
												.equals("") ? 0 : Integer.parseInt(data.getVolumeSelect().get(index)));
										retValue.add(qpkg);
									}
								}
							}
						} catch (ParserConfigurationException e) {
							e.printStackTrace();
							throw e;
						} catch (SAXException e) {
							e.printStackTrace();
							throw e;
						} catch (IOException e) {
							e.printStackTrace();
							throw e;
						}
					}
			}

		} catch (Exception e) {
			throw e;
		}
		return retValue;
	}

	// get the data of App Center
	private void getQPKGRSS(QtsHttpCancelController cancelController) throws Exception {
		// Sends the getRemoteRSS request (apply=9) for the English list with the session SID. It
		// returns nothing: the response is only logged, and only the transport codes and
		// exceptions reach the caller.
		String xmlstring = null;
		String desturl = "";
		String httpPrefix = null;
		try {
			if (mSession.isSecureConnection()) {
				httpPrefix = SSLON;
			} else {
				httpPrefix = SSLOFF;
			}
			int port = 0;
			if (mSession.isSecureConnection()) {
				port = mSession.getSSLPortNum();
			} else {
				port = mSession.getPortNum();
			}
			// The language is fixed to eng, which matches the qpkgcenter_eng.xml document read
			// afterwards.
			desturl = httpPrefix + String.format(
					SYSTEM_BASE
							+ "application/appRequest.cgi?action=getRemoteRSS"
							+ "&apply=9&lang=eng&subfunc=qpkg&sid=%s",
					mSession.getHostName(), port, mSession.getSID());
			DebugLog.log("[QNAP-QDK]---getQPKGRSS destUrl:"
					+ desturl);
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession,
					desturl, cancelController);
			switch (retRequest.getResponseCode()) {
				case 84:
				case 96:
					throw new QtsHttpException();
				case 101:
					throw new QtsHttpServerNotExistException();
				case 102:
					throw new QtsHttpSSLCertificateException();
				default:
					xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]---getQPKGRSS xmlstring:"
							+ xmlstring);
					if (xmlstring != null) {
						if (xmlstring.contains("QDocRoot")) {
							QCL_DocXMLParser parser =
									new QCL_DocXMLParser(xmlstring.getBytes());
							String authPassed =
									parser.getTagValue("authPassed");
							DebugLog.log("[QNAP-QDK]---getQPKGRSS authPassed:"
									+ authPassed);
							if (authPassed != null && authPassed.equals("1")) {

							}
						}
					}
			}

		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * Reads the package-centre RSS document and returns the download location for the entry's type
	 * and platform type, or "" when no platform matches.
	 */
	private String getAllQPKGInstallPath(SYSAppCenterQPKGEntry qpkgEntry, QtsHttpCancelController cancelController) throws Exception {
		String retValue = "";
		String xmlstring = null;
		String httpPrefix = null;
		try {
			String desturl = "";
			if (mSession.isSecureConnection()) {
				httpPrefix = SSLON;
			} else {
				httpPrefix = SSLOFF;
			}
			int port = 0;
			if (mSession.isSecureConnection()) {
				port = mSession.getSSLPortNum();
			} else {
				port = mSession.getPortNum();
			}
			// The same English document as getAvailableAppsList, which the preceding getQPKGRSS
			// call refreshes.
			desturl =
					httpPrefix
							+ String.format(
							"://%s:%s/RSS/rssdoc/qpkgcenter_eng.xml?sid=%s",
							mSession.getHostName(), port, mSession.getSID());
			DebugLog.log("[QNAP-QDK]---getAllQPKGInstallPath destUrl:" + desturl);
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, desturl, cancelController);
			switch (retRequest.getResponseCode()) {
				case 84:
				case 96:
					throw new QtsHttpException();
				case 101:
					throw new QtsHttpServerNotExistException();
				case 102:
					throw new QtsHttpSSLCertificateException();
				default:
					xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]---getAllQPKGInstallPath xmlstring:" + xmlstring);
					if (xmlstring != null) {
						InputStream result_stream =
								new ByteArrayInputStream(xmlstring.getBytes());
						SYSXmlQpkgInstallPathParser xmlParser =
								new SYSXmlQpkgInstallPathParser();
						try {
							SAXParserFactory saxPF = SAXParserFactory.newInstance();
							saxPF.setNamespaceAware(true);
							SAXParser saxP = saxPF.newSAXParser();
							XMLReader xmlR = saxP.getXMLReader();

							if (xmlR != null) {
								xmlR.setContentHandler(xmlParser);
								InputSource inputSource = new InputSource();
								inputSource.setByteStream(result_stream);
								xmlR.parse(inputSource);
								SYSXmlQpkgInstallPath data = xmlParser.getXMLData();
								if (data != null) {
									// An empty name, for types outside 0 to 5, throws
									// QtsHttpParameterInvalidException before the install map is
									// read.
									String targetName =
											getQPKGName(qpkgEntry.getQpkgType());
									if (targetName.equals("")) {
										throw new QtsHttpParameterInvalidException();
									}
									// getInstallInfo is keyed by package name, and the list for
									// one name holds one entry per platform.
									ArrayList<SYSXmlQpkgInstallInfo> installInfoArrayList =
											data.getInstallInfo().get(targetName);
									// The first entry whose platform ID equals the entry's
									// platform type wins, and the loop stops there. Comparison is
									// exact, so case must match.
									for (int index = 0; index < installInfoArrayList
											.size(); ++index) {
										if (installInfoArrayList.get(index)
												.getPlatformID()
												.equals(qpkgEntry
														.getPlatformType())) {
											retValue =
													installInfoArrayList.get(index)
															.getLocation();
											break;
										}
									}
								}
							}
						} catch (ParserConfigurationException e) {
							e.printStackTrace();
							throw e;
						} catch (SAXException e) {
							e.printStackTrace();
							throw e;
						} catch (IOException e) {
							e.printStackTrace();
							throw e;
						}
					}
			}
		} catch (Exception e) {
			throw e;
		}
		return retValue;
	}

	/**
	 * Maps types 0 to 5 onto the station constants, with 5 giving DJ2. Any other type returns "",
	 * which callers treat as invalid or unsupported.
	 */
	private String getQPKGName(int qpkgType) {
		String retValue = "";
		switch (qpkgType) {
			case 0:
				retValue = VIDEO_STATION_STATUS;
				break;
			case 1:
				retValue = PHOTO_STATION_STATUS;
				break;
			case 2:
				retValue = MUSIC_STATION_STATUS;
				break;
			case 3:
				retValue = DOWNLOAD_STATION_STATUS;
				break;
			case 4:
				retValue = MAIL_STATION_STATUS;
				break;
			case 5:
				retValue = DJ2;
				break;
		}
		return retValue;
	}

	// Reads the firmware version from the authLogin document
	private String parseFirmwareVersion(Document doc) {
		// Walks the DOM down from the first firmware element to its first version element, and
		// returns that element's first child value trimmed. Any missing level gives "".
		String firmwareVersion = "";

		if (doc != null) {
			// normalize merges adjacent text nodes, so the version text is found whole in the
			// first child node instead of split across several.
			doc.getDocumentElement().normalize();
			DebugLog.log("Xml document root: " + doc.getDocumentElement().getNodeName());

			NodeList firmwareNodeList = doc.getElementsByTagName("firmware");

			if (firmwareNodeList != null) {
				// item(0) is null when no firmware element exists, and the following null check
				// then leaves the result empty.
				Element firmwareElement = (Element) firmwareNodeList.item(0);
				if (firmwareElement != null && firmwareElement.hasChildNodes()) {
					NodeList firmwareVersionNodeList = firmwareElement.getElementsByTagName("version");

					if (firmwareVersionNodeList != null) {
						Element versionElement = (Element) firmwareVersionNodeList.item(0);
						if (versionElement != null) {
							NodeList versionNodeList = versionElement.getChildNodes();
							if (versionNodeList != null && versionNodeList.item(0) != null) {
								// Only the first child is read. If the version element starts with
								// a comment or another element, its value is not the version text.
								firmwareVersion = versionNodeList.item(0).getNodeValue();
								DebugLog.log("Firmware Version: " + firmwareVersion);

							} else {
								DebugLog.log("versionNodeList or versionNodeList.item(0) is null! wth!?");
							}
						} else {
							DebugLog.log("versionNode is null! wth!?");
						}
					} else {
						DebugLog.log("versionNodeList is null! wth!?");
					}
				}
			}
		} else {
			DebugLog.log("doc is null! wth!?");
		}
		// Trimming removes surrounding whitespace, so a version text of "  X  " comes back as "X";
		// a null node value becomes "".
		return (firmwareVersion != null ? firmwareVersion.trim() : "");
	}

	/**
	 * Gives a value in the range [0, 1) as text, so each network-setting request carries a
	 * different count parameter.
	 */
	private String getMathRandom() {
		return Double.toString(Math.random());
	}

	// drops the query part, which carries the credentials
	private String stripQuery(String url) {
		// indexOf gives -1 when there is no '?', so the whole string is kept. For "abc?d",
		// queryStart is 3 and the result is "abc".
		int queryStart = url.indexOf('?');
		return queryStart >= 0 ? url.substring(0, queryStart) : url;
	}
}
