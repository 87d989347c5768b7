/*
 * Keeps saved NAS server entries in step with a cloud account's device list, and stores that list
 * plus per-qid access and refresh tokens in the local database. Devices are read from the database
 * or passed in, then each server is scored against each device on MAC, cloud address and qid. The
 * best match above a threshold copies the device's account data onto the server. Unmatched devices
 * become new server entries, and the result is written back through QBW_ServerController. Each
 * database helper is opened per call and closed before returning.
 */
package com.lanmetro.base.wrapper.loginmanager.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zendavel.tutkcontroller.VlinkController1_1;
import com.zendavel.tutkcontroller.definevalue.CloudDeviceInfo;
import com.lanmetro.common.library.database.QCL_CloudDeviceListDatabaseManager;
import com.lanmetro.common.library.database.QCL_QidInfoDatabaseManager;
import com.lanmetro.common.library.database.QCL_SQLiteDatabaseManager;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds no cached device or qid data between calls; every method reads or writes the database
 * directly, so results always reflect what is currently stored.
 */
public class QBW_QidController {
	public static final String DEBUG_TAG = "[QBW]---";
	/**
	 * Source of the saved server list and the target for inserts and updates in the reconciling
	 * method; created once in the constructor from the same context.
	 */
	protected QBW_ServerController mServerController;

	private Context context;

	public QBW_QidController(Context context) {
		this.context = context;
		mServerController = new QBW_ServerController(context);
	}

	/**
	 * Matches one server against every stored device, across all qids, and on a match copies
	 * model, MAC, cloud address and account fields without ports or IPs. On no match the server's
	 * qid, tokens, device id and belong type are cleared. An empty or unreadable device table
	 * returns the server untouched.
	 */
	public QCL_Server updateSimilarCloudDeviceToServer(QCL_Server container) {

		ArrayList<CloudDeviceInfo> allCloudDeviceList = getDeviceListFromDB();
		if(allCloudDeviceList == null || allCloudDeviceList.size()==0){
			return container;
		}

		ArrayList<Integer> scoreList = new ArrayList<>();

		for (int i = 0; i < allCloudDeviceList.size(); i++) {
			scoreList.add(calculateSimilarScore(container, allCloudDeviceList.get(i)));
		}
		int matchIndex = maxScoreIndex(scoreList);
		if(matchIndex>-1){
			updateSimilarCloudDeviceToServer(container, allCloudDeviceList.get(matchIndex), false);
		}else{
			clearServerQidInfo(container);
		}

		return container;
	}

	/**
	 * Same scoring as the method above, but a match copies only account fields, plus a cloud
	 * address when the server has none. When nothing matches, the server is left as it is rather
	 * than cleared.
	 */
	public QCL_Server updateSimilarCloudDeviceQidInfoToServer(QCL_Server container) {

		ArrayList<CloudDeviceInfo> allCloudDeviceList = getDeviceListFromDB();
		if(allCloudDeviceList == null || allCloudDeviceList.size()==0){
			return container;
		}

		ArrayList<Integer> scoreList = new ArrayList<>();

		for (int i = 0; i < allCloudDeviceList.size(); i++) {
			scoreList.add(calculateSimilarScore(container, allCloudDeviceList.get(i)));
		}
		int matchIndex = maxScoreIndex(scoreList);
		if(matchIndex>-1){
			updateSimilarCloudDeviceToServer(container, allCloudDeviceList.get(matchIndex));
		}

		return container;
	}

