/*
 * Reads, writes and deletes saved server profiles in a local database, converting between
 * ServerInfo objects and table rows keyed by group UID. Every public method opens its own
 * ShareServerInfoDatabaseManager from the stored context, does one operation and closes it, so no
 * database handle is kept between calls. Writes flatten a ServerInfo into ContentValues whose keys
 * match the column names getServerInfo reads back, and reads pass each cursor row through
 * getServerInfo. Public methods are synchronized on the controller instance, so calls through one
 * controller run one at a time. Most failures are caught and logged, and surface as a null,
 * partial or false result rather than an exception.
 */
package com.zendavel.shareserverinfo.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zendavel.shareserverinfo.ServerInfo;
import com.zendavel.sqldatabase.ShareServerInfoDatabaseManager;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class ShareServerInfoController {
	/**
	 * Used only to open a database manager on each call; the controller caches no rows.
	 */
	private Context context;

	public ShareServerInfoController(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when the query yields no cursor, an empty list when the table has no rows, and
	 * otherwise one ServerInfo per row in cursor order. If a row throws mid-loop, the exception is
	 * logged and the rows already read are still returned.
	 */
	public synchronized ArrayList<ServerInfo> getShareServerInfoList() {
		ShareServerInfoDatabaseManager ssiDbMgr = new ShareServerInfoDatabaseManager(context, null);
		Cursor qnapServerInfo = ssiDbMgr.query();
		ArrayList<ServerInfo> list = null;

		if (qnapServerInfo != null) {
			try {
				list = new ArrayList<ServerInfo>();
				if (qnapServerInfo.moveToFirst()) {
					// moveToNext runs before the isAfterLast test, so with three rows the loop
					// reads rows 0, 1 and 2 and stops once the cursor moves past row 2.
					do {
						ServerInfo info = getServerInfo(qnapServerInfo);
						list.add(info);
						qnapServerInfo.moveToNext();

					} while (!qnapServerInfo.isAfterLast());
				}
			} catch (Exception e) {
				DebugLog.log(e);
			}
			// Closed outside the try so the cursor is released even after a logged exception; the
			// manager is then closed whether or not a cursor came back.
			qnapServerInfo.close();
		}
		ssiDbMgr.close();

		return list;
	}


	/**
	 * Returns the profile whose group_uid equals groupUID, or null for a null or empty argument,
	 * no matching row, or a failure while reading.
	 */
	public synchronized ServerInfo getShareServerInfo(String groupUID){
		ServerInfo info = null;
		if (groupUID != null && !groupUID.equals("")) {
			ShareServerInfoDatabaseManager ssiDbMgr = new ShareServerInfoDatabaseManager(context, null);
			Cursor qnapServerInfo = ssiDbMgr.query(groupUID);
			// Starts empty so that, when the cursor lacks a group_uid column, the comparison below
			// fails for any non-empty groupUID and null is returned.
			String dbGroupUID = "";
			if (qnapServerInfo != null) {
				try {
					// Only the first row of the result is examined; any further rows are ignored.
					if(qnapServerInfo.moveToFirst()) {
						if (qnapServerInfo.getColumnIndex("group_uid") != -1) {
							dbGroupUID = qnapServerInfo.getString(qnapServerInfo.getColumnIndex("group_uid"));
						}

						// Only a row whose stored UID equals the argument is converted; otherwise
						// info stays null.
						if (dbGroupUID.equals(groupUID))
							info = getServerInfo(qnapServerInfo);
					}

				} catch (Exception e) {
					DebugLog.log(e);
				}
				qnapServerInfo.close();

			}
			ssiDbMgr.close();
		}

		return info;
	}

	/**
	 * Returns true whenever delete returns without throwing, whether or not a row with that UID
	 * existed; false only when an exception was logged.
	 */
	public synchronized boolean deleteShareServerInfo(String groupUID) {
		boolean result = false;
		try {
			ShareServerInfoDatabaseManager ssiDbMgr = new ShareServerInfoDatabaseManager(context, null);
			ssiDbMgr.delete(groupUID);
			ssiDbMgr.close();
			result = true;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return result;
	}

	/**
	 * Writes every field of serverInfo through update with its group UID, returning false for a
	 * null argument or a logged exception and true otherwise, with no check that a row was
	 * changed.
	 */
	public synchronized boolean updateShareServerInfo(ServerInfo serverInfo) {

		boolean result = false;
		if (serverInfo == null)
			return result;
		else {
			try {
				// Keys here must match the column names getServerInfo reads, or the value is lost
				// on the next read: a field stored under any other key comes back as its 0 or
				// empty default.
				ContentValues contentValues = new ContentValues();

				String name = serverInfo.getHostName();
				contentValues.put("name", name);

				String hostip = serverInfo.getHostAddress();
				contentValues.put("hostip", hostip);

				String loginId = serverInfo.getUserName();
				contentValues.put("login_id", loginId);

				int remember = serverInfo.getRememberPassword();
				contentValues.put("remember_password", remember);

				int sslLogin = serverInfo.getUseSSL();
				contentValues.put("ssl_login", sslLogin);

				int useAutoPort = serverInfo.getUseAutoPort();
				contentValues.put("use_auto_port", useAutoPort);

				int lanPort = serverInfo.getLanPort();
				contentValues.put("internal_http_port", lanPort);

				int lanSSLPort = serverInfo.getLanSSLPort();
				contentValues.put("internal_https_port", lanSSLPort);

				int externalPort = serverInfo.getInternetPort();
				contentValues.put("external_http_port", externalPort);

				int externalSSLPort = serverInfo.getInternetSSLPort();
				contentValues.put("external_https_port", externalSSLPort);

				int webPort = serverInfo.getWebPort();
				contentValues.put("web_port", webPort);

				// web_ssl_port is filled from getWebSSLPort, separately from web_port.
				int webSSLPort = serverInfo.getWebSSLPort();
				contentValues.put("web_ssl_port", webSSLPort);

				int portPolicy = serverInfo.getPortPolicy();
				contentValues.put("user_input_port_mode", portPolicy);

				String localip = serverInfo.getLanIP();
				contentValues.put("localip", localip);

				String mycloudnas = serverInfo.getMyQNAPcloud();
				contentValues.put("mycloudnas", mycloudnas);

				String ddns = serverInfo.getDDNS();
				contentValues.put("ddns", ddns);

				String internetip = serverInfo.getExternalIP();
				contentValues.put("internetip", internetip);

				String mac0 = serverInfo.getMac0();
				contentValues.put("mac0", mac0);

				String modelName = serverInfo.getModelName();
				contentValues.put("model_name", modelName);

				String displayModelName = serverInfo.getDisplayModelName();
				contentValues.put("display_model_name", displayModelName);

				// The group UID is written as a column and also passed to update alongside the
				// values.
				String uid = serverInfo.getGroupUID();
				contentValues.put("group_uid", uid);

				String time = serverInfo.getLastMTime();
				contentValues.put("time_used", time);

				ShareServerInfoDatabaseManager ssiDbMgr = new ShareServerInfoDatabaseManager(context, null);

				ssiDbMgr.update(contentValues, uid, false);
				ssiDbMgr.close();
				result = true;
			} catch (Exception e) {
				DebugLog.log(e);
			}
		}
		return result;
	}

	/**
	 * Inserts serverInfo as a new row unless a row with the same group UID already exists, in
	 * which case it returns false without writing; also false for a null argument or a logged
	 * exception while building or inserting.
	 */
	public synchronized boolean newShareServerInfo(ServerInfo serverInfo) {
		boolean result = false;
		if (serverInfo == null)
			return result;
		else {
			try {
				ContentValues contentValues = new ContentValues();

				String name = serverInfo.getHostName();
				contentValues.put("name", name);

				String hostip = serverInfo.getHostAddress();
				contentValues.put("hostip", hostip);

				String loginId = serverInfo.getUserName();
				contentValues.put("login_id", loginId);

				int remember = serverInfo.getRememberPassword();
				contentValues.put("remember_password", remember);

				int sslLogin = serverInfo.getUseSSL();
				contentValues.put("ssl_login", sslLogin);

				int useAutoPort = serverInfo.getUseAutoPort();
				contentValues.put("use_auto_port", useAutoPort);

				int lanPort = serverInfo.getLanPort();
				contentValues.put("internal_http_port", lanPort);

				int lanSSLPort = serverInfo.getLanSSLPort();
				contentValues.put("internal_https_port", lanSSLPort);

				int externalPort = serverInfo.getInternetPort();
				contentValues.put("external_http_port", externalPort);

				int externalSSLPort = serverInfo.getInternetSSLPort();
				contentValues.put("external_https_port", externalSSLPort);

				int webPort = serverInfo.getWebPort();
				contentValues.put("web_port", webPort);

				// As in updateShareServerInfo, web_ssl_port gets the getWebSSLPort value.
				int webSSLPort = serverInfo.getWebSSLPort();
				contentValues.put("web_ssl_port", webSSLPort);

				int portPolicy = serverInfo.getPortPolicy();
				contentValues.put("user_input_port_mode", portPolicy);

				String localip = serverInfo.getLanIP();
				contentValues.put("localip", localip);

				String mycloudnas = serverInfo.getMyQNAPcloud();
				contentValues.put("mycloudnas", mycloudnas);

				String ddns = serverInfo.getDDNS();
				contentValues.put("ddns", ddns);

				String internetip = serverInfo.getExternalIP();
				contentValues.put("internetip", internetip);

				String mac0 = serverInfo.getMac0();
				contentValues.put("mac0", mac0);

				String modelName = serverInfo.getModelName();
				contentValues.put("model_name", modelName);

				String displayModelName = serverInfo.getDisplayModelName();
				contentValues.put("display_model_name", displayModelName);

				String uid = serverInfo.getGroupUID();
				contentValues.put("group_uid", uid);

				String time = serverInfo.getLastMTime();
				contentValues.put("time_used", time);


				ShareServerInfoDatabaseManager ssiDbMgr = new ShareServerInfoDatabaseManager(context, null);

				// Skip the insert when a record with this group UID already exists
				Cursor qnapServerInfo = ssiDbMgr.query(uid);

				// A null cursor, an empty result or a failure while checking all fall through to
				// the insert, so only a confirmed matching UID blocks it.
				if(qnapServerInfo != null) {
					try {
						if(qnapServerInfo.moveToFirst()) {
							ServerInfo info = getServerInfo(qnapServerInfo);
							if(info.getGroupUID().equals(uid)){
								// Both cursor and manager are closed here because the early return
								// skips the closing calls further down.
								qnapServerInfo.close();
								ssiDbMgr.close();
								return false;
							}

						}

					}catch (Exception e) {
						DebugLog.log(e);
					}
					qnapServerInfo.close();
				}

				// Runs only after the duplicate check; its result is not inspected, so true means
				// the insert call returned without throwing.
				ssiDbMgr.insert(contentValues);
				ssiDbMgr.close();

				result = true;
			} catch (Exception e) {
				DebugLog.log(e);
			}
		}
		return result;
	}

	/**
	 * Converts the row the cursor is currently on, so callers must have positioned it first, as
	 * with moveToFirst. Each column is optional: an absent column leaves its field at the empty
	 * string or 0 default. Values are gathered into locals and applied only at the end, so if any
	 * read throws, the exception is logged and the returned ServerInfo has none of these setters
	 * applied.
	 */
	private ServerInfo getServerInfo(Cursor qnapServerInfo) {
		ServerInfo info = new ServerInfo();
		try {
			String id = "";
			String name = "";
			String hostip = "";
			String loginId = "";
			int remember = 0;
			int sslLogin = 0;
			int useAutoPort = 0;
			int lanPort = 0;
			int lanSSLPort = 0;
			int externalPort = 0;
			int externalSSLPort = 0;
			int webPort = 0;
			int webSSLPort = 0;
			int portPolicy = 0;
			String localip = "";
			String mycloudnas = "";
			String ddns = "";
			String internetip = "";
			String mac0 = "";
			String modelName = "";
			String displayModelName = "";
			String uid = "";
			String time = "";

			// The integer _id is stored as a string, so 7 becomes "7".
			if (qnapServerInfo.getColumnIndex("_id") != -1) {
				id = String.valueOf(qnapServerInfo.getInt(qnapServerInfo.getColumnIndex("_id")));
			}

			if (qnapServerInfo.getColumnIndex("name") != -1) {
				name = qnapServerInfo.getString(qnapServerInfo.getColumnIndex("name"));
			}

			if (qnapServerInfo.getColumnIndex("hostip") != -1) {
				hostip = qnapServerInfo.getString(qnapServerInfo.getColumnIndex("hostip"));
			}

			if (qnapServerInfo.getColumnIndex("login_id") != -1) {
				loginId = qnapServerInfo.getString(qnapServerInfo.getColumnIndex("login_id"));
			}

			if (qnapServerInfo.getColumnIndex("remember_password") != -1) {
				remember = qnapServerInfo.getInt(qnapServerInfo.getColumnIndex("remember_password"));
			}

			if (qnapServerInfo.getColumnIndex("ssl_login") != -1) {
				sslLogin = qnapServerInfo.getInt(qnapServerInfo.getColumnIndex("ssl_login"));
			}

			if (qnapServerInfo.getColumnIndex("use_auto_port") != -1) {
				useAutoPort = qnapServerInfo.getInt(qnapServerInfo.getColumnIndex("use_auto_port"));
			}

			if (qnapServerInfo.getColumnIndex("internal_http_port") != -1) {
				lanPort = qnapServerInfo.getInt(qnapServerInfo.getColumnIndex("internal_http_port"));
			}

			if (qnapServerInfo.getColumnIndex("internal_https_port") != -1) {
				lanSSLPort = qnapServerInfo.getInt(qnapServerInfo.getColumnIndex("internal_https_port"));
			}

			if (qnapServerInfo.getColumnIndex("external_http_port") != -1) {
				externalPort = qnapServerInfo.getInt(qnapServerInfo.getColumnIndex("external_http_port"));
			}

			if (qnapServerInfo.getColumnIndex("external_https_port") != -1) {
				externalSSLPort = qnapServerInfo.getInt(qnapServerInfo.getColumnIndex("external_https_port"));
			}

			if (qnapServerInfo.getColumnIndex("web_port") != -1) {
				webPort = qnapServerInfo.getInt(qnapServerInfo.getColumnIndex("web_port"));
			}

			if (qnapServerInfo.getColumnIndex("web_ssl_port") != -1) {
				webSSLPort = qnapServerInfo.getInt(qnapServerInfo.getColumnIndex("web_ssl_port"));
			}

			if (qnapServerInfo.getColumnIndex("user_input_port_mode") != -1) {
				portPolicy = qnapServerInfo.getInt(qnapServerInfo.getColumnIndex("user_input_port_mode"));
			}

			if (qnapServerInfo.getColumnIndex("localip") != -1) {
				localip = qnapServerInfo.getString(qnapServerInfo.getColumnIndex("localip"));
			}

			if (qnapServerInfo.getColumnIndex("mycloudnas") != -1) {
				mycloudnas = qnapServerInfo.getString(qnapServerInfo.getColumnIndex("mycloudnas"));
			}

			if (qnapServerInfo.getColumnIndex("ddns") != -1) {
				ddns = qnapServerInfo.getString(qnapServerInfo.getColumnIndex("ddns"));
			}

			if (qnapServerInfo.getColumnIndex("internetip") != -1) {
				internetip = qnapServerInfo.getString(qnapServerInfo.getColumnIndex("internetip"));
			}

			if (qnapServerInfo.getColumnIndex("mac0") != -1) {
				mac0 = qnapServerInfo.getString(qnapServerInfo.getColumnIndex("mac0"));
			}

			if (qnapServerInfo.getColumnIndex("model_name") != -1) {
				modelName = qnapServerInfo.getString(qnapServerInfo.getColumnIndex("model_name"));
			}

			if (qnapServerInfo.getColumnIndex("display_model_name") != -1) {
				displayModelName = qnapServerInfo.getString(qnapServerInfo.getColumnIndex("display_model_name"));
			}

			if (qnapServerInfo.getColumnIndex("group_uid") != -1) {
				uid = qnapServerInfo.getString(qnapServerInfo.getColumnIndex("group_uid"));
			}

			if (qnapServerInfo.getColumnIndex("time_used") != -1) {
				time = qnapServerInfo.getString(qnapServerInfo.getColumnIndex("time_used"));
			}

			info.setId(id);
			info.setHostName(name);
			info.setHostAddress(hostip);
			info.setUserName(loginId);
			info.setRememberPassword(remember);
			info.setUseSSL(sslLogin);
			info.setUseAutoPort(useAutoPort);
			info.setLanPort(lanPort);
			info.setLanSSLPort(lanSSLPort);
			info.setInternetPort(externalPort);
			info.setInternetSSLPort(externalSSLPort);
			info.setWebPort(webPort);
			info.setWebSSLPort(webSSLPort);
			info.setPortPolicy(portPolicy);
			info.setLanIP(localip);
			info.setMyQNAPcloud(mycloudnas);
			info.setDDNS(ddns);
			info.setExternalIP(internetip);
			info.setMac0(mac0);
			info.setModelName(modelName);
			info.setDisplayModelName(displayModelName);
			info.setGroupUID(uid);
			info.setLastMTime(time);
		}
		catch (Exception e) {
			DebugLog.log(e);
		}
		return info;
	}
}
