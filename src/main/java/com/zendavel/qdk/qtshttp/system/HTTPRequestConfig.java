/*
 * Holds string constants for a NAS HTTP system API. These are reply key names, grouped by request,
 * and authLogin.cgi and appRequest.cgi URL templates. Each template begins at "://" and is filled
 * with String.format before a scheme is added. Grouping follows the constant name prefixes, so the
 * key strings themselves often differ from those names.
 */
package com.zendavel.qdk.qtshttp.system;

public class HTTPRequestConfig {
	public static final String APP_REQUEST_RETURNKEY_AUTH_PASSED                         				     = "authPassed";

	/**
	 * Both bases take host and then port. SYSTEM_BASE ends in /cgi-bin/, while SYSTEM stops at the
	 * server root. For example, String.format(SYSTEM_BASE, "nas", "8080") gives
	 * "://nas:8080/cgi-bin/".
	 */
	public static final String SYSTEM_BASE                                             					     = "://%s:%s/cgi-bin/";
	public static final String SYSTEM                                               				     = "://%s:%s/";

	/**
	 * These keys are read from the authLogin reply. INSTALLED shares the string "installed" with
	 * SYSTEM_GET_QPKG_STATUS_RETURNKEY_INSTALLED.
	 */
	public static final String SYSTEM_AUTHLOGIN_RETURNKEY_UPGRADED                                       = "upgraded";
	public static final String SYSTEM_AUTHLOGIN_RETURNKEY_REMOVED                                        = "removed";
	public static final String SYSTEM_AUTHLOGIN_RETURNKEY_ALLOWED                                        = "allowed";
	public static final String SYSTEM_AUTHLOGIN_RETURNKEY_ENABLED                                        = "enabled";
	public static final String SYSTEM_AUTHLOGIN_RETURNKEY_ID                                             = "id";
	public static final String SYSTEM_AUTHLOGIN_RETURNKEY_INSTALLED                                      = "installed";
	public static final String SYSTEM_AUTHLOGIN_RETURNKEY_SSLPORT                                        = "sslPort";
	public static final String SYSTEM_AUTHLOGIN_RETURNKEY_PORTENABLED                                    = "portEnabled";
	public static final String SYSTEM_AUTHLOGIN_RETURNKEY_URL                                            = "url";
	public static final String SYSTEM_AUTHLOGIN_RETURNKEY_SERVICE                                        = "service";
	public static final String SYSTEM_AUTHLOGIN_RETURNKEY_SUPPORTED                                      = "supported";
	public static final String SYSTEM_AUTHLOGIN_RETURNKEY_SSLENABLED                                     = "sslEnabled";
	public static final String SYSTEM_AUTHLOGIN_RETURNKEY_PORT                                           = "port";
	public static final String SYSTEM_AUTHLOGIN_RETURNKEY_ICONSHOWUP                                     = "iconShowUp";
	public static final String SYSTEM_AUTHLOGIN_RETURNKEY_QKEY                                           = "qKey";

	/**
	 * These keys read one package entry. NAME is "name", the same string as
	 * SYSTEM_INSTALL_QPKG_RETURNKEY_DISPLAY_NAME, while DISPLAY_NAME here is "displayName".
	 */
	public static final String SYSTEM_GET_QPKG_STATUS_RETURNKEY_ENABLE                                   = "enable";
	public static final String SYSTEM_GET_QPKG_STATUS_RETURNKEY_INSTALLED                                = "installed";
	public static final String SYSTEM_GET_QPKG_STATUS_RETURNKEY_NAME                                     = "name";
	public static final String SYSTEM_GET_QPKG_STATUS_RETURNKEY_DISPLAY_NAME                             = "displayName";
	public static final String SYSTEM_GET_QPKG_STATUS_RETURNKEY_INSTALL_PATH                             = "installPath";
	public static final String SYSTEM_GET_QPKG_STATUS_RETURNKEY_PLATFORM                                 = "platform";
	public static final String SYSTEM_GET_QPKG_STATUS_RETURNKEY_STATUS                                   = "status";