	/**
	 * Reconciles every saved server with the device list of one qid. A null list means read that
	 * qid's devices from the database; a non-null list also switches on copying of ports and IPs,
	 * since database rows carry none.
	 */
	public void updateSimilarCloudDeviceToServer(String qid, ArrayList<CloudDeviceInfo> newCloudDeviceList) {

		ArrayList<QCL_Server> serverList = mServerController.getServerList();
		ArrayList<QCL_Server> finalServerList = new ArrayList<>();
		//first update similar NAS
		ArrayList<CloudDeviceInfo> allCloudDeviceList = newCloudDeviceList;
		if(allCloudDeviceList == null) {
			allCloudDeviceList = getDeviceListFromDB(qid);
		}
		// With no devices for this qid, every server still tied to it has its account info reset
		// and all servers are written back unchanged otherwise.
		if(allCloudDeviceList == null || allCloudDeviceList.size()==0){

			for (int i = 0; i < serverList.size(); i++) {
				if (serverList.get(i).getQid().equals(qid)) {
					serverList.get(i).resetQIDInfo();
				}
				finalServerList.add(serverList.get(i));
			}
		} else {
			// With no saved servers, every device becomes a new server entry.
			if (serverList.size() == 0) {
				for (int i = 0; i < allCloudDeviceList.size(); i++) {
					finalServerList.add(copyCloudDeviceToServer(new QCL_Server(), allCloudDeviceList.get(i)));
				}
			} else {

				// Marks devices claimed by some server. A device can match more than one server;
				// the flag only decides whether a new server is also created for it.
				Boolean[] isPickedCloudDeviceList = new Boolean[allCloudDeviceList.size()];
				Arrays.fill(isPickedCloudDeviceList, false);

				ArrayList<Integer> scoreList = new ArrayList<>();
				for (int i = 0; i < serverList.size(); i++) {
					scoreList.clear();
					for (int j = 0; j < allCloudDeviceList.size(); j++) {
						// Servers owned by another qid score zero against every device, so they
						// are never matched or reset here; only servers with this qid or with no
						// qid can be matched.
						if (serverList.get(i).getQid().equals(qid) || serverList.get(i).getQid().equals("")) {
							scoreList.add(calculateSimilarScore(serverList.get(i), allCloudDeviceList.get(j)));
						} else {
							scoreList.add(0);
						}
					}
					int matchIndex = maxScoreIndex(scoreList);
					if (matchIndex > -1) {
						isPickedCloudDeviceList[matchIndex] = true;
						finalServerList.add(updateSimilarCloudDeviceToServer(serverList.get(i), allCloudDeviceList.get(matchIndex), newCloudDeviceList != null));
					} else {
						if (serverList.get(i).getQid().equals(qid)) {
							serverList.get(i).resetQIDInfo();
						}
						finalServerList.add(serverList.get(i));
					}
				}

				// Devices no server matched are added as new servers, after all existing ones.
				for (int i = 0; i < allCloudDeviceList.size(); i++) {
					if (!isPickedCloudDeviceList[i]) {
						finalServerList.add(copyCloudDeviceToServer(new QCL_Server(), allCloudDeviceList.get(i)));
					}
				}
			}
		}
		//save into DB
		for(int i=finalServerList.size()-1;i>=0;i--){
			//check is insert or update
			if(mServerController.getServerByUniqueID(finalServerList.get(i).getUniqueID())!=null){
				// A server that already exists under its unique id is updated in place; otherwise
				// it is inserted as new.
				mServerController.updateServerNoChangeOrderToDB(finalServerList.get(i).getUniqueID(), finalServerList.get(i));
			}else{
				mServerController.newServer(finalServerList.get(i));
			}
		}
	}

	public void deleteCloudDeviceListFromDB(String qid) {

		// Removes the stored device rows for this qid; the helper is closed right after.
		QCL_CloudDeviceListDatabaseManager sqliteCloudDeviceList = new QCL_CloudDeviceListDatabaseManager(context, QCL_SQLiteDatabaseManager.getDefaultDatabaseName(context)
				, null, QCL_SQLiteDatabaseManager.getDefaultDatabaseVersion(context));
		sqliteCloudDeviceList.delete(qid);
		sqliteCloudDeviceList.close();
	}

	/**
	 * Inserts one row per device, each carrying the same qid and token pair. Nothing is written
	 * when qid is null or empty, and rows already stored are not removed here.
	 */
	public synchronized void writeCloudDeviceIntoDB(String qid, String accessToken, String refreshToken, ArrayList<CloudDeviceInfo> cloudDeviceInfoArrayList) {

		if (qid != null && !qid.equals("")) {
			QCL_CloudDeviceListDatabaseManager sqliteCloudDeviceList = new QCL_CloudDeviceListDatabaseManager(context, QCL_SQLiteDatabaseManager.getDefaultDatabaseName(context)
					, null, QCL_SQLiteDatabaseManager.getDefaultDatabaseVersion(context));

			for (int i = 0; i < cloudDeviceInfoArrayList.size(); i++) {
				ContentValues values = new ContentValues();

				values.put("qid", qid);
				values.put("access_token", accessToken);
				values.put("refresh_token", refreshToken);
				values.put("model_name", cloudDeviceInfoArrayList.get(i).getModelName());
				values.put("display_model_name", cloudDeviceInfoArrayList.get(i).getDisplayModelName());
				values.put("device_name", cloudDeviceInfoArrayList.get(i).getDeviceName());
				values.put("device_id", cloudDeviceInfoArrayList.get(i).getDeviceId());
				values.put("mac0", cloudDeviceInfoArrayList.get(i).getMac0());
				// Runs before the address is read so the row stores a derived address when the
				// device had an empty one.
				checkMyQnapCloudExist(cloudDeviceInfoArrayList.get(i));
				values.put("myqnapcloud", cloudDeviceInfoArrayList.get(i).getMyQNAPcloudAddress());
				values.put("belongtype", cloudDeviceInfoArrayList.get(i).getBelongType());

				sqliteCloudDeviceList.insert(values);
			}
		} else {
			DebugLog.log("qid is null or empty");
		}
	}

