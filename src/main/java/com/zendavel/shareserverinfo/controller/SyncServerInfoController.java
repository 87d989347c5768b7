/*
 * Keeps a local table of sync records, one per group UID, each holding an id, the group UID and a
 * modification time stored in the time_used column. Each public method opens its own
 * SyncServerInfoDatabaseManager, runs a query, insert, update or delete, and then closes it, so
 * calls share no connection. The public methods are synchronized on the instance. Rows become
 * ServerInfo objects through getServerInfo, which fills only the id, group UID and modification
 * time.
 */
package com.zendavel.shareserverinfo.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zendavel.shareserverinfo.ServerInfo;
import com.zendavel.sqldatabase.SyncServerInfoDatabaseManager;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class SyncServerInfoController {
	
	private Context context;
	
	public SyncServerInfoController(Context ctx) {
		context = ctx;
	}
	
	/**
	 * Returns null when the query gives no cursor, but an empty list when the cursor has no rows.
	 * If reading fails partway, the rows read so far are kept.
	 */
	public synchronized ArrayList<ServerInfo> getSyncServerInfoList() {
		SyncServerInfoDatabaseManager serverInfoDBManager = new SyncServerInfoDatabaseManager(context,null);
		Cursor cur = serverInfoDBManager.query();

		ArrayList<ServerInfo> serverInfoList = null;
		if (cur != null) {
			try {
				serverInfoList = new ArrayList<ServerInfo>();
				// The do/while reads the current row before it advances, so it must only start
				// after moveToFirst succeeds.
				if (cur.moveToFirst()) {
					do {
						ServerInfo info = getServerInfo(cur);
						serverInfoList.add(info);
						cur.moveToNext();
					} while (cur.isAfterLast() == false);

				}
			} catch (Exception e) {
				DebugLog.log(e);
			}
			cur.close();
		}
		serverInfoDBManager.close();
		return serverInfoList;
	}
	
	/**
	 * A null or empty group UID returns null without opening the database.
	 */
	public synchronized ServerInfo getSyncServerInfo(String groupUID) {
		if(groupUID == null) return null;
		if(groupUID.equals("")) return null;
		// query the server information with specific server group UID
		ServerInfo serverInfo = null;
		SyncServerInfoDatabaseManager serverInfoDBManager = new SyncServerInfoDatabaseManager(context,null);
		Cursor cur = serverInfoDBManager.query(groupUID);
		if (cur != null) {
			try {
				if (cur.moveToFirst()) {
					String tempUID = "";
					if(cur.getColumnIndex("group_uid") != -1) {
						tempUID = cur.getString(cur.getColumnIndex("group_uid"));
					}
					// Only the first row is used, and only when its group_uid matches exactly. A
					// missing column leaves tempUID empty, so it cannot match.
					if(tempUID.equals(groupUID)) {
						serverInfo = getServerInfo(cur);
					}
				}
			} catch (Exception e) {
				DebugLog.log(e);
			}
			cur.close();
		}
		serverInfoDBManager.close();
		return serverInfo;
	}
	
	/**
	 * There is no check that a row existed, so true only means that opening, deleting and closing
	 * threw nothing.
	 */
	public synchronized boolean deleteSyncServerInfo(String groupUID) {
		// delete the sync server information with the group UID
		try {
			SyncServerInfoDatabaseManager serverInfoDBManager = new SyncServerInfoDatabaseManager(context,null);
			serverInfoDBManager.delete(groupUID);
			serverInfoDBManager.close();
			return true;
		} catch (Exception e) {
			DebugLog.log(e);
			return false;
		}
	}
	
	/**
	 * Writes group_uid and time_used for this UID. The last argument, false, is passed unchanged
	 * to the manager's update. Returns true when nothing threw.
	 */
	public synchronized boolean updateSyncServerInfo(ServerInfo info) {
		boolean updateSuccess = false;
		if(info == null) return updateSuccess;
		try {
			ContentValues values = new ContentValues();
			String groupUID = info.getGroupUID();
			values.put("group_uid", groupUID);
			String lastMTime = info.getLastMTime();
			values.put("time_used", lastMTime);
			SyncServerInfoDatabaseManager serverInfoDBManager = new SyncServerInfoDatabaseManager(context,null);
			serverInfoDBManager.update(values,groupUID, false);
			serverInfoDBManager.close();
			updateSuccess = true;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return updateSuccess;
	}
	
	/**
	 * Inserts only if absent. When a row for the UID already exists, it returns false and inserts
	 * nothing, so two calls with one UID leave one row and the second call reports false.
	 */
	public synchronized boolean newSyncServerInfo(ServerInfo info) {
		boolean updateSuccess = false;
		if(info == null) return updateSuccess;
		try {
			ContentValues values = new ContentValues();
			String groupUID = info.getGroupUID();
			values.put("group_uid", groupUID);
			String lastMTime = info.getLastMTime();
			values.put("time_used", lastMTime);
			SyncServerInfoDatabaseManager serverInfoDBManager = new SyncServerInfoDatabaseManager(context,null);
			Cursor cur = serverInfoDBManager.query(groupUID);

			if (cur != null) {
				try {
					if (cur.moveToFirst()) {
						ServerInfo existedServerInfo = getServerInfo(cur);
						if(existedServerInfo.getGroupUID().equals(groupUID)) {
							// already stored, release the cursor and database before leaving
							cur.close();
							serverInfoDBManager.close();
							return updateSuccess;
						}
					}
				} catch (Exception e) {
					DebugLog.log(e);
				}
				cur.close();
			}
			// insert new sync server information
			serverInfoDBManager.insert(values);
			serverInfoDBManager.close();
			updateSuccess = true;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return updateSuccess;
	}
	
	/**
	 * Missing columns fall back to empty strings, and _id is read as an int and turned into a
	 * string, so 7 becomes "7". An exception skips all three setters, so a ServerInfo with its
	 * defaults is returned.
	 */
	private ServerInfo getServerInfo(Cursor cur) {
		ServerInfo serverInfo = new ServerInfo();
		try {
		
			String serverID, groupUID, lastMTime;
			serverID = groupUID = lastMTime = "";
			if(cur.getColumnIndex("_id") != -1) {
				serverID = String.valueOf(cur.getInt(cur.getColumnIndex("_id")));
			}
			if(cur.getColumnIndex("group_uid") != -1) {
				groupUID = cur.getString(cur.getColumnIndex("group_uid"));
			}
			if(cur.getColumnIndex("time_used") != -1) {
				lastMTime = cur.getString(cur.getColumnIndex("time_used"));
			}
			
			serverInfo.setId(serverID);
			serverInfo.setGroupUID(groupUID);
			serverInfo.setLastMTime(lastMTime);
		} catch(Exception e) {
			DebugLog.log(e);
		}
		return serverInfo;
		
	}
}