	/**
	 * The constant name says server name, but the key is "hostname". Search by the string value,
	 * not the constant name, when matching reply fields.
	 */
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_SERVER_NAME                                   = "hostname";
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_FIRMWARE_BUILD                                = "build";
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_PLATFORM                                      = "platform";
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_MODEL_NAME                                    = "modelName";
	/**
	 * The four port keys pair a plain port with an SSL one for two separate services: QWebPort
	 * with QWebSSLPort, and webAccessPort with wfmSSLPort.
	 */
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_WEB_PORT                                      = "QWebPort";
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_SECURE_WEB_PORT                               = "QWebSSLPort";
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_SYSTEM_PORT                                   = "webAccessPort";
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_SECURE_SYSTEM_PORT                            = "wfmSSLPort";
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_FIRMWARE_VERSION                              = "version";
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_FIRMWARE_PATCH							     = "patch";
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_FIRMWARE_BUILD_TIME							 = "buildTime";
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_DISPLAY_MODEL_NAME                            = "displayModelName";
	/**
	 * The per-station flag keys below use unrelated spellings; for example, the file station flag
	 * is "WFM2", not an "...Enabled" name.
	 */
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_IS_PHOTO_STATION_ENABLED                      = "QPhotosEnabled";
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_IS_VIDEO_STATION_ENABLED                      = "QVideosEnabled";
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_IS_FILE_STATION_ENABLED                       = "WFM2";
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_IS_DOWNLOAD_STATION_ENABLED                   = "QDownloadEnabled";
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_IS_MUSIC_STATION_ENABLED					     = "QMusicsEnabled";
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_IS_WEB_SERVICE_ENABLED                        = "QWebEnabled";
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_IS_SECURE_WEB_SERVICE_ENABLED                 = "QWebSSLEnabled";
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_IS_SUPPORT_DOWNLOAD_STATION_V2                = "DSV2Supported";
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_IS_SUPPORT_DOWNLOAD_STATION_V3                = "DSV3Supported";
	/**
	 * "is_booting" uses underscores, unlike the camel-case keys around it.
	 */
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_IS_BOOTING                                    = "is_booting";
	public static final String SYSTEM_SYSTEMINFO_RETURNKEY_IS_SMB_FRAMEWORK                              = "SMBFW";

	/**
	 * DISPLAY_NAME maps to "name", not "displayName", for install replies.
	 */
	public static final String SYSTEM_INSTALL_QPKG_RETURNKEY_DISPLAY_NAME                          		     = "name";
	public static final String SYSTEM_INSTALL_QPKG_RETURNKEY_VERSION                                              = "version";
	public static final String SYSTEM_INSTALL_QPKG_RETURNKEY_DESCRIPTION                               = "description";
	public static final String SYSTEM_INSTALL_QPKG_RETURNKEY_VOLUME_SELECT                          = "volumeSelect";
	public static final String SYSTEM_INSTALL_QPKG_RETURNKEY_INTERNAL_NAME                  		     = "internalName";
	public static final String SYSTEM_INSTALL_QPKG_RETURNKEY_PLATFORMID                   			 = "platformID";
	public static final String SYSTEM_INSTALL_QPKG_RETURNKEY_LOCATION                                              = "location";

	/**
	 * Keys read from each volume row. ROW is "row", with no vol_ prefix.
	 */
	public static final String SYSTEM_VOLUME_INFO_RETURNKEY_VOLUME_STATUS                                = "vol_status";
	public static final String SYSTEM_VOLUME_INFO_RETURNKEY_VOLUME_LABEL                                 = "vol_label";
	public static final String SYSTEM_VOLUME_INFO_RETURNKEY_VOLUME_NO                                    = "vol_no";
	public static final String SYSTEM_VOLUME_INFO_RETURNKEY_VOLUME_ROW                                   = "row";