	/**
	 * Fills in a cloud address from the device name only when the address is an empty string (not
	 * null) and the name is non-empty. The suffix depends on whether the alpha or the production
	 * site is active; if neither is, nothing is set.
	 */
	public void checkMyQnapCloudExist(CloudDeviceInfo cloudDevice) {

		if (cloudDevice.getMyQNAPcloudAddress() != null && cloudDevice.getMyQNAPcloudAddress().equals("") &&
				cloudDevice.getDeviceName() != null && !cloudDevice.getDeviceName().equals("")) {
			if (VlinkController1_1.useAlphaSite()) {
				cloudDevice.setMyQNAPcloudAddress(cloudDevice.getDeviceName() + ".alpha-myqnapcloud.com");
			} else if (VlinkController1_1.useProductionSite()) {
				cloudDevice.setMyQNAPcloudAddress(cloudDevice.getDeviceName() + ".myqnapcloud.com");
			}
		}
	}

	/**
	 * Blanks every account field and sets belong type to -1; a null server is ignored.
	 */
	private void clearServerQidInfo(QCL_Server serverContainer){
		if(serverContainer!=null){
			serverContainer.setQid("");
			serverContainer.setAccessToken("");
			serverContainer.setRefreshToken("");
			serverContainer.setDeviceId("");
			serverContainer.setCloudDeviceBelongType(-1);
		}
	}

	/**
	 * Returns null when the query gives no cursor, an empty list when the table has no rows, and
	 * the rows read so far if reading throws part way.
	 */
	private ArrayList<CloudDeviceInfo> getDeviceListFromDB() {
		ArrayList<CloudDeviceInfo> cloudDeviceInfoArrayList = null;
		QCL_CloudDeviceListDatabaseManager sqliteCloudDeviceList = new QCL_CloudDeviceListDatabaseManager(context, QCL_SQLiteDatabaseManager.getDefaultDatabaseName(context)
				, null, QCL_SQLiteDatabaseManager.getDefaultDatabaseVersion(context));

		Cursor cursor = sqliteCloudDeviceList.query();

		if (cursor != null) {
			cloudDeviceInfoArrayList = new ArrayList<>();
			try {
				if (cursor.moveToFirst()) {
					while (true) {
						cloudDeviceInfoArrayList.add(getCloudDeviceInfo(cursor));
						cursor.moveToNext();
						if (cursor.isAfterLast()) {
							break;
						}
					}
				}
			} catch (Exception ex) {
				DebugLog.log(ex);
			}

			cursor.close();
		}

		sqliteCloudDeviceList.close();

		return cloudDeviceInfoArrayList;
	}

	/**
	 * Same read as the method above, keeping only devices whose stored qid equals the given one.
	 */
	private ArrayList<CloudDeviceInfo> getDeviceListFromDB(String qid) {
		ArrayList<CloudDeviceInfo> cloudDeviceInfoArrayList = null;
		QCL_CloudDeviceListDatabaseManager sqliteCloudDeviceList = new QCL_CloudDeviceListDatabaseManager(context, QCL_SQLiteDatabaseManager.getDefaultDatabaseName(context)
				, null, QCL_SQLiteDatabaseManager.getDefaultDatabaseVersion(context));

		Cursor cursor = sqliteCloudDeviceList.query();

		if (cursor != null) {
			cloudDeviceInfoArrayList = new ArrayList<>();
			try {
				if (cursor.moveToFirst()) {
					while (true) {
						CloudDeviceInfo dInfo = getCloudDeviceInfo(cursor);
						if (dInfo.getQid().equals(qid)) {
							cloudDeviceInfoArrayList.add(getCloudDeviceInfo(cursor));
						}
						cursor.moveToNext();
						if (cursor.isAfterLast()) {
							break;
						}
					}
				}
			} catch (Exception ex) {
				DebugLog.log(ex);
			}

			cursor.close();
		}

		sqliteCloudDeviceList.close();

		return cloudDeviceInfoArrayList;
	}

