package com.lanmetro.base.wrapper.loginmanager.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import com.zendavel.shareserverinfo.ShareServerProfileCallback;
import com.lanmetro.common.library.database.QCL_ServerListDatabaseManager;
import com.lanmetro.common.library.database.util.QCL_DatabaseUtil;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.util.QCL_MD5;
import com.lanmetro.debugtools.DebugLog;
import java.util.Calendar;
import java.util.TimeZone;

public class QBW_ServerController implements ShareServerProfileCallback{
    private int databaseVersion;
    private String databaseName;
    private Context context;
    
    /**
     * Inserts a new server into the database. A null or empty uniqueString gets a random unique ID.
     * 
     * @param server
     * @param uniqueString
     * @return true if the server was stored
     */
    private boolean newServerToDB(QCL_Server server,String uniqueString){
        if(server==null)
        {
            return false;
        }
        boolean result=true;
        try{
            ContentValues cv=new ContentValues();
            String uniqueID = "";
            // A null or empty uniqueString falls back to a random UUID, so every inserted row has
            // a non-empty unique ID.
            if(uniqueString!=null&&!uniqueString.isEmpty()){
                uniqueID = uniqueString;
            }else{
                uniqueID =java.util.UUID.randomUUID().toString();
            }
            cv.put("unique_id", uniqueID);
            cv.put("pair_id", server.getPairID());
            cv.put("name",server.getName());
            cv.put("hostip",server.getHost());
            cv.put("internetip", server.getExternalIP());
            cv.put("localip", server.getLocalIPstring());
            cv.put("mycloudnas",server.getMycloudnas());
            cv.put("ddns", server.getDDNS());
            cv.put("login_id", server.getUsername());
            // The password is stored encoded with the current security version. Readers must
            // decode it with the version it was written with.
            cv.put("login_password", QCL_DatabaseUtil.passwordEncode(server.getPassword(),getSecurityVersion()));
            // These flags are stored as booleans only when the text is exactly "1". A null value
            // from the getter throws, which is caught below and makes the whole insert return
            // false.
            cv.put("remember_password", server.getDoRememberPassword().equals("1")?true:false);
            cv.put("ssl_login", server.getSSL().equals("1")?true:false);
            // Port strings must parse as integers. Empty or non-numeric text throws
            // NumberFormatException, so nothing is inserted and the method returns false.
            cv.put("port", Integer.parseInt(server.getPort()));
            cv.put("system_port",Integer.parseInt(server.getSystemPort()));
            cv.put("system_ssl_port",Integer.parseInt(server.getSystemSSLPort()));
            cv.put("web_port",Integer.parseInt(server.getWebPort()));
            cv.put("web_ssl_port",Integer.parseInt(server.getWebSSLPort()));
            cv.put("webdav_port", server.getWebDavPort());
            cv.put("login_refresh", server.getLoginRefresh());
            cv.put("song_cache_number", String.valueOf(server.getSongCacheNumber()));
            cv.put("photo_auto_upload_path",server.getPhotoAutoUploadPath());
            cv.put("nas_uid",server.getNASUid());
            cv.put("fw_version",server.getFWversion());
            cv.put("mac0",server.getMAC0());
            cv.put("mac_list",ConverMacListToString(server.getMacList()));
            cv.put("internal_http_port",String.valueOf(server.getInternalHttpPort()));
            cv.put("internal_https_port",String.valueOf( server.getInternalHttpsPort()));
            cv.put("external_http_port",String.valueOf( server.getExternalHttpPort()));
            cv.put("external_https_port", String.valueOf(server.getExternalHttpsPort()));
            cv.put("last_connect_address", server.getLastConnectAddr());
            cv.put("last_connect_port", server.getLastConnectPort());
            cv.put("already_try_address_list", server.getAlreadyTryListString());
            cv.put("connect_list",server.getConnectListString());
            cv.put("last_connect_type", String.valueOf(server.getLastConnectType()));
            // This flag is stored as the text "1" or "0", unlike the boolean columns around it.
            // Readers must compare it against the string form.
            cv.put("remember_login_first_priority", server.isRememberLoginFirstPriority()?"1":"0");
            cv.put("login_first_priority", String.valueOf(server.getLoginFirstPriority()));
            cv.put("use_auto_port", server.isUseAutoPort());
            cv.put("user_input_internal_port", server.getUserInputInternalPort());
            cv.put("user_input_external_port", server.getUserInputExternalPort());
            cv.put("user_input_port_mode", server.getHostUseInputPortMode());
            cv.put("model_name", server.getModelName());
            cv.put("internal_model_name", server.getInternalModelName());
            cv.put("display_model_name", server.getDisplayModelName());
            cv.put("is_qgenie", server.isQGenie());
            cv.put("is_guest_login", server.isGuestLogin());
            cv.put("is_google_account", server.isGoogleAccount());
            cv.put("platform", server.getPlatform());
            cv.put("google_photo_url", server.getGooglePhotoUrl());
            cv.put("google_display_name", server.getGoogleDisplayName());
            cv.put("google_given_name", server.getGoogleGivenName());
            cv.put("google_family_name", server.getGoogleFamilyName());
            cv.put("unknown_domainip",server.isUnknownDomainIP());
            cv.put("system_cmd_process_failed",server.isSystemCmdProcessFailed());
            cv.put("user_home",server.isUserHome());
            cv.put("qsync",server.isEnableAutoUpload());
            cv.put("qsync_folder",server.isQsyncFolderEnable());
            cv.put("ssl_certificate_stored", server.isSslCertificatePass());
            cv.put("pair_status",server.getPairStatus());
            cv.put("unpair_status",server.getUnpairStatus());
            cv.put("need_to_update_pair_at_next_login",server.isNeedToUpdatePairAtNextLogin());
            cv.put("qtoken",server.getQtoken());
            Calendar calUTC = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            // assign group uuid
            String groupuid = String.valueOf( server.getMAC0())+Long.toString(calUTC.getTimeInMillis());
            // The group UID is the MD5 of the MAC0 text plus the current UTC time in milliseconds.
            // For example, MAC0 "null" (String.valueOf on a null value) and time 1000 hash the
            // string "null1000". Two inserts of the same server at different times therefore get
            // different group UIDs.
            String groupuidMD5 = QCL_MD5.getMD5(groupuid.getBytes());
            cv.put("group_uid",groupuidMD5);
            cv.put("tv_remote_devices", server.isTVRemoteServer());
            cv.put("is_openin_nas", server.isOpeninServer());
            cv.put("openin_upload_path", server.getOpeninUploadPath());
            cv.put("has_ssl_login_pass",server.isHasSSLLoginPass());
            cv.put("NasUserUid",server.getNasUserId());
            cv.put("is_newserver",server.isNewServer());
            cv.put("is_support_sleep_mode",server.isSupportSleepMode());
            cv.put("is_monitorfolder_nas",server.isMonitorFolderServer());
            cv.put("monitorfolder_upload_path", server.getMonitorFolderUploadPath());
            cv.put("monitorfolder_upload_displaypath", server.getMonitorFolderUploadDisplayPath());
            cv.put("photo_auto_upload_displaypath", server.getPhotoAutoUploadDisplayPath());
            cv.put("openin_upload_displaypath",server.getOpeninUploadDisplayPath());
            cv.put("cloud_qid", server.getQid());
            cv.put("cloud_device_id", server.getDeviceId());
            cv.put("cloud_device_type", server.getCloudDeviceBelongType());
            cv.put("cloud_access_token", server.getAccessToken());
            cv.put("cloud_refresh_token", server.getRefreshToken());
            // A new database manager is opened for each insert and closed right after. If the
            // insert throws, the manager is left unclosed and the catch only logs the error.
            QCL_ServerListDatabaseManager qdm = new QCL_ServerListDatabaseManager(context,databaseName,null,databaseVersion);
            qdm.insert(cv);
            qdm.close();
            
            // The link rows are written only after the insert, since they look up the server by
            // uniqueID. Without the insert first, they would point to a row that does not exist
            // yet. When auto upload is enabled, a QGenie server and a Qsync server are registered
            // in separate places.
            if(server.isEnableAutoUpload())
                if(server.isQGenie()){
                    setQGenieAutoUploadServerByServerIDToDB(uniqueID);
                }
                else{
                    setQsyncServerByServerIDToDB(uniqueID);
                }
            if(server.isOpeninServer()){
                setOpenInUploadServerByServerIDToDB(uniqueID);
            }
            if(server.isMonitorFolderServer()){
                setMonitorFolderUploadServerByServerID(uniqueID);
            }
        }catch(Exception er)
        {
            result=false;
            DebugLog.log(er);
        }
        return result;
    }

