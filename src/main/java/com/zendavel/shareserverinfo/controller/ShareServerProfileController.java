package com.zendavel.shareserverinfo.controller;

import com.zendavel.shareserverinfo.ProcessListenerInterface;
import com.zendavel.shareserverinfo.ServerInfo;
import com.lanmetro.common.library.util.QCL_MD5;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Reconciles three server lists (the app's, the shared list and the last-synced record) keyed by
 * groupUID, using one process-wide instance obtained through getInstance().
 */
public class ShareServerProfileController {
	
	/**
	 * No need to sync
	 */
	private static final int ACTION_STATUS_ALL_SERVER_NOT_EXIST             = 0;
	/**
	 * same server is removed from shared server list (no server list in HybridDesk share folder)
	 */
	private static final int ACTION_STATUS_SYNCED_SERVER_EXIST              = 1;
	/**
	 * a new shared server list created in HybridDesk share folder (new server list created in Android APP)
	 */
	private static final int ACTION_STATUS_SHARED_SERVER_EXIST              = 1<<1;
	/**
	 * same server list is removed from HybridDesk share folder
	 */
	private static final int ACTION_STATUS_SYNCED_AND_SHARED_SERVER_EXIST   = (1<<1) + 1;
	/**
	 * a new server list is create in Android APP and is not synced to HybridDesk
	 */
	private static final int ACTION_STATUS_APP_SERVER_EXIST                 = 1<<2;
	/**
	 * same server list was removed from Android APP
	 */
	private static final int ACTION_STATUS_SYNCED_AND_APP_SERVER_EXIST      = (1<<2) + 1;
	/**
	 * new server list is created in HybridDesk and was synced to Android APP
	 */
	private static final int ACTION_STATUS_SHARED_AND_APP_SERVER_EXIST      = (1<<2) + (1<<1);
	/**
	 * all the list are exist
	 */
	private static final int ACTION_STATUS_ALL_SERVER_EXIST                 = (1<<2) + (1<<1) + 1;
	/**
	 * same server is modified in Android APP and synced to HybridDesk
	 */
	private static final int ACTION_STATUS_APP_SERVER_MODIFY                = (1<<3);
	/**
	 * same server is modified in HybridDesk and synced to Android APP
	 */
	private static final int ACTION_STATUS_SHARED_SERVER_MODIFY             = (1<<3) + 1;
	/**
	 * the modification from Android APP is removed suddenly 
	 */
	private static final int ACTION_STATUS_SYNCED_SERVER_MODIFY             = (1<<3) + (1<<1);
	/**
	 * conflicting happened, the server information in HybridDesk is newer than Android APP, 
	 * we replace the old one by HybridDesk server information.
	 */
	private static final int ACTION_STATUS_CONFLICTING_LATEST_APP_SERVER_MODIFY = (1<<3) + (1<<1) + 1;
	/**
	 * this is exactly like the upper one.
	 */
	private static final int ACTION_STATUS_CONFLICTING_LATEST_SHARED_SERVER_MODIFY = (1<<3) + (1<<2);
	
	private static final String ERROR_NOT_INIT = "ShareServerProfileController must be init with configuration before using";
	
	private static final String ERROR_WRONG_ARGUMENTS = "Wrong arguments";
	
	private static final String ERROR_INIT_CONFIG_WITH_NULL = "ShareServerProfileController configuration can not be initialized with null";
	
	private static final String WARNING_RE_INIT_CONFIG = "Try to initialize ShareServerProfileController which had already been initialized before. To re-init ShareServerProfileController with new configuration call ShareServerProfileController.destroy() at first.";
	
	private static ShareServerProfileController sInstance = null;
	
	private ShareServerProfileConfiguration configuration = null;
	
	private ShareServerInfoController shareServerInfoCtrl = null;

	private SyncServerInfoController syncServerInfoCtrl = null;
	
	private boolean operationProcessing = false;
	
	protected ShareServerProfileController() {
		
	}
	
	/**
	 * Lazily creates the singleton; synchronized so that two threads cannot each build a separate
	 * instance.
	 */
	public synchronized static ShareServerProfileController getInstance() {
		if(sInstance == null) {
			sInstance= new ShareServerProfileController();
		}
		return sInstance;
	}
	
	/**
	 * Initiate ShareServerProfileController with a specific ShareServerProfileConfiguration instance.<p>
	 * Note: ShareServerProfileController can only be initiate with a ShareServerProfileConfiguration once. 
	 * If one want to re-init with an new ShareServerProfileConfiguration, invoke {@link #deinit()} first.
	 * @param configuration
	 */
	public synchronized void init(ShareServerProfileConfiguration configuration) {
		if(configuration == null) {
			throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
		}
		// The first non-null configuration is kept, and a later init() call does not replace it.
		if(this.configuration == null) {
			this.configuration = configuration;
		}
		
		// create the controllers for share server info and sync server info
		if(shareServerInfoCtrl == null) {
			// The controllers are built only on the first init and are reused afterwards,
			// including the Context they captured.
			shareServerInfoCtrl = new ShareServerInfoController(configuration.context);
		}
		if(syncServerInfoCtrl == null) {
			syncServerInfoCtrl = new SyncServerInfoController(configuration.context);
		}
	}
	
	/**
	 * Clear the ShareServerProfileController instance. 
	 * If one want to re-init with an new ShareServerProfileConfiguration, one must call this method first.
	 */
	public synchronized static void deinit() {
		// Only the static reference is cleared; a caller that still holds the old instance keeps
		// its configuration and controllers.
		if(sInstance != null) {
			sInstance = null;
		}
	}
	
	public boolean isInited() {
		return (configuration != null);
	}
	
	/**
	 * Synchronize the app's server list with HybridDesk. Make sure ShareServerProfileController is initiated before calling this method.
	 * @param appServerList
	 */
	public void sync(ArrayList<ServerInfo> appServerList) {
		// Throws IllegalStateException before any work if init() has not been called.
		checkConfiguration();
		if(appServerList == null ) {
			throw new IllegalArgumentException(ERROR_WRONG_ARGUMENTS);
		}
		
		// A call made while another sync is running returns at once without syncing. The flag is
		// neither volatile nor checked under a lock, so two threads can both pass this check.
		if(operationProcessing == true) {
			
			return;
		}
		
		try {
			// The finally block always clears the flag, even when an exception is logged and
			// swallowed.
			operationProcessing = true;
			// the server that no server info in sync server table also not in APP server table and shared server table is 
			// removed, or new create in APP server table, so it does not need to sync this one
			// since the scenario is listed below
			// 1. removed from APP server table, so it does not need to change anything on shared server table
			// 2. added in APP server table, so it does not need to change anything on shared server table
			// 3. removed from shared server table, so it deletes from APP server table then dispatch delete event to APP
			// 4. added in shared server table, so it inserted into APP server table then dispatch event to APP.
			// 5. add/remove a new server in APP and the sync server info exists in the same time at the beginning that
			//    connect with the same user and same groupUID, but modify it. So all the server name can not be the same
			//    and the final result is depend on cloud's server info that according the time the server info modified.
			// 6. modify APP server and the sync server info exists in the same time at the beginning that
			//    connect with the same user and same groupUID so they has the same server time. So all the server name can not be the same
			//    and the final result is depend on cloud's server info that according the time the server info modified.
			// 7. MUST no any separated server info existed in three table with the same groupUID. no addition/removement
			//    on APP
			// the followings handle the cases 1~7.
			HashMap<String, ServerInfo> appServerListMap = new HashMap<String, ServerInfo>();
			HashMap<String, ServerInfo> sharedServerListMap = new HashMap<String, ServerInfo>();
			HashMap<String, ServerInfo> syncedServerListMap = new HashMap<String, ServerInfo>();
			ArrayList<ServerInfo> shareServerInfoList = shareServerInfoCtrl.getShareServerInfoList();
			ArrayList<ServerInfo> syncServerInfoList = syncServerInfoCtrl.getSyncServerInfoList();
			
			final ArrayList<String> groupUIDArray = new ArrayList<String>();
			// put APP server to table
			if(appServerList.size() > 0) {
				for(ServerInfo applicationServerInfo : appServerList) {
					// A server with an empty groupUID gets an MD5 of its MAC plus the current GMT
					// milliseconds. The new ID is written back into the caller's object, so it
					// persists across later syncs.
					if(applicationServerInfo.getGroupUID().equals("")) {
						Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
						final String groupUID = applicationServerInfo.getMac0()+Long.toString(cal.getTimeInMillis());
						String groupUIDMd5 = QCL_MD5.getMD5(groupUID.getBytes());
						applicationServerInfo.setGroupUID(groupUIDMd5);
					} 
					
					// If two app servers share a groupUID, the later one wins in the map, but the
					// UID is listed only once.
					appServerListMap.put(applicationServerInfo.getGroupUID(), applicationServerInfo);
					// groupUIDArray keeps first-seen order with no duplicates, so each groupUID is
					// reconciled exactly once. contains() makes building it quadratic in the
					// number of servers.
					if(!groupUIDArray.contains(applicationServerInfo.getGroupUID())) {
						groupUIDArray.add(applicationServerInfo.getGroupUID());
					}
				}
			}
			// put shared server to table
			if((shareServerInfoList != null) && (shareServerInfoList.size() > 0)) {
				for(ServerInfo shareServerInfo : shareServerInfoList) {
					sharedServerListMap.put(shareServerInfo.getGroupUID(), shareServerInfo);
					if(!groupUIDArray.contains(shareServerInfo.getGroupUID())) {
						groupUIDArray.add(shareServerInfo.getGroupUID());
					}
				}
			}
			// put sync server to table
			if((syncServerInfoList != null) && (syncServerInfoList.size() > 0)) {
				for(ServerInfo syncServerInfo : syncServerInfoList) {
					syncedServerListMap.put(syncServerInfo.getGroupUID(), syncServerInfo);
					if(!groupUIDArray.contains(syncServerInfo.getGroupUID())) {
						groupUIDArray.add(syncServerInfo.getGroupUID());
					}
				}
			}		
			
			// criteria is a bitmask: app adds 4, shared adds 2, synced adds 1. For example, app
			// plus synced gives 5, and all three give 7. Values 8 and up never occur here and fall
			// to default.
			for(String groupUID : groupUIDArray) {
				int criteria = ACTION_STATUS_ALL_SERVER_NOT_EXIST;
				// check the situation of the current comparing server
				if(appServerListMap.containsKey(groupUID)) {	
					criteria += ACTION_STATUS_APP_SERVER_EXIST;
				}
				if(sharedServerListMap.containsKey(groupUID)) {
					criteria += ACTION_STATUS_SHARED_SERVER_EXIST;
				}
				if(syncedServerListMap.containsKey(groupUID)) {
					criteria += ACTION_STATUS_SYNCED_SERVER_EXIST;
				}
				// basing on the situation then do the corresponding action
				ServerInfo serverInfo = null;
				String lastSyncedMTime = null;
				String lastSharedMTime = null;
				String lastAPPMTime = null;
				final HashMap<String, ServerInfo> appServerListMapTmp = appServerListMap;
				final String groupUIDTmp = groupUID;
				switch(criteria) {
				// do nothing
				case ACTION_STATUS_ALL_SERVER_NOT_EXIST:
					break;
					
				// remove the sync info list
				case ACTION_STATUS_SYNCED_SERVER_EXIST:
					// A groupUID present only in the synced record is removed there, since neither
					// side still holds the server.
					syncServerInfoCtrl.deleteSyncServerInfo(groupUID);
					break;
					
				// sync new created share server to APP
				case ACTION_STATUS_SHARED_SERVER_EXIST:
					serverInfo = sharedServerListMap.get(groupUID);
					// The callback is optional. The sync record is written whether or not the app
					// was told about the server.
					if(configuration.callback != null) {
						configuration.callback.newAppServerInfo(serverInfo);
					}
					syncServerInfoCtrl.newSyncServerInfo(serverInfo);
					break;
					
				// delete synced server and shared server list table
				case ACTION_STATUS_SYNCED_AND_SHARED_SERVER_EXIST:
					lastSyncedMTime = syncedServerListMap.get(groupUID).getLastMTime();
					lastSharedMTime = sharedServerListMap.get(groupUID).getLastMTime();
					// When the shared entry is unchanged since the last sync, it counts as deleted
					// by the app, so the entry is removed from both stores. Otherwise the newer
					// shared entry is re-sent to the app and re-recorded.
					if(lastSharedMTime.equals(lastSyncedMTime)) {
						shareServerInfoCtrl.deleteShareServerInfo(groupUID);
						syncServerInfoCtrl.deleteSyncServerInfo(groupUID);
					} else {
						serverInfo = sharedServerListMap.get(groupUID);
						if(configuration.callback != null) {
							configuration.callback.newAppServerInfo(serverInfo);
						}
						syncServerInfoCtrl.updateSyncServerInfo(serverInfo);
					}
					break;
					
				// a new created server in APP and sync to shared server table
				case ACTION_STATUS_APP_SERVER_EXIST:
					serverInfo = appServerListMap.get(groupUID);
					shareServerInfoCtrl.newShareServerInfo(serverInfo);
					syncServerInfoCtrl.newSyncServerInfo(serverInfo);
					break;
					
				// the corresponding server in shared server table was removed
				// by HybridDesk so DT should inform APP to remove the 
				// corresponding one
				case ACTION_STATUS_SYNCED_AND_APP_SERVER_EXIST:
					lastSyncedMTime = syncedServerListMap.get(groupUID).getLastMTime();
					lastAPPMTime = appServerListMap.get(groupUID).getLastMTime();
					// If the app entry is unchanged since the last sync, the shared side removed
					// it. If the app edited it, the edit wins and the shared entry is recreated.
					if(lastAPPMTime.equals(lastSyncedMTime)) {
						if(configuration.callback != null) {
							// If the app cancels the deletion, onCancelled recreates the shared
							// and synced entries from the captured app entry. The sync row is
							// deleted right after the callback returns, so a cancellation must
							// arrive after that deletion.
							configuration.callback.deleteAppServerInfo(groupUID, new ProcessListenerInterface() {
								
								@Override
								public void onCancelled() {
									ServerInfo serverInfo = appServerListMapTmp.get(groupUIDTmp);
									shareServerInfoCtrl.newShareServerInfo(serverInfo);
									syncServerInfoCtrl.newSyncServerInfo(serverInfo);
								}
							});
										
						}
						syncServerInfoCtrl.deleteSyncServerInfo(groupUID);
					} else {
						serverInfo = appServerListMap.get(groupUID);
						shareServerInfoCtrl.newShareServerInfo(serverInfo);
						syncServerInfoCtrl.updateSyncServerInfo(serverInfo);
					}
					break;
					
				// shared server table existed a new server which synced to APP
				case ACTION_STATUS_SHARED_AND_APP_SERVER_EXIST:
					lastAPPMTime = appServerListMap.get(groupUID).getLastMTime();
					lastSharedMTime = sharedServerListMap.get(groupUID).getLastMTime();
					// Equal times mean both sides already agree. A compareTo on the time strings
					// only orders correctly if every time string uses the same fixed-width format.
					if(lastSharedMTime.equals(lastAPPMTime)) {
						syncServerInfoCtrl.newSyncServerInfo(appServerListMap.get(groupUID));
					} else {
						// The lexicographically greater mtime wins. The losing side is overwritten
						// with the winner's ServerInfo.
						if(lastSharedMTime.compareTo(lastAPPMTime) > 0) {
							serverInfo = sharedServerListMap.get(groupUID);
							if(configuration.callback != null) {
								configuration.callback.updateAppServerInfo(serverInfo);
							}
						} else {
							serverInfo = appServerListMap.get(groupUID);
							if(shareServerInfoCtrl != null) {
								shareServerInfoCtrl.updateShareServerInfo(serverInfo);
							}
						}
						if(syncServerInfoCtrl != null) {
							// newSyncServerInfo does nothing if a row already exists for this
							// groupUID.
							syncServerInfoCtrl.newSyncServerInfo(serverInfo);
						}
					}
					break;
					
				// all the servers exist
				case ACTION_STATUS_ALL_SERVER_EXIST:
					lastAPPMTime = appServerListMap.get(groupUID).getLastMTime();
					lastSharedMTime = sharedServerListMap.get(groupUID).getLastMTime();
					// With matching mtimes, only the synced record is refreshed to the app's copy.
					if(lastSharedMTime.equals(lastAPPMTime)) {
						serverInfo = appServerListMap.get(groupUID);
						if(syncServerInfoCtrl != null) {
							syncServerInfoCtrl.updateSyncServerInfo(serverInfo);
						}
					} else {
						
						if(lastSharedMTime.compareTo(lastAPPMTime) > 0) {
							serverInfo = sharedServerListMap.get(groupUID);
							if(configuration.callback != null) {
								configuration.callback.updateAppServerInfo(serverInfo);
							}
						} else {
							serverInfo = appServerListMap.get(groupUID);
							if(shareServerInfoCtrl != null) {
								shareServerInfoCtrl.updateShareServerInfo(serverInfo);
							}
						}
						// Whichever side won, the sync record is updated to the winner's mtime so
						// the next sync sees the stores as equal.
						if(syncServerInfoCtrl != null) {
							syncServerInfoCtrl.updateSyncServerInfo(serverInfo);
						}
					}
					break;
					
				default:
					break;
				}			
			}
		} catch(Exception e) {
			// Any exception stops processing of the remaining groupUIDs. Entries already handled
			// stay changed.
			DebugLog.log(e);
		} finally {		
			operationProcessing = false;
		}
		
	}
	
	private void checkConfiguration() {
		if(configuration == null) {
			throw new IllegalStateException(ERROR_NOT_INIT);
		}
	}
}