	/**
	 * Copies each column that exists into a new device; absent columns keep the device's defaults.
	 * If a read throws, the partly filled device is still returned. Ports and IP lists are not
	 * read.
	 */
	private CloudDeviceInfo getCloudDeviceInfo(Cursor cursor) {
		CloudDeviceInfo ret = new CloudDeviceInfo();
		try {
			if (cursor.getColumnIndex("qid") != -1) {
				String qid = cursor.getString(cursor.getColumnIndex("qid"));
				ret.setQid(qid);
			}
			if (cursor.getColumnIndex("access_token") != -1) {
				String accessToken = cursor.getString(cursor.getColumnIndex("access_token"));
				ret.setAccessToken(accessToken);
			}
			if (cursor.getColumnIndex("refresh_token") != -1) {
				String refreshToken = cursor.getString(cursor.getColumnIndex("refresh_token"));
				ret.setRefreshToken(refreshToken);
			}
			if (cursor.getColumnIndex("model_name") != -1) {
				String modelName = cursor.getString(cursor.getColumnIndex("model_name"));
				ret.setModelName(modelName);
			}
			if (cursor.getColumnIndex("display_model_name") != -1) {
				String displayModelName = cursor.getString(cursor.getColumnIndex("display_model_name"));
				ret.setDisplayModelName(displayModelName);
			}
			if (cursor.getColumnIndex("device_name") != -1) {
				String deviceName = cursor.getString(cursor.getColumnIndex("device_name"));
				ret.setDeviceName(deviceName);
			}
			if (cursor.getColumnIndex("device_id") != -1) {
				String deviceId = cursor.getString(cursor.getColumnIndex("device_id"));
				ret.setDeviceId(deviceId);
			}
			if (cursor.getColumnIndex("mac0") != -1) {
				String mac0 = cursor.getString(cursor.getColumnIndex("mac0"));
				ret.setMac0(mac0);
			}
			if (cursor.getColumnIndex("myqnapcloud") != -1) {
				String myqnapcloud = cursor.getString(cursor.getColumnIndex("myqnapcloud"));
				ret.setMyQNAPcloudAddress(myqnapcloud);
			}
			if (cursor.getColumnIndex("belongtype") != -1) {
				int belongType = cursor.getInt(cursor.getColumnIndex("belongtype"));
				ret.setBelongType(belongType);
			}

		} catch (Exception ex) {
			DebugLog.log(ex);
		}
		return ret;
	}

	/**
	 * A cloud address is written only when the server has none: the device's address if set,
	 * otherwise one built from the device name for the active site.
	 */
	private QCL_Server updateSimilarCloudDeviceToServer(QCL_Server serverContainer, CloudDeviceInfo cloudDeviceInfo) {
		if (serverContainer != null && cloudDeviceInfo != null) {
			if (serverContainer.getMycloudnas() == null || serverContainer.getMycloudnas().isEmpty()) {
				if (cloudDeviceInfo.getMyQNAPcloudAddress() != null && !cloudDeviceInfo.getMyQNAPcloudAddress().equals("")) {
					serverContainer.setMycloudnas(cloudDeviceInfo.getMyQNAPcloudAddress());
				} else if (cloudDeviceInfo.getDeviceName() != null && !cloudDeviceInfo.getDeviceName().equals("")) {
					if (VlinkController1_1.useAlphaSite()) {
						serverContainer.setMycloudnas(cloudDeviceInfo.getDeviceName() + ".alpha-myqnapcloud.com");
					} else if (VlinkController1_1.useProductionSite()) {
						serverContainer.setMycloudnas(cloudDeviceInfo.getDeviceName() + ".myqnapcloud.com");
					}
				}
			}
			serverContainer.setQid(cloudDeviceInfo.getQid());
			serverContainer.setCloudDeviceBelongType(cloudDeviceInfo.getBelongType());
			serverContainer.setAccessToken(cloudDeviceInfo.getAccessToken());
			serverContainer.setRefreshToken(cloudDeviceInfo.getRefreshToken());
			serverContainer.setDeviceId(cloudDeviceInfo.getDeviceId());
		}

		return serverContainer;
	}