    /**
     * Inserts a copy of the server under a new unique ID, unless a server with the same group UID is already stored.
     */
    private boolean newCopyServerToDB(QCL_Server server){
        if(server==null)
        {
            return false;
        }
        boolean result=true;
        try{
            ContentValues cv=new ContentValues();
            // A copy always gets a fresh random unique ID, so it never collides with the source
            // row's ID.
            String uniqueID =java.util.UUID.randomUUID().toString();
            cv.put("unique_id", uniqueID);
            cv.put("pair_id", server.getPairID());
            cv.put("name",server.getName());
            cv.put("hostip",server.getHost());
            cv.put("internetip", server.getExternalIP());
            cv.put("localip", server.getLocalIPstring());
            cv.put("mycloudnas",server.getMycloudnas());
            cv.put("ddns", server.getDDNS());
            cv.put("login_id", server.getUsername());
            cv.put("login_password", QCL_DatabaseUtil.passwordEncode(server.getPassword(),getSecurityVersion()));
            cv.put("remember_password", server.getDoRememberPassword().equals("1")?true:false);
            cv.put("ssl_login", server.getSSL().equals("1")?true:false);
            cv.put("port", Integer.parseInt(server.getPort()));
            cv.put("system_port",Integer.parseInt(server.getSystemPort()));
            cv.put("system_ssl_port",Integer.parseInt(server.getSystemSSLPort()));
            cv.put("web_port",Integer.parseInt(server.getWebPort()));
            cv.put("web_ssl_port",Integer.parseInt(server.getWebSSLPort()));
            cv.put("webdav_port", server.getWebDavPort());
            cv.put("login_refresh", server.getLoginRefresh());
            cv.put("song_cache_number", String.valueOf(server.getSongCacheNumber()));
            cv.put("photo_auto_upload_path",server.getPhotoAutoUploadPath());
            cv.put("nas_uid",server.getNASUid());
            cv.put("fw_version",server.getFWversion());
            cv.put("mac0",server.getMAC0());
            cv.put("mac_list",ConverMacListToString(server.getMacList()));
            cv.put("internal_http_port",String.valueOf(server.getInternalHttpPort()));
            cv.put("internal_https_port",String.valueOf( server.getInternalHttpsPort()));
            cv.put("external_http_port",String.valueOf( server.getExternalHttpPort()));
            cv.put("external_https_port", String.valueOf(server.getExternalHttpsPort()));
            cv.put("last_connect_address", server.getLastConnectAddr());
            cv.put("last_connect_port", server.getLastConnectPort());
            cv.put("already_try_address_list", server.getAlreadyTryListString());
            cv.put("connect_list",server.getConnectListString());
            cv.put("last_connect_type", String.valueOf(server.getLastConnectType()));
            cv.put("remember_login_first_priority", server.isRememberLoginFirstPriority()?"1":"0");
            cv.put("login_first_priority", String.valueOf(server.getLoginFirstPriority()));
            cv.put("use_auto_port", server.isUseAutoPort());
            cv.put("user_input_internal_port", server.getUserInputInternalPort());
            cv.put("user_input_external_port", server.getUserInputExternalPort());
            cv.put("user_input_port_mode", server.getHostUseInputPortMode());
            cv.put("model_name", server.getModelName());
            cv.put("internal_model_name", server.getInternalModelName());
            cv.put("display_model_name", server.getDisplayModelName());
            cv.put("is_qgenie", server.isQGenie());
            cv.put("is_guest_login", server.isGuestLogin());
            cv.put("is_google_account", server.isGoogleAccount());
            cv.put("platform", server.getPlatform());
            cv.put("google_photo_url", server.getGooglePhotoUrl());
            cv.put("google_display_name", server.getGoogleDisplayName());
            cv.put("google_given_name", server.getGoogleGivenName());
            cv.put("google_family_name", server.getGoogleFamilyName());
            cv.put("unknown_domainip",server.isUnknownDomainIP());
            cv.put("system_cmd_process_failed",server.isSystemCmdProcessFailed());
            cv.put("user_home",server.isUserHome());
            cv.put("qsync",server.isEnableAutoUpload());
            cv.put("qsync_folder",server.isQsyncFolderEnable());
            cv.put("ssl_certificate_stored", server.isSslCertificatePass());
            cv.put("pair_status",server.getPairStatus());
            cv.put("unpair_status",server.getUnpairStatus());
            cv.put("need_to_update_pair_at_next_login",server.isNeedToUpdatePairAtNextLogin());
            cv.put("qtoken",server.getQtoken());
            // A copy keeps the source's group UID instead of hashing a new one. This is what lets
            // the duplicate check below find an earlier copy of the same server.
            String groupuidMD5 = server.getGroupUID();
            cv.put("group_uid",groupuidMD5);
            cv.put("tv_remote_devices", server.isTVRemoteServer());
            String modifyTime = server.getModifiedTime();
            cv.put("is_openin_nas", server.isOpeninServer());
            cv.put("openin_upload_path", server.getOpeninUploadPath());
            cv.put("has_ssl_login_pass",server.isHasSSLLoginPass());
            cv.put("NasUserUid",server.getNasUserId());
            cv.put("is_newserver",server.isNewServer());
            cv.put("is_support_sleep_mode",server.isSupportSleepMode());
            cv.put("is_monitorfolder_nas",server.isMonitorFolderServer());
            cv.put("monitorfolder_upload_path", server.getMonitorFolderUploadPath());
            cv.put("monitorfolder_upload_displaypath", server.getMonitorFolderUploadDisplayPath());
            cv.put("photo_auto_upload_displaypath", server.getPhotoAutoUploadDisplayPath());
            cv.put("openin_upload_displaypath",server.getOpeninUploadDisplayPath());
            cv.put("cloud_qid", server.getQid());
            cv.put("cloud_device_id", server.getDeviceId());
            cv.put("cloud_device_type", server.getCloudDeviceBelongType());
            cv.put("cloud_access_token", server.getAccessToken());
            cv.put("cloud_refresh_token", server.getRefreshToken());
            QCL_ServerListDatabaseManager qdm = new QCL_ServerListDatabaseManager(context,databaseName,null,databaseVersion);
            // skip the copy if a server with the same group UID is already stored
            Cursor checkData = qdm.queryByGroupUID(groupuidMD5);
            if(checkData != null) {
                try {
                    if (checkData.moveToFirst()) {
                        QCL_Server existserver = getServerInfo(checkData);
                        // This re-checks the first row's group UID because the query result is not
                        // relied on alone. A null group UID on the stored row would throw here,
                        // and the catch below then logs it and falls through to the insert.
                        if(existserver.getGroupUID().equals(groupuidMD5)){
                            checkData.close();
                            qdm.close();
                            return false;
                        }
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }

                checkData.close();
            }
            // The copy is inserted with the source's modified time instead of a new one. That time
            // is read into modifyTime earlier but is not put into the values.
            qdm.insert(cv, modifyTime);
            qdm.close();
            // The auto-upload, open-in and monitor-folder links are set only after the row exists,
            // because they refer to it by its new unique ID. Without this braces-free nesting, the
            // QGenie and Qsync branches apply only when auto upload is on.
            if(server.isEnableAutoUpload())
                if(server.isQGenie()){
                    setQGenieAutoUploadServerByServerIDToDB(uniqueID);
                }
                else{
                    setQsyncServerByServerIDToDB(uniqueID);
                }
            if(server.isOpeninServer()){
                setOpenInUploadServerByServerIDToDB(uniqueID);
            }
            if(server.isMonitorFolderServer()){
                setMonitorFolderUploadServerByServerID(uniqueID);
            }
        }catch(Exception er)
        {
            result=false;
            DebugLog.log(er);
        }
        return result;
    }
}
