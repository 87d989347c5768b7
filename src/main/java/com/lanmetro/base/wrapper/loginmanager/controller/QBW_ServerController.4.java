package com.lanmetro.base.wrapper.loginmanager.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import com.zendavel.shareserverinfo.ShareServerProfileCallback;
import com.lanmetro.common.library.database.QCL_ServerListDatabaseManager;
import com.lanmetro.common.library.database.util.QCL_DatabaseUtil;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

/**
 * Manages server records: writes server details into the database or the XML store
 * and updates pairing information.
 */
public class QBW_ServerController implements ShareServerProfileCallback {

	private Context context;
	private String databaseName;
	private boolean usingDatabase;
	private int databaseVersion;

	/**
	 * Rewrites every server column of the row keyed by uniqueID from the given server. It then
	 * marks that row as the upload, open-in or monitor-folder target when the server has those
	 * roles. A null or empty uniqueID or a null server returns false without touching the
	 * database. dateTimeUpdate is passed through to the manager's update.
	 */
	private boolean updateServerToDB(String uniqueID, QCL_Server server, boolean dateTimeUpdate) {
		boolean isNeedNewOne = false;
		if (!(uniqueID == null || uniqueID.equals("") || (server == null))) {
			// Only an existing record is rewritten. An unknown uniqueID writes nothing and returns
			// false, so callers must create the record by another path first.
			if (this.getServerByUniqueID(uniqueID) == null) {
				isNeedNewOne = false;
			} else {
				QCL_ServerListDatabaseManager dbm = null;
				try {
					ContentValues args = new ContentValues();
					boolean bValue = false;

					String value = server.getQsyncVersion();
					// qsync_ver is only put when non-empty. Since an update touches only the keys
					// present, an empty version keeps the stored value instead of blanking it.
					if(value != null && !value.isEmpty())
					{
						args.put("qsync_ver", value);
					}

					value = server.getName();
					args.put("name", value);

					value = server.getHost();
					args.put("hostip", value);

					value = server.getExternalIP();
					args.put("internetip", value);

					value = server.getLocalIPstring();
					args.put("localip", value);

					value = server.getMycloudnas();
					args.put("mycloudnas", value);

					value = server.getDDNS();
					args.put("ddns", value);

					value = server.getUsername();
					args.put("login_id", value);

					value = server.getPassword();
					// Avoid to insert plain text into database, save encrypted
					// password to database.
					if (server.getDoRememberPassword().equals("1")) {
						// The password is stored only in encoded form and only when remember is
						// "1". Any other value, including "0", stores an empty string, so an
						// unremembered password never reaches the table.
						args.put("login_password", QCL_DatabaseUtil.passwordEncode(value, this.getSecurityVersion()));
					} else {
						args.put("login_password", "");
					}

					// remember_password must be derived from the same "1" test as the password
					// above, so the flag and the stored password agree.
					bValue = server.getDoRememberPassword().equals("1") ? true : false;
					args.put("remember_password", bValue);

					bValue = server.getSSL().equals("1") ? true : false;
					args.put("ssl_login", bValue);

					// Integer.parseInt throws on a null, empty or non-numeric port string. The
					// catch below then swallows it, no row is written and the method returns
					// false.
					args.put("port", Integer.parseInt(server.getPort()));
					args.put("system_port", Integer.parseInt(server.getSystemPort()));
					args.put("system_ssl_port", Integer.parseInt(server.getSystemSSLPort()));
					args.put("web_port", Integer.parseInt(server.getWebPort()));
					args.put("web_ssl_port", Integer.parseInt(server.getWebSSLPort()));

					value = server.getWebDavPort();
					args.put("webdav_port", value);

					value = server.getLoginRefresh();
					args.put("login_refresh", value);

					value = String.valueOf(server.getSongCacheNumber());
					args.put("song_cache_number", value);

					value = server.getPhotoAutoUploadPath();
					args.put("photo_auto_upload_path", value);

					value = server.getNASUid();
					args.put("nas_uid", value);

					value = server.getFWversion();
					args.put("fw_version", value);

					value = server.getMAC0();
					args.put("mac0", value);

					value = ConverMacListToString(server.getMacList());
					args.put("mac_list", value);

					value = String.valueOf(server.getInternalHttpPort());
					args.put("internal_http_port", value);

					value = String.valueOf(server.getInternalHttpsPort());
					args.put("internal_https_port", value);

					value = String.valueOf(server.getExternalHttpPort());
					args.put("external_http_port", value);

					value = String.valueOf(server.getExternalHttpsPort());
					args.put("external_https_port", value);

					value = server.getLastConnectAddr();
					args.put("last_connect_address", value);

					value = server.getLastConnectPort();
					args.put("last_connect_port", value);

					value = server.getAlreadyTryListString();
					args.put("already_try_address_list", value);

					value = server.getConnectListString();
					args.put("connect_list", value);

					value = String.valueOf(server.getLastConnectType());
					args.put("last_connect_type", value);

					value = server.isRememberLoginFirstPriority() ? "1" : "0";
					args.put("remember_login_first_priority", value);

					value = String.valueOf(server.getLoginFirstPriority());
					args.put("login_first_priority", value);

					bValue = server.isUseAutoPort() ? true : false;
					args.put("use_auto_port", bValue);

					value = server.getUserInputInternalPort();
					args.put("user_input_internal_port", value);

					value = server.getUserInputExternalPort();
					args.put("user_input_external_port", value);

					args.put("user_input_port_mode", server.getHostUseInputPortMode());

					value = server.getModelName();
					args.put("model_name", value);
					
					value = server.getInternalModelName();
					args.put("internal_model_name", value);
					
					value = server.getDisplayModelName();
					args.put("display_model_name", value);

					bValue = server.isQGenie() ? true : false;
					args.put("is_qgenie", bValue);
					
					bValue = server.isGuestLogin() ? true : false;
					args.put("is_guest_login", bValue);
					
					bValue = server.isGoogleAccount() ? true : false;
					args.put("is_google_account", bValue);

					value = server.getPlatform();
					args.put("platform", value);

					value = server.getGooglePhotoUrl();
					args.put("google_photo_url", value);
					
					value = server.getGoogleDisplayName();
					args.put("google_display_name", value);
					
					value = server.getGoogleGivenName();
					args.put("google_given_name", value);
					
					value = server.getGoogleFamilyName();
					args.put("google_family_name", value);

					bValue = server.isUnknownDomainIP() ? true : false;
					args.put("unknown_domainip", bValue);

					bValue = server.isSystemCmdProcessFailed() ? true : false;
					args.put("system_cmd_process_failed", bValue);

					bValue = server.isUserHome() ? true : false;
					args.put("user_home", bValue);

					bValue = server.isEnableAutoUpload() ? true : false;
					args.put("qsync", bValue);

					bValue = server.isQsyncFolderEnable() ? true : false;
					args.put("qsync_folder", bValue);

					bValue = server.isSslCertificatePass() ? true : false;
					args.put("ssl_certificate_stored", bValue);

					value = server.getPairID();
					args.put("pair_id", value);

					args.put("pair_status", server.getPairStatus());
					args.put("unpair_status", server.getUnpairStatus());

					bValue = server.isNeedToUpdatePairAtNextLogin() ? true : false;
					args.put("need_to_update_pair_at_next_login", bValue);

					value = server.getQtoken();
					args.put("qtoken", value);

					value = server.getGroupUID();
					args.put("group_uid", value);
					
					bValue = server.isTVRemoteServer() ? true : false;
					args.put("tv_remote_devices", bValue);
					
					bValue = server.isOpeninServer() ? true : false;
					args.put("is_openin_nas", bValue);
					
					value = server.getOpeninUploadPath();
					args.put("openin_upload_path", value);

					bValue = server.isHasSSLLoginPass();
					args.put("has_ssl_login_pass", bValue);
					
					value = server.getNasUserId();
					args.put("NasUserUid", value);
					
					bValue = server.isNewServer();
					args.put("is_newserver", bValue);
					
					bValue = server.isSupportSleepMode() ? true : false;
					args.put("is_support_sleep_mode", bValue);

					bValue = server.isMonitorFolderServer() ? true : false;
					args.put("is_monitorfolder_nas", bValue);
					
					value = server.getMonitorFolderUploadPath();
					args.put("monitorfolder_upload_path", value);
					
					value = server.getMonitorFolderUploadDisplayPath();
					args.put("monitorfolder_upload_displaypath", value);

					value = server.getPhotoAutoUploadDisplayPath();
					args.put("photo_auto_upload_displaypath", value);

					value = server.getOpeninUploadDisplayPath();
					args.put("openin_upload_displaypath", value);

					value = server.getQid();
					args.put("cloud_qid", value);
					
					value = server.getDeviceId();
					args.put("cloud_device_id", value);
					
					args.put("cloud_device_type", server.getCloudDeviceBelongType());
					
					value = server.getAccessToken();
					args.put("cloud_access_token", value);
					
					value = server.getRefreshToken();
					args.put("cloud_refresh_token", value);

					dbm = new QCL_ServerListDatabaseManager(
							this.context, databaseName, null, databaseVersion);
					// The row must be written before the marker calls below, because they address
					// the same record by uniqueID.
					dbm.update(args, uniqueID, dateTimeUpdate);
					dbm.close();

					// An auto-upload server is marked as the QGenie upload target or as the Qsync
					// target, never both, depending on isQGenie.
					if (server.isEnableAutoUpload()) {
						if (server.isQGenie()) {
							this.setQGenieAutoUploadServerByServerIDToDB(uniqueID);
						} else {
							this.setQsyncServerByServerIDToDB(uniqueID);
						}
					}

					if (server.isOpeninServer()) {
						this.setOpenInUploadServerByServerIDToDB(uniqueID);
					}

					if (server.isMonitorFolderServer()) {
						this.setMonitorFolderUploadServerByServerID(uniqueID);
					}
					// True only when every step above finished without an exception.
					isNeedNewOne = true;
				} catch (Exception e) {
					DebugLog.log(e);
				}
			}
		}
		return isNeedNewOne;
	}
	