	/**
	 * Unlike the method above, this always overwrites model, MAC and cloud address. When the flag
	 * is set, the LAN list is joined with ";" (["A","B"] gives "A;B", an empty list gives ""), and
	 * WAN entries are set one after another, so the last one in the list is what remains.
	 */
	private QCL_Server updateSimilarCloudDeviceToServer(QCL_Server serverContainer, CloudDeviceInfo cloudDeviceInfo, boolean isUpdateIpPortInfo) {
		if (serverContainer != null && cloudDeviceInfo != null) {
			serverContainer.setModelName(cloudDeviceInfo.getModelName());
			serverContainer.setDisplayModelName(cloudDeviceInfo.getDisplayModelName());

			serverContainer.setMAC0(cloudDeviceInfo.getMac0());
			if (cloudDeviceInfo.getMyQNAPcloudAddress() != null && !cloudDeviceInfo.getMyQNAPcloudAddress().equals("")) {
				serverContainer.setMycloudnas(cloudDeviceInfo.getMyQNAPcloudAddress());
			} else if (cloudDeviceInfo.getDeviceName() != null && !cloudDeviceInfo.getDeviceName().equals("")) {
				if (VlinkController1_1.useAlphaSite()) {
					serverContainer.setMycloudnas(cloudDeviceInfo.getDeviceName() + ".alpha-myqnapcloud.com");
				} else if (VlinkController1_1.useProductionSite()) {
					serverContainer.setMycloudnas(cloudDeviceInfo.getDeviceName() + ".myqnapcloud.com");
				}
			}
			serverContainer.setQid(cloudDeviceInfo.getQid());
			serverContainer.setCloudDeviceBelongType(cloudDeviceInfo.getBelongType());
			serverContainer.setAccessToken(cloudDeviceInfo.getAccessToken());
			serverContainer.setRefreshToken(cloudDeviceInfo.getRefreshToken());
			serverContainer.setDeviceId(cloudDeviceInfo.getDeviceId());
			if (isUpdateIpPortInfo) {
				serverContainer.setInternalHttpPort(cloudDeviceInfo.getInternalPort());
				serverContainer.setInternalHttpsPort(cloudDeviceInfo.getInternalSslPort());
				serverContainer.setExternalHttpPort(cloudDeviceInfo.getExternalPort());
				serverContainer.setExternalHttpsPort(cloudDeviceInfo.getExternalSslPort());
				String localIpStr = "";
				for (int i = 0; i < cloudDeviceInfo.getLanIpV4List().size(); i++) {
					if (i == cloudDeviceInfo.getLanIpV4List().size() - 1) {
						localIpStr = localIpStr + cloudDeviceInfo.getLanIpV4List().get(i);
					} else {
						localIpStr = localIpStr + cloudDeviceInfo.getLanIpV4List().get(i) + ";";

					}
				}

				serverContainer.setLocalIPstring(localIpStr);

				for (int i = 0; i < cloudDeviceInfo.getWanIpV4List().size(); i++) {
					serverContainer.setExternalIP(cloudDeviceInfo.getWanIpV4List().get(i));
				}
			}

		}

		return serverContainer;
	}