	/**
	 * Arguments run host, port, user, pwd. serviceKey, service and force_to_check_2sv are fixed in
	 * the text.
	 */
	public static final String COMMAND_2_STEP_VERIFICATION_AUTHENTICATION   					    = SYSTEM_BASE + "authLogin.cgi?user=%s&pwd=%s&serviceKey=1&service=1&force_to_check_2sv=1";
	/**
	 * Arguments run host, port, security_code, user, pwd, remme. remme uses %d, so it needs an
	 * integer; passing a String makes String.format throw IllegalFormatConversionException.
	 */
	public static final String COMMAND_2_STEP_VERIFICATION_AUTHENTICATION_SECURITY_CODE   		    = SYSTEM_BASE + "authLogin.cgi?security_code=%s&user=%s&pwd=%s&serviceKey=1&service=1&force_to_check_2sv=1&remme=%d";
	/**
	 * This matches the security-code form, but sends security_answer as the first value after host
	 * and port. remme is again %d.
	 */
	public static final String COMMAND_2_STEP_VERIFICATION_AUTHENTICATION_SECURITY_ANSWER   		= SYSTEM_BASE + "authLogin.cgi?security_answer=%s&user=%s&pwd=%s&serviceKey=1&service=1&force_to_check_2sv=1&remme=%d";
	/**
	 * Sends qtoken in place of pwd. Arguments run host, port, user, qtoken.
	 */
	public static final String COMMAND_2_STEP_VERIFICATION_AUTHENTICATION_USE_QTOKEN             	= SYSTEM_BASE + "authLogin.cgi?user=%s&qtoken=%s&serviceKey=1&service=1&force_to_check_2sv=1";
	/**
	 * Arguments run host, port, user, pwd, q_lang.
	 */
	public static final String COMMAND_GET_SECURITY_QUESTION   							    		= SYSTEM_BASE + "authLogin.cgi?get_question=1&user=%s&pwd=%s&q_lang=%s&serviceKey=1&service=1&force_to_check_2sv=1";
	/**
	 * Arguments run host, port, user, pwd. send_mail=1 is fixed.
	 */
	public static final String COMMAND_SEND_EMERGENCY_CODE_BY_MAIL   						    	= SYSTEM_BASE + "authLogin.cgi?send_mail=1&user=%s&pwd=%s&serviceKey=1&service=1&force_to_check_2sv=1";
    /**
     * The package templates differ in the fixed apply value and in the slots between the base and
     * sid, so each needs a different argument count.
     */
    public static final String COMMAND_SYSTEM_GET_QPKG_STATUS                                            = SYSTEM_BASE + "application/appRequest.cgi?subfunc=qpkg&apply=10&sid=%s";
    /**
     * Arguments run host, port, location, qname, sid. isZip=1 is fixed. location is inserted
     * unencoded, so a URL passed there must already be escaped.
     */
    public static final String COMMAND_SYSTEM_INSTALL_QPKG                                             = SYSTEM_BASE + "application/appRequest.cgi?subfunc=qpkg&apply=8&location=%s&qname=%s&isZip=1&sid=%s";
    /**
     * Like the template above, but vol_id comes between qname and sid, so this one takes six
     * arguments.
     */
    public static final String COMMAND_SYSTEM_INSTALL_QPKG_WITH_VOLUME                                 = SYSTEM_BASE + "application/appRequest.cgi?subfunc=qpkg&apply=8&location=%s&qname=%s&vol_id=%s&isZip=1&sid=%s";
    /**
     * Arguments run host, port, qname, sid.
     */
    public static final String COMMAND_SYSTEM_ENABLE_QPKG                                              = SYSTEM_BASE + "application/appRequest.cgi?subfunc=qpkg&apply=3&qname=%s&sid=%s";
    /**
     * lang=eng is fixed in the text, so only host, port and sid are filled.
     */
    public static final String COMMAND_SYSTEM_GET_QPKG_RSS                                                   = SYSTEM_BASE + "application/appRequest.cgi?action=getRemoteRSS&apply=9&lang=eng&subfunc=qpkg&sid=%s";
    /**
     * Built on SYSTEM rather than SYSTEM_BASE, so the path sits at the server root instead of
     * under /cgi-bin/. It takes host, port, sid.
     */
    public static final String COMMAND_SYSTEM_GET_QPKG_INSTALL_INFO                                      = SYSTEM     + "RSS/rssdoc/qpkgcenter_eng.xml?sid=%s";
    /**
     * volumeID and the other query values are fixed, so only host, port and sid are filled.
     */
    public static final String COMMAND_SYSTEM_GET_VOLUME_INFO                                            = SYSTEM_BASE + "disk/disk_manage.cgi?store=localVolumeInfo&func=extra_get&Volume_Info=1&qpkg_list=2&volumeID=0&sid=%s";
}