	/**
	 * Writes the server's settings into the row or rows tied to groupUID, stamping groupUID as
	 * their group_uid and the server's modified time as time_used. Unlike the single-row update,
	 * qsync_ver is not written here. A null or empty groupUID or a null server returns false.
	 */
	private boolean updateCopyServerToDB(String groupUID, QCL_Server server) {
		boolean isNeedNewOne = false;
		if (!(groupUID == null || groupUID.equals("") || (server == null))) {
			QCL_ServerListDatabaseManager dbManager;

			try {
				ContentValues args = new ContentValues();
				// Initialized because each assignment below overwrites it. The value itself is
				// never written.
				String value = "";
				boolean bValue = false;

					value = server.getName();
					args.put("name", value);

					value = server.getHost();
					args.put("hostip", value);

					value = server.getExternalIP();
					args.put("internetip", value);

					value = server.getLocalIPstring();
					args.put("localip", value);

					value = server.getMycloudnas();
					args.put("mycloudnas", value);

					value = server.getDDNS();
					args.put("ddns", value);

					value = server.getUsername();
					args.put("login_id", value);

					value = server.getPassword();
					// Avoid to insert plain text into database, save encrypted
					// password to database.
					if (server.getDoRememberPassword().equals("1")) {
						// Same rule as the single-row update: the encoded password is stored only
						// when remember is "1", otherwise an empty string.
						args.put("login_password",
								QCL_DatabaseUtil.passwordEncode(value, this.getSecurityVersion()));
					} else {
						args.put("login_password", "");
					}

					bValue = server.getDoRememberPassword().equals("1") ? true : false;
					args.put("remember_password", bValue);

					bValue = server.getSSL().equals("1") ? true : false;
					args.put("ssl_login", bValue);

					// A non-numeric port throws here, and the outer catch returns false before any
					// row is touched.
					args.put("port", Integer.parseInt(server.getPort()));
					args.put("system_port", Integer.parseInt(server.getSystemPort()));
					args.put("system_ssl_port", Integer.parseInt(server.getSystemSSLPort()));
					args.put("web_port", Integer.parseInt(server.getWebPort()));
					args.put("web_ssl_port", Integer.parseInt(server.getWebSSLPort()));

					value = server.getWebDavPort();
					args.put("webdav_port", value);

					value = server.getLoginRefresh();
					args.put("login_refresh", value);

					value = String.valueOf(server.getSongCacheNumber());
					args.put("song_cache_number", value);

					value = server.getPhotoAutoUploadPath();
					args.put("photo_auto_upload_path", value);

					value = server.getNASUid();
					args.put("nas_uid", value);

					value = server.getFWversion();
					args.put("fw_version", value);

					value = server.getMAC0();
					args.put("mac0", value);

					value = ConverMacListToString(server.getMacList());
					args.put("mac_list", value);

					value = String.valueOf(server.getInternalHttpPort());
					args.put("internal_http_port", value);

					value = String.valueOf(server.getInternalHttpsPort());
					args.put("internal_https_port", value);

					value = String.valueOf(server.getExternalHttpPort());
					args.put("external_http_port", value);

					value = String.valueOf(server.getExternalHttpsPort());
					args.put("external_https_port", value);

					value = server.getLastConnectAddr();
					args.put("last_connect_address", value);

					value = server.getLastConnectPort();
					args.put("last_connect_port", value);

					value = server.getAlreadyTryListString();
					args.put("already_try_address_list", value);

					value = server.getConnectListString();
					args.put("connect_list", value);

					value = String.valueOf(server.getLastConnectType());
					args.put("last_connect_type", value);

					value = server.isRememberLoginFirstPriority() ? "1" : "0";
					args.put("remember_login_first_priority", value);

					value = String.valueOf(server.getLoginFirstPriority());
					args.put("login_first_priority", value);

					bValue = server.isUseAutoPort() ? true : false;
					args.put("use_auto_port", bValue);

					value = server.getUserInputInternalPort();
					args.put("user_input_internal_port", value);

					value = server.getUserInputExternalPort();
					args.put("user_input_external_port", value);

					args.put("user_input_port_mode", server.getHostUseInputPortMode());

					value = server.getModelName();
					args.put("model_name", value);
					
					value = server.getInternalModelName();
					args.put("internal_model_name", value);
					
					value = server.getDisplayModelName();
					args.put("display_model_name", value);

					bValue = server.isQGenie() ? true : false;
					args.put("is_qgenie", bValue);
					
					bValue = server.isGuestLogin() ? true : false;
					args.put("is_guest_login", bValue);
					
					bValue = server.isGoogleAccount() ? true : false;
					args.put("is_google_account", bValue);

					value = server.getPlatform();
					args.put("platform", value);

					value = server.getGooglePhotoUrl();
					args.put("google_photo_url", value);
					
					value = server.getGoogleDisplayName();
					args.put("google_display_name", value);
					
					value = server.getGoogleGivenName();
					args.put("google_given_name", value);

					value = server.getGoogleFamilyName();
					args.put("google_family_name", value);

					bValue = server.isUnknownDomainIP() ? true : false;
					args.put("unknown_domainip", bValue);

					bValue = server.isSystemCmdProcessFailed() ? true : false;
					args.put("system_cmd_process_failed", bValue);

					bValue = server.isUserHome() ? true : false;
					args.put("user_home", bValue);

					bValue = server.isEnableAutoUpload() ? true : false;
					args.put("qsync", bValue);

					bValue = server.isQsyncFolderEnable() ? true : false;
					args.put("qsync_folder", bValue);

					bValue = server.isSslCertificatePass() ? true : false;
					args.put("ssl_certificate_stored", bValue);

					args.put("pair_status", server.getPairStatus());
					args.put("unpair_status", server.getUnpairStatus());

					bValue = server.isNeedToUpdatePairAtNextLogin() ? true : false;
					args.put("need_to_update_pair_at_next_login", bValue);

					value = server.getPairID();
					args.put("pair_id", value);

					value = server.getQtoken();
					args.put("qtoken", value);

					// The copy takes the group's ID as its group_uid rather than the server's own,
					// linking it to the group.
					value = groupUID;
					args.put("group_uid", value);

					value = server.getModifiedTime();
					args.put("time_used", value);
					
					bValue = server.isTVRemoteServer() ? true : false;
					args.put("tv_remote_devices", bValue);
					
					bValue = server.isOpeninServer() ? true : false;
					args.put("is_openin_nas", bValue);
					
					value = server.getOpeninUploadPath();
					args.put("openin_upload_path", value);

					bValue = server.isHasSSLLoginPass();
					args.put("has_ssl_login_pass", bValue);
					
					value = server.getNasUserId();
					args.put("NasUserUid", value);
					
					bValue = server.isNewServer();
					args.put("is_newserver", bValue);
					
					bValue = server.isSupportSleepMode();
					args.put("is_support_sleep_mode", bValue);

					bValue = server.isMonitorFolderServer();
					args.put("is_monitorfolder_nas", bValue);
					
					value = server.getMonitorFolderUploadPath();
					args.put("monitorfolder_upload_path", value);
					
					value = server.getMonitorFolderUploadDisplayPath();
					args.put("monitorfolder_upload_displaypath", value);
					
					value = server.getPhotoAutoUploadDisplayPath();
					args.put("photo_auto_upload_displaypath", value);
					
					value = server.getOpeninUploadDisplayPath();
					args.put("openin_upload_displaypath", value);
					
					value = server.getQid();
					args.put("cloud_qid", value);
					
					value = server.getDeviceId();
					args.put("cloud_device_id", value);
					
					args.put("cloud_device_type", server.getCloudDeviceBelongType());
					
					value = server.getAccessToken();
					args.put("cloud_access_token", value);
					
					value = server.getRefreshToken();
					args.put("cloud_refresh_token", value);
					
					dbManager = new QCL_ServerListDatabaseManager(context, databaseName, null, databaseVersion);

					// The first row of the group decides how the update is applied, so the query
					// result is only used for that choice.
					Cursor dbcursor = dbManager.queryByGroupUID(groupUID);
					if (dbcursor != null) {
						try {
							if (dbcursor.moveToFirst()) {
								// From here on server refers to the record read back from the
								// database, not the argument, so the upload-flag checks below
								// follow the stored first row of the group.
								server = this.getServerInfo(dbcursor);
								// An empty group_uid on the first row means the record is not
								// grouped yet: only the row whose unique ID equals groupUID is
								// updated, and only if it exists. Otherwise every row sharing the
								// group is updated at once.
								if (server.getGroupUID().equals("")) {
									if (dbManager.queryByUniqueId(groupUID) != null) {
										dbManager.update(args, groupUID, false);
									}
								} else {
									dbManager.updateByGroupUID(args, groupUID, false);
								}
							}
						} catch (Exception e) {
							DebugLog.log(e);
						}
						dbcursor.close();
					} else {
						// With no cursor, the code falls back to updating the single row keyed by
						// groupUID, and skips it when no such row exists.
						if (dbManager.queryByUniqueId(groupUID) != null) {
							dbManager.update(args, groupUID, false);
						}
					}
					
					// Upload target markers are keyed by groupUID, the same key used for the
					// update above.
					if (server.isEnableAutoUpload()) {
						if (server.isQGenie()) {
							this.setQGenieAutoUploadServerByServerIDToDB(groupUID);
						} else {
							this.setQsyncServerByServerIDToDB(groupUID);
						}
					}
					
					if (server.isOpeninServer()) {
						this.setOpenInUploadServerByServerIDToDB(groupUID);
					}

					if (server.isMonitorFolderServer()) {
						this.setMonitorFolderUploadServerByServerID(groupUID);
					}

					dbManager.close();
					// Set only after the update and marker calls all completed without throwing.
					isNeedNewOne = true;

			} catch (Exception e) {
				DebugLog.log(e);
			}
		}

		return isNeedNewOne;
	}