	/**
	 * Builds a full server entry from a device, using its device name as both name and host and
	 * setting remember-password to "1". Ports and IPs are copied the same way as in the flagged
	 * update above.
	 */
	private QCL_Server copyCloudDeviceToServer(QCL_Server serverContainer, CloudDeviceInfo cloudDeviceInfo) {
		serverContainer.setName(cloudDeviceInfo.getDeviceName());
		serverContainer.setHost(cloudDeviceInfo.getDeviceName());
		serverContainer.setModelName(cloudDeviceInfo.getModelName());
		serverContainer.setDisplayModelName(cloudDeviceInfo.getDisplayModelName());
		serverContainer.setMAC0(cloudDeviceInfo.getMac0());
		if (cloudDeviceInfo.getMyQNAPcloudAddress() != null && !cloudDeviceInfo.getMyQNAPcloudAddress().equals("")) {
			serverContainer.setMycloudnas(cloudDeviceInfo.getMyQNAPcloudAddress());
		} else if (cloudDeviceInfo.getDeviceName() != null && !cloudDeviceInfo.getDeviceName().equals("")) {
			if (VlinkController1_1.useAlphaSite()) {
				serverContainer.setMycloudnas(cloudDeviceInfo.getDeviceName() + ".alpha-myqnapcloud.com");
			} else if (VlinkController1_1.useProductionSite()) {
				serverContainer.setMycloudnas(cloudDeviceInfo.getDeviceName() + ".myqnapcloud.com");
			}
		}
		serverContainer.setQid(cloudDeviceInfo.getQid());
		serverContainer.setCloudDeviceBelongType(cloudDeviceInfo.getBelongType());
		serverContainer.setAccessToken(cloudDeviceInfo.getAccessToken());
		serverContainer.setRefreshToken(cloudDeviceInfo.getRefreshToken());
		serverContainer.setRememberPassword("1");
		serverContainer.setDeviceId(cloudDeviceInfo.getDeviceId());
		serverContainer.setInternalHttpPort(cloudDeviceInfo.getInternalPort());
		serverContainer.setInternalHttpsPort(cloudDeviceInfo.getInternalSslPort());
		serverContainer.setExternalHttpPort(cloudDeviceInfo.getExternalPort());
		serverContainer.setExternalHttpsPort(cloudDeviceInfo.getExternalSslPort());
		String localIpStr = "";
		for (int i = 0; i < cloudDeviceInfo.getLanIpV4List().size(); i++) {
			if (i == cloudDeviceInfo.getLanIpV4List().size() - 1) {
				localIpStr = localIpStr + cloudDeviceInfo.getLanIpV4List().get(i);
			} else {
				localIpStr = localIpStr + cloudDeviceInfo.getLanIpV4List().get(i) + ";";

			}
		}

		serverContainer.setLocalIPstring(localIpStr);

		for (int i = 0; i < cloudDeviceInfo.getWanIpV4List().size(); i++) {
			serverContainer.setExternalIP(cloudDeviceInfo.getWanIpV4List().get(i));
		}
		return serverContainer;
	}


	/**
	 * Adds 4 for a MAC match, 2 for a cloud-address match (both case-insensitive) and 1 when qids
	 * match and both belong types are 1, giving at most 7. A server with neither MAC nor address
	 * scores 0 outright. Since maxScoreIndex rejects scores of 1 or less, the qid point alone
	 * never makes a match; it only breaks ties, e.g. MAC plus qid scores 5 and beats MAC alone at
	 * 4.
	 */
	public int calculateSimilarScore(QCL_Server serverContainer, CloudDeviceInfo cloudDeviceInfo) {

		int score = 0;
		if(!((serverContainer.getMAC0()!=null && !serverContainer.getMAC0().isEmpty()) ||
				(serverContainer.getMycloudnas()!=null && !serverContainer.getMycloudnas().isEmpty()))){
			return score;
		}
		//mac0, myqnapcloud and qid matches add to the score
		if(serverContainer.getMAC0()!=null && serverContainer.getMAC0().equalsIgnoreCase(cloudDeviceInfo.getMac0())){
			score +=4;
		}
		if(serverContainer.getMycloudnas()!=null && serverContainer.getMycloudnas().equalsIgnoreCase(cloudDeviceInfo.getMyQNAPcloudAddress())){
			score +=2;
		}
		if(serverContainer.getQid().equalsIgnoreCase(cloudDeviceInfo.getQid()) && serverContainer.getCloudDeviceBelongType()==1
				&& cloudDeviceInfo.getBelongType()==1){
			score += 1;
		}
		return score;
	}

	/**
	 * Only a strictly higher score moves the index, so ties keep the earliest entry: [2,6,6] gives
	 * 1. The list must not be empty, because index 0 is read after the loop.
	 */
	public int maxScoreIndex(ArrayList<Integer> scoreList) {
		int index=0;
		int maxScore=0;
		for(int i=0;i<scoreList.size();i++){
			if(scoreList.get(i)>maxScore){
				index = i;
				maxScore = scoreList.get(i);
			}
		}
		//a best score of 1 or less counts as no match
		if(scoreList.get(index)<=1){
			index = -1;
		}
		return index;
	}



