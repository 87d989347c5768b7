/*
 * Holds string constants for an HTTP AirPlay service: URL templates for sign-in and per-device
 * commands, and the key names of fields in device and playlist status replies. Each command
 * template is BASE plus a query, so a caller fills it with String.format and then puts a scheme in
 * front.
 */
package com.zendavel.qdk.qtshttp.qairplay;

public class AirplayRequestConfig {
	public static final String PHOTO_TYPE					   = "photo";

	public static final String KEY_STATUS					   = "status";

	/**
	 * The template starts at "://" with no scheme, so callers prepend one. Its two %s take host
	 * and then port, and every template below inherits them as its first two arguments. For
	 * example, String.format(COMMAND_PAUSE, "nas", "8080", "dev1", "abc") gives
	 * "://nas:8080/airplay/api.php?cmd=pause&d=dev1&sid=abc".
	 */
	public static final String BASE						       = "://%s:%s/airplay/";
	/**
	 * Takes four arguments in this order: host, port, uid, pwd. String.format inserts them exactly
	 * as given, with no URL-encoding, so reserved characters in a password must be encoded first.
	 */
	public static final String AIRPLAY_LOGIN			       = BASE + "signin.php?cmd=sign_in&uid=%s&pwd=%s";
	public static final String COMMAND_DEVICE_LIST		       = BASE + "api.php?cmd=list&sid=%s";
	public static final String COMMAND_DEVICE_STATUS	       = BASE + "api.php?cmd=status&d=%s&sid=%s";
	/**
	 * keep_playing is fixed at 1 in the text itself, so no format argument can change it.
	 */
	public static final String COMMAND_ADD_PLAYLIST		       = BASE + "api.php?cmd=playlist&d=%s&keep_playing=1&sid=%s";
	public static final String COMMAND_PLAYLIST_STATUS	       = BASE + "api.php?cmd=playlist_status&d=%s&sid=%s";
	public static final String COMMAND_PAUSE                   = BASE + "api.php?cmd=pause&d=%s&sid=%s";
	public static final String COMMAND_RESUME                  = BASE + "api.php?cmd=resume&d=%s&sid=%s";
	public static final String COMMAND_STOP                    = BASE + "api.php?cmd=stop&d=%s&sid=%s";
	/**
	 * pos sits between d and sid, so the arguments run host, port, device, position, session.
	 */
	public static final String COMMAND_SEEK                    = BASE + "api.php?cmd=scrub&d=%s&pos=%s&sid=%s";
	/**
	 * Needs six arguments, in order host, port, d, id, pl_md5, sid. Passing fewer makes
	 * String.format throw MissingFormatArgumentException.
	 */
	public static final String COMMAND_PLAYLIST_GOTO           = BASE + "api.php?cmd=playlist_goto&d=%s&id=%s&pl_md5=%s&sid=%s";

	/**
	 * KEY_STATUS, DEVICE_STATUS_KEY_STATUS and PLAYLIST_STATUS_KEY_STATUS all hold the same
	 * string.
	 */
	public static final String DEVICE_STATUS_KEY_STATUS				="status";
	public static final String DEVICE_STATUS_KEY_MESSAGE			="message";
	public static final String DEVICE_STATUS_KEY_PLAYITEM_ID		="playitem_id";
	public static final String DEVICE_STATUS_KEY_DURATION			="duration";
	public static final String DEVICE_STATUS_KEY_POSITION			="position";
	public static final String DEVICE_STATUS_KEY_CURRENT_ITEM		="current_item";
	public static final String DEVICE_STATUS_KEY_PL_MD5				="pl_md5";
	
	public static final String PLAYLIST_STATUS_KEY_STATUS			="status";
	public static final String PLAYLIST_STATUS_KEY_MESSAGE			="message";
	public static final String PLAYLIST_STATUS_KEY_PLAYLIST_INFO	="playlist_info";
	public static final String PLAYLIST_STATUS_KEY_PL_MD5			="pl_md5";
	public static final String PLAYLIST_STATUS_KEY_ITEMS			="items";
	
	public static final String PLAYLIST_STATUS_KEY_META				="meta";
	public static final String PLAYLIST_STATUS_KEY_EXT				="ext";
	public static final String PLAYLIST_STATUS_KEY_TYPE				="type";
	public static final String PLAYLIST_STATUS_KEY_URL				="url";
	public static final String PLAYLIST_STATUS_KEY_A				="a";
	public static final String PLAYLIST_STATUS_KEY_DURATION			="dur";
	public static final String PLAYLIST_STATUS_KEY_TRANSITION		="transition";
	public static final String PLAYLIST_STATUS_KEY_PID				="pid";
	public static final String PLAYLIST_STATUS_KEY_ID				="id";
	public static final String PLAYLIST_STATUS_KEY_NAME				="name";
	public static final String PLAYLIST_STATUS_KEY_CURRENT_ITEM		="current_item";
}
