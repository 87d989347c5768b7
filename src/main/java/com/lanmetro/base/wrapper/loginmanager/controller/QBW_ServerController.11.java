package com.lanmetro.base.wrapper.loginmanager.controller;
import android.database.Cursor;
import com.zendavel.shareserverinfo.ShareServerProfileCallback;
import com.lanmetro.common.library.database.util.QCL_DatabaseUtil;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

/**
 * Adapter that turns rows of the shared server-profile cursor into QCL_Server objects;
 * getServerInfo reads whatever columns the cursor exposes and falls back to per-field defaults for
 * the rest.
 */
public class QBW_ServerController implements ShareServerProfileCallback {

    /**
     * Reads the current row only; the caller positions the cursor and keeps ownership of it. Any
     * exception while reading is logged and swallowed, and the caller then gets the blank
     * QCL_Server made on the first line, not a half-filled one, because the full object is only
     * assigned once every column has been read.
     */
    private QCL_Server getServerInfo(Cursor c) {
        QCL_Server server = new QCL_Server();
        try {

            String id = "";
            // Every column is looked up by name and checked against -1 so that cursors from older
            // schemas, or projections that leave columns out, still load; a missing column keeps
            // the default written just above its check.
            if (c.getColumnIndex("_id") != -1) {
                // The row id is read as an int and kept as its decimal text, for example 42
                // becomes "42".
                id = String.valueOf(c.getInt(c.getColumnIndex("_id")));
            }

            String serverUniqueID = "";
            if (c.getColumnIndex("unique_id") != -1) {
                serverUniqueID = c.getString(c.getColumnIndex("unique_id"));
            }

            String serverPairID = "";
            if (c.getColumnIndex("pair_id") != -1) {
                serverPairID = c.getString(c.getColumnIndex("pair_id"));
            }

            String serverName = "";
            if (c.getColumnIndex("name") != -1) {
                serverName = c.getString(c.getColumnIndex("name"));
            }

            String serverHost = "";
            if (c.getColumnIndex("hostip") != -1) {
                serverHost = c.getString(c.getColumnIndex("hostip"));
            }

            String external_ip = "";
            if (c.getColumnIndex("internetip") != -1) {
                external_ip = c.getString(c.getColumnIndex("internetip"));
            }

            String local_ips = "";
            if (c.getColumnIndex("localip") != -1) {
                local_ips = c.getString(c.getColumnIndex("localip"));
            }

            String mycloudnas = "";
            if (c.getColumnIndex("mycloudnas") != -1) {
                mycloudnas = c.getString(c.getColumnIndex("mycloudnas"));
            }

            String ddns = "";
            if (c.getColumnIndex("ddns") != -1) {
                ddns = c.getString(c.getColumnIndex("ddns"));
            }

            String username = "";
            if (c.getColumnIndex("login_id") != -1) {
                username = c.getString(c.getColumnIndex("login_id"));
            }

            String password = "";
            if (c.getColumnIndex("login_password") != -1) {
                password = c.getString(c.getColumnIndex("login_password"));
            }

            String rememberPassword = "";
            if (c.getColumnIndex("remember_password") != -1) {
                rememberPassword = c.getString(c.getColumnIndex("remember_password"));
            }

            // The default is the text "0", so an absent column reads the same as a stored "0"
            // under the "1"-means-true rule used for flags.
            String useSSL = "0";
            if (c.getColumnIndex("ssl_login") != -1) {
                useSSL = c.getString(c.getColumnIndex("ssl_login"));
            }

            // Port defaults are text here and are passed on unparsed, so a non-numeric stored
            // value does not throw at this point.
            String port = "8080";
            if (c.getColumnIndex("port") != -1) {
                port = c.getString(c.getColumnIndex("port"));
            }

            String modifiedTime = "";
            if (c.getColumnIndex("time_used") != -1) {
                modifiedTime = c.getString(c.getColumnIndex("time_used"));
            }
            String systemPort = "8080";
            if (c.getColumnIndex("system_port") != -1) {
                systemPort = c.getString(c.getColumnIndex("system_port"));
            }
            String systemSSLPort = "443";
            if (c.getColumnIndex("system_ssl_port") != -1) {
                systemSSLPort = c.getString(c.getColumnIndex("system_ssl_port"));
            }
            String webPort = "80";
            if (c.getColumnIndex("web_port") != -1) {
                webPort = c.getString(c.getColumnIndex("web_port"));
            }
            String webSSLPort = "8081";
            if (c.getColumnIndex("web_ssl_port") != -1) {
                webSSLPort = c.getString(c.getColumnIndex("web_ssl_port"));
            }
            String webDavPort = "80";
            if (c.getColumnIndex("webdav_port") != -1) {
                webDavPort = c.getString(c.getColumnIndex("webdav_port"));
            }
            String loginRefresh = "";
            if (c.getColumnIndex("login_refresh") != -1) {
                loginRefresh = c.getString(c.getColumnIndex("login_refresh"));
            }

            // The value read here is discarded and never reaches the server object.
            if (c.getColumnIndex("song_cache_number") != -1) {
                c.getString(c.getColumnIndex("song_cache_number"));
            }

            String photoAutoUploadPath = "";
            if (c.getColumnIndex("photo_auto_upload_path") != -1) {
                photoAutoUploadPath = c.getString(c.getColumnIndex("photo_auto_upload_path"));
            }
            String nas_uid = "";
            if (c.getColumnIndex("nas_uid") != -1) {
                nas_uid = c.getString(c.getColumnIndex("nas_uid"));
            }
            String FWversion = "";
            if (c.getColumnIndex("fw_version") != -1) {
                FWversion = c.getString(c.getColumnIndex("fw_version"));
            }
            String MAC0 = "";
            if (c.getColumnIndex("mac0") != -1) {
                MAC0 = c.getString(c.getColumnIndex("mac0"));
            }
            String macList = "";
            if (c.getColumnIndex("mac_list") != -1) {
                macList = c.getString(c.getColumnIndex("mac_list"));
            }
            // Each numeric port column is stored as text and parsed with Integer.parseInt. An
            // empty, null or non-numeric value throws, and the catch below returns the blank
            // server. All four of these ports fall back to 8080 when their column is absent,
            // whether HTTP or HTTPS.
            int internalHttpPort = 8080;
            if (c.getColumnIndex("internal_http_port") != -1) {
                internalHttpPort = Integer.parseInt(c.getString(c.getColumnIndex("internal_http_port")));
            }
            int internalHttpsPort = 8080;
            if (c.getColumnIndex("internal_https_port") != -1) {
                internalHttpsPort = Integer.parseInt(c.getString(c.getColumnIndex("internal_https_port")));
            }
            int externalHttpPort = 8080;
            if (c.getColumnIndex("external_http_port") != -1) {
                externalHttpPort = Integer.parseInt(c.getString(c.getColumnIndex("external_http_port")));
            }
            int externalHttpsPort = 8080;
            if (c.getColumnIndex("external_https_port") != -1) {
                externalHttpsPort = Integer.parseInt(c.getString(c.getColumnIndex("external_https_port")));
            }
            String lastConnectAddr = "";
            if (c.getColumnIndex("last_connect_address") != -1) {
                lastConnectAddr = c.getString(c.getColumnIndex("last_connect_address"));
            }
            String lastConnectPort = "";
            if (c.getColumnIndex("last_connect_port") != -1) {
                lastConnectPort = c.getString(c.getColumnIndex("last_connect_port"));
            }
            String alreadyTryList = "";
            if (c.getColumnIndex("already_try_address_list") != -1) {
                alreadyTryList = c.getString(c.getColumnIndex("already_try_address_list"));
            }
            String connectList = "";
            if (c.getColumnIndex("connect_list") != -1) {
                connectList = c.getString(c.getColumnIndex("connect_list"));
            }
            // A value of -1 means the column was absent, so no connection type is known; a stored
            // value replaces it after parsing.
            int lastConnectType = -1;
            if (c.getColumnIndex("last_connect_type") != -1) {
                lastConnectType = Integer.parseInt(c.getString(c.getColumnIndex("last_connect_type")));
            }

            // Flag columns are stored as text and only the exact string "1" counts as true; "0",
            // "true" or any other text reads as false. A null cell makes equals throw, which ends
            // the read through the catch below. This same pattern repeats for every boolean column
            // that follows.
            boolean rememberLoginFirstPriority = false;
            if (c.getColumnIndex("remember_login_first_priority") != -1) {
                if (c.getString(c.getColumnIndex("remember_login_first_priority")).equals("1")) {
                    rememberLoginFirstPriority = true;
                } else {
                    rememberLoginFirstPriority = false;
                }
            }
            boolean useAutoPort = false;
            if (c.getColumnIndex("use_auto_port") != -1) {
                if (c.getString(c.getColumnIndex("use_auto_port")).equals("1")) {
                    useAutoPort = true;
                } else {
                    useAutoPort = false;
                }
            }
            String userInputInternalPort = "8080";
            if (c.getColumnIndex("user_input_internal_port") != -1) {
                userInputInternalPort = c.getString(c.getColumnIndex("user_input_internal_port"));
            }
            String userInputExternalPort = "8080";
            if (c.getColumnIndex("user_input_external_port") != -1) {
                userInputExternalPort = c.getString(c.getColumnIndex("user_input_external_port"));
            }
            // Parsed like the ports above; absent means mode 0.
            int hostUseInputPortMode = 0;
            if (c.getColumnIndex("user_input_port_mode") != -1) {
                hostUseInputPortMode = Integer.parseInt(c.getString(c.getColumnIndex("user_input_port_mode")));
            }

            String modelName = "";
            if (c.getColumnIndex("model_name") != -1) {
                modelName = c.getString(c.getColumnIndex("model_name"));
            }
            String internalModelName = "";
            if (c.getColumnIndex("internal_model_name") != -1) {
                internalModelName = c.getString(c.getColumnIndex("internal_model_name"));
            }
            String displayModelName = "";
            if (c.getColumnIndex("display_model_name") != -1) {
                displayModelName = c.getString(c.getColumnIndex("display_model_name"));
            }

            boolean isQGenie = false;
            if (c.getColumnIndex("is_qgenie") != -1) {
                if (c.getString(c.getColumnIndex("is_qgenie")).equals("1")) {
                    isQGenie = true;
                } else {
                    isQGenie = false;
                }
            }
            boolean isGuestLogin = false;
            if (c.getColumnIndex("is_guest_login") != -1) {
                if (c.getString(c.getColumnIndex("is_guest_login")).equals("1")) {
                    isGuestLogin = true;
                } else {
                    isGuestLogin = false;
                }
            }
            boolean isGoogleAccount = false;
            if (c.getColumnIndex("is_google_account") != -1) {
                if (c.getString(c.getColumnIndex("is_google_account")).equals("1")) {
                    isGoogleAccount = true;
                } else {
                    isGoogleAccount = false;
                }
            }
            String platform = "";
            if (c.getColumnIndex("platform") != -1) {
                platform = c.getString(c.getColumnIndex("platform"));
            }
            String googlePhotoUrl = "";
            if (c.getColumnIndex("google_photo_url") != -1) {
                googlePhotoUrl = c.getString(c.getColumnIndex("google_photo_url"));
            }
            String googleDisplayName = "";
            if (c.getColumnIndex("google_display_name") != -1) {
                googleDisplayName = c.getString(c.getColumnIndex("google_display_name"));
            }
            String googleGivenName = "";
            if (c.getColumnIndex("google_given_name") != -1) {
                googleGivenName = c.getString(c.getColumnIndex("google_given_name"));
            }
            String googleFamilyName = "";
            if (c.getColumnIndex("google_family_name") != -1) {
                googleFamilyName = c.getString(c.getColumnIndex("google_family_name"));
            }
            // Parsed from text; absent means 0, and an unparsable value ends the read through the
            // catch.
            int loginFirstPriority = 0;
            if (c.getColumnIndex("login_first_priority") != -1) {
                loginFirstPriority = Integer.parseInt(c.getString(c.getColumnIndex("login_first_priority")));
            }
            // Unlike most flags this one defaults to true, so an older table without the column
            // treats the domain/IP as unknown.
            boolean isUnknownIp = true;
            if (c.getColumnIndex("unknown_domainip") != -1) {
                if (c.getString(c.getColumnIndex("unknown_domainip")).equals("1")) {
                    isUnknownIp = true;
                } else {
                    isUnknownIp = false;
                }
            }
            boolean isSystemCmdProcessFailed = false;
            if (c.getColumnIndex("system_cmd_process_failed") != -1) {
                if (c.getString(c.getColumnIndex("system_cmd_process_failed")).equals("1")) {
                    isSystemCmdProcessFailed = true;
                } else {
                    isSystemCmdProcessFailed = false;
                }
            }
            // Defaults to true when the column is absent, unlike most flags here.
            boolean isUserHome = true;
            if (c.getColumnIndex("user_home") != -1) {
                if (c.getString(c.getColumnIndex("user_home")).equals("1")) {
                    isUserHome = true;
                } else {
                    isUserHome = false;
                }
            }
            boolean isEnableQsync = false;
            if (c.getColumnIndex("qsync") != -1) {
                if (c.getString(c.getColumnIndex("qsync")).equals("1")) {
                    isEnableQsync = true;
                } else {
                    isEnableQsync = false;
                }
            }
            boolean isEnableQsyncFolder = false;
            if (c.getColumnIndex("qsync_folder") != -1) {
                if (c.getString(c.getColumnIndex("qsync_folder")).equals("1")) {
                    isEnableQsyncFolder = true;
                } else {
                    isEnableQsyncFolder = false;
                }
            }
            String qsyncVersion = "";
            if (c.getColumnIndex("qsync_ver") != -1) {
                qsyncVersion = c.getString(c.getColumnIndex("qsync_ver"));
            }
            boolean isSslcertificateStored = false;
            if (c.getColumnIndex("ssl_certificate_stored") != -1) {
                if (c.getString(c.getColumnIndex("ssl_certificate_stored")).equals("1")) {
                    isSslcertificateStored = true;
                } else {
                    isSslcertificateStored = false;
                }
            }
            // Both pair counters are parsed from text and default to 0 when the column is absent.
            int pairStatus = 0;
            if (c.getColumnIndex("pair_status") != -1) {
                pairStatus = Integer.parseInt(c.getString(c.getColumnIndex("pair_status")));
            }
            int unpairStatus = 0;
            if (c.getColumnIndex("unpair_status") != -1) {
                unpairStatus = Integer.parseInt(c.getString(c.getColumnIndex("unpair_status")));
            }
            boolean needToUpdatePairAtNextLogin = false;
            if (c.getColumnIndex("need_to_update_pair_at_next_login") != -1) {
                if (c.getString(c.getColumnIndex("need_to_update_pair_at_next_login")).equals("1")) {
                    needToUpdatePairAtNextLogin = true;
                } else {
                    needToUpdatePairAtNextLogin = false;
                }
            }
            String groupUID = "";
            if (c.getColumnIndex("group_uid") != -1) {
                groupUID = c.getString(c.getColumnIndex("group_uid"));
            }
            // This is the one column whose null value is mapped back to "". For every other string
            // column, a null cell is passed through as null rather than the default.
            String qtoken = "";
            if (c.getColumnIndex("qtoken") != -1) {
                String stringQtoken = c.getString(c.getColumnIndex("qtoken"));
                if (stringQtoken != null) {
                    qtoken = stringQtoken;
                }
            }
            boolean isTVRemoteServer = false;
            if (c.getColumnIndex("tv_remote_devices") != -1) {
                if (c.getString(c.getColumnIndex("tv_remote_devices")).equals("1")) {
                    isTVRemoteServer = true;
                } else {
                    isTVRemoteServer = false;
                }
            }
            boolean isOpeninNas = false;
            if (c.getColumnIndex("is_openin_nas") != -1) {
                if (c.getString(c.getColumnIndex("is_openin_nas")).equals("1")) {
                    isOpeninNas = true;
                } else {
                    isOpeninNas = false;
                }
            }
            String openinUploadPath = "";
            if (c.getColumnIndex("openin_upload_path") != -1) {
                openinUploadPath = c.getString(c.getColumnIndex("openin_upload_path"));
            }
            boolean hasSSLLoginPass = false;
            if (c.getColumnIndex("has_ssl_login_pass") != -1) {
                if (c.getString(c.getColumnIndex("has_ssl_login_pass")).equals("1")) {
                    hasSSLLoginPass = true;
                } else {
                    hasSSLLoginPass = false;
                }
            }

            String nasUserId = "";
            if (c.getColumnIndex("NasUserUid") != -1) {
                nasUserId = c.getString(c.getColumnIndex("NasUserUid"));
            }
            // Defaults to true when the column is absent, so rows from tables without this column
            // count as new servers.
            boolean isNewServer = true;
            if (c.getColumnIndex("is_newserver") != -1) {
                if (c.getString(c.getColumnIndex("is_newserver")).equals("1")) {
                    isNewServer = true;
                } else {
                    isNewServer = false;
                }
            }

            boolean isSupportSleepMode = false;
            if (c.getColumnIndex("is_support_sleep_mode") != -1) {
                if (c.getString(c.getColumnIndex("is_support_sleep_mode")).equals("1")) {
                    isSupportSleepMode = true;
                } else {
                    isSupportSleepMode = false;
                }
            }

            boolean isMonitorFolderNas = false;
            if (c.getColumnIndex("is_monitorfolder_nas") != -1) {
                if (c.getString(c.getColumnIndex("is_monitorfolder_nas")).equals("1")) {
                    isMonitorFolderNas = true;
                } else {
                    isMonitorFolderNas = false;
                }
            }

            String monitorFolderUploadPath = "";
            if (c.getColumnIndex("monitorfolder_upload_path") != -1) {
                monitorFolderUploadPath = c.getString(c.getColumnIndex("monitorfolder_upload_path"));
            }

            String monitorFolderUploadDisplayPath = "";
            if (c.getColumnIndex("monitorfolder_upload_displaypath") != -1) {
                monitorFolderUploadDisplayPath = c.getString(c.getColumnIndex("monitorfolder_upload_displaypath"));
            }
            String photoAutoUploadDisplayPath = "";
            if (c.getColumnIndex("photo_auto_upload_displaypath") != -1) {
                photoAutoUploadDisplayPath = c.getString(c.getColumnIndex("photo_auto_upload_displaypath"));
            }
            String openinUploadDisplayPath = "";
            if (c.getColumnIndex("openin_upload_displaypath") != -1) {
                openinUploadDisplayPath = c.getString(c.getColumnIndex("openin_upload_displaypath"));
            }

            String qid = "";
            if (c.getColumnIndex("cloud_qid") != -1) {
                qid = c.getString(c.getColumnIndex("cloud_qid"));
            }
            String deviceId = "";
            if (c.getColumnIndex("cloud_device_id") != -1) {
                deviceId = c.getString(c.getColumnIndex("cloud_device_id"));
            }
            // This column is read with getInt rather than parsed from text, so it does not go
            // through Integer.parseInt. -1 stands for "column absent".
            int deviceType = -1;
            if (c.getColumnIndex("cloud_device_type") != -1) {
                deviceType = c.getInt(c.getColumnIndex("cloud_device_type"));
            }
            String accessToken = "";
            if (c.getColumnIndex("cloud_access_token") != -1) {
                accessToken = c.getString(c.getColumnIndex("cloud_access_token"));
            }
            String refreshToken = "";
            if (c.getColumnIndex("cloud_refresh_token") != -1) {
                refreshToken = c.getString(c.getColumnIndex("cloud_refresh_token"));
            }

            // Everything is built in one step after all reads, so a failure in any read above
            // leaves server as the blank default. The stored password is passed through
            // passwordDecode with the version from getSecurityVersion, so the object holds the
            // decoded form while the cursor holds the stored form. Several values also given here,
            // such as the platform and Google fields, are set again by setters below with the same
            // values.
            server = new QCL_Server(id, serverName, serverHost, username, rememberPassword, port, useSSL,
                    QCL_DatabaseUtil.passwordDecode(password, getSecurityVersion()), local_ips, mycloudnas, ddns, external_ip,
                    loginRefresh, webDavPort, modifiedTime, photoAutoUploadPath, nas_uid, FWversion, MAC0,
                    internalHttpPort, internalHttpsPort, externalHttpPort, externalHttpsPort, lastConnectAddr,
                    lastConnectPort, alreadyTryList, connectList, lastConnectType, rememberLoginFirstPriority
                    , loginFirstPriority, platform, isGoogleAccount, googlePhotoUrl, googleDisplayName
                    , googleGivenName, googleFamilyName);
            server.setUniqueID(serverUniqueID);
            server.setPairID(serverPairID);
            // The flat mac_list text is turned into a list here; when the column is absent, an
            // empty string is what gets converted.
            server.setMacList(ConverStringToMacArrayList(macList));
            server.setSystemPort(systemPort);
            server.setSystemSSLPort(systemSSLPort);
            server.setWebPort(webPort);
            server.setWebSSLPort(webSSLPort);
            server.setUseAutoPort(useAutoPort);
            server.setUserInputInternalPort(userInputInternalPort);
            server.setUserInputExternalPort(userInputExternalPort);
            server.setHostUseInputPortMode(hostUseInputPortMode);
            server.setModelName(modelName);
            server.setInternalModelName(internalModelName);
            server.setDisplayModelName(displayModelName);
            server.setIsQGenie(isQGenie);
            server.setIsGuestLogin(isGuestLogin);
            server.setIsGoogleAccount(isGoogleAccount);
            server.setGooglePhotoUrl(googlePhotoUrl);
            server.setGoogleDisplayName(googleDisplayName);
            server.setGoogleGivenName(googleGivenName);
            server.setGoogleFamilyName(googleFamilyName);
            server.setUnknownDomainIP(isUnknownIp);
            server.setSystemCmdProcessFailed(isSystemCmdProcessFailed);
            server.setUserHome(isUserHome);
            // The qsync column feeds setEnableAutoUpload, not a qsync-named setter.
            server.setEnableAutoUpload(isEnableQsync);
            server.setQsyncFolderEnable(isEnableQsyncFolder);
            server.setQsyncVersion(qsyncVersion);
            // The ssl_certificate_stored column feeds setSslCertificatePass.
            server.setSslCertificatePass(isSslcertificateStored);
            server.setPairStatus(pairStatus);
            server.setUnpairStatus(unpairStatus);
            server.setNeedToUpdatePairAtNextLogin(needToUpdatePairAtNextLogin);
            server.setQtoken(qtoken);
            server.setGroupUID(groupUID);
            server.setTVRemoteServer(isTVRemoteServer);
            server.setOpeninServer(isOpeninNas);
            server.setOpeninUploadPath(openinUploadPath);
            server.setHasSSLLoginPass(hasSSLLoginPass);
            server.setNasUserId(nasUserId);
            server.setIsNewServer(isNewServer);
            server.setIsSupportSleepMode(isSupportSleepMode);
            server.setMonitorFolderServer(isMonitorFolderNas);
            server.setMonitorFolderUploadPath(monitorFolderUploadPath);
            server.setMonitorFolderUploadDisplayPath(monitorFolderUploadDisplayPath);
            server.setPhotoAutoUploadDisplayPath(photoAutoUploadDisplayPath);
            server.setOpeninUploadDisplayPath(openinUploadDisplayPath);
            server.setQid(qid);
            server.setDeviceId(deviceId);
            // The cloud_device_type value goes to setCloudDeviceBelongType.
            server.setCloudDeviceBelongType(deviceType);
            server.setAccessToken(accessToken);
            server.setRefreshToken(refreshToken);
            server.setPlatform(platform);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return server;
    }

}