	/**
	 * Returns the row count reported by the device-list helper.
	 */
	public int getCloudDeviceListCount() {
		QCL_CloudDeviceListDatabaseManager sqliteCloudDeviceList = new QCL_CloudDeviceListDatabaseManager(context, QCL_SQLiteDatabaseManager.getDefaultDatabaseName(context)
				, null, QCL_SQLiteDatabaseManager.getDefaultDatabaseVersion(context));
		int count = sqliteCloudDeviceList.getCount();
		return count;
	}

	/**
	 * Inserts a new qid row when none exists for this qid and otherwise updates it, so each qid
	 * keeps one row. Nothing is written when qid is null or empty.
	 */
	public synchronized void writeQidInfoIntoDB(String qid, String accessToken, String refreshToken) {
		DebugLog.log(DEBUG_TAG+"QBW_QidController writeFileInfoIntoDB()");
		if (qid != null && !qid.equals("")) {

			DebugLog.log(DEBUG_TAG+"QBW_QidController writeFileInfoIntoDB() qid:"+qid);
			ContentValues values = new ContentValues();
			values.put("qid", qid);
			values.put("access_token", accessToken);
			values.put("refresh_token", refreshToken);
			QCL_QidInfoDatabaseManager sqliteQidList = new QCL_QidInfoDatabaseManager(context, QCL_SQLiteDatabaseManager.getDefaultDatabaseName(context)
					, null, QCL_SQLiteDatabaseManager.getDefaultDatabaseVersion(context));

			int count = sqliteQidList.getCount(qid);
			if (count == 0) {
				sqliteQidList.insert(values);
			} else {
				sqliteQidList.update(values,qid,true);
			}
			sqliteQidList.close();
		} else {
			DebugLog.log(DEBUG_TAG+"QBW_QidController writeFileInfoIntoDB(): qid is null or empty");
		}
	}

	/**
	 * Returns every stored qid in cursor order, or an empty list when the query gives no cursor or
	 * no rows.
	 */
	public ArrayList<String> getQidListFromDB() {
		ArrayList<String> qidArrayList = new ArrayList<>();
		QCL_QidInfoDatabaseManager sqliteQidList = new QCL_QidInfoDatabaseManager(context, QCL_SQLiteDatabaseManager.getDefaultDatabaseName(context)
				, null, QCL_SQLiteDatabaseManager.getDefaultDatabaseVersion(context));

		Cursor cursor = sqliteQidList.query();

		if (cursor != null) {
			cursor.moveToFirst();
			int count = cursor.getCount();
			if (count > 0) {
				while (true) {
					qidArrayList.add(cursor.getString(cursor.getColumnIndex("qid")));
					cursor.moveToNext();
					if (cursor.isAfterLast()) {
						break;
					}
				}
			}
			cursor.close();
		}

		sqliteQidList.close();

		return qidArrayList;
	}

	/**
	 * Returns only the access and refresh tokens of the first row found for this qid, not the qid
	 * itself; null when there is no cursor or no row.
	 */
	public ContentValues getQidInfoFromDB(String qid) {

		ContentValues values = new ContentValues();
		QCL_QidInfoDatabaseManager sqliteQidList = new QCL_QidInfoDatabaseManager(context, QCL_SQLiteDatabaseManager.getDefaultDatabaseName(context)
				, null, QCL_SQLiteDatabaseManager.getDefaultDatabaseVersion(context));
		Cursor cursor = sqliteQidList.query(qid);


		if (cursor != null) {
			if (cursor.moveToFirst()) {
				values.put("access_token", cursor.getString(cursor.getColumnIndex("access_token")));
				values.put("refresh_token", cursor.getString(cursor.getColumnIndex("refresh_token")));
				cursor.close();
				sqliteQidList.close();
				return values;
			}
			cursor.close();
		}

		sqliteQidList.close();
		return null;
	}

	/**
	 * Updates the row for this qid without checking that it exists or inserting one; use
	 * writeQidInfoIntoDB when the row may be missing.
	 */
	public void updateQidInfoIntoDB(String qid, String accessToken, String refreshToken) {

		QCL_QidInfoDatabaseManager sqliteQidList = new QCL_QidInfoDatabaseManager(context, QCL_SQLiteDatabaseManager.getDefaultDatabaseName(context),
				null, QCL_SQLiteDatabaseManager.getDefaultDatabaseVersion(context));

		ContentValues values = new ContentValues();
		values.put("qid", qid);
		values.put("access_token", accessToken);
		values.put("refresh_token", refreshToken);
		sqliteQidList.update(values,qid,true);

		sqliteQidList.close();
	}
}