	/**
	 * Pair info is only persisted in database mode. Otherwise nothing is written and false is
	 * returned. The true argument asks the DB update to refresh the record's date and time.
	 */
	public synchronized boolean updateServerPairInfo(String serverUnigueID, QCL_Server server) {
		boolean result = false;
		if(this.usingDatabase) {
			result = updateServerPairInfoToDB(serverUnigueID, server, true);
		}
		return result;
	}

	/**
	 * Replaces the stored entry for serverID by deleting it and adding the server again under the
	 * same ID.
	 */
	private boolean updateServerToXML(String serverID, QCL_Server server) {
		boolean rlt = false;

		try {
			// The changes are made on a copy so that clearing the password does not alter the
			// caller's server object.
			QCL_Server bkServer = new QCL_Server(server);
			// A password that is not to be remembered is blanked before saving, matching the
			// database path.
			if (!bkServer.getDoRememberPassword().equals("1")) {
				bkServer.setPassword("");
			}
			boolean isSuccess = deleteServer(serverID);
			// If the delete fails, nothing is re-added and false is returned. If the re-add fails
			// after a successful delete, the entry is gone and false is returned.
			if (isSuccess) {
				rlt = newServerById(serverID, bkServer);
			}
		} catch (Exception e) {
			DebugLog.log(e);
		}

		return rlt;
	}
}
