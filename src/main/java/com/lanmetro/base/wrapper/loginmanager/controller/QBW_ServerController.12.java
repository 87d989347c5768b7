package com.lanmetro.base.wrapper.loginmanager.controller;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Message;

import com.zendavel.shareserverinfo.ProcessListenerInterface;
import com.zendavel.shareserverinfo.ServerInfo;
import com.zendavel.shareserverinfo.ShareServerProfileCallback;
import com.zendavel.shareserverinfo.controller.ShareServerProfileConfiguration;
import com.zendavel.shareserverinfo.controller.ShareServerProfileController;
import com.lanmetro.base.ui.widget.dialog.QBU_DialogManager;
import com.lanmetro.base.wrapper.R;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.common.library.database.QCL_ServerListDatabaseManager;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.util.QCL_MessageEvent;
import com.lanmetro.debugtools.DebugLog;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Bridges this app's saved server list (database or XML) and the shared server profile controller;
 * as its callback it applies profile changes made by other apps to the local list.
 */
public class QBW_ServerController implements ShareServerProfileCallback {
    private ShareServerProfileController shareServerProfileCtrl;
    private Context context;
    private String databaseName;
    private int databaseVersion;
    private boolean usingDatabase;
    /**
     * Re-fetches the singleton and re-initializes it with this instance as callback, so the latest
     * controller receives sync callbacks.
     */
    private void checkShareServerProfileCtrlInit(){
        shareServerProfileCtrl = ShareServerProfileController.getInstance();
        ShareServerProfileConfiguration configuration = new ShareServerProfileConfiguration.Builder(context).setCallback(this).build();
        shareServerProfileCtrl.init(configuration);
    }

    /**
     * Converts every locally saved server to a ServerInfo for sharing. Any exception, such as a
     * non-numeric port string, ends the loop, and the servers converted so far are still returned;
     * on a null list the result is empty.
     */
    private ArrayList<ServerInfo> getAppServerList(){
        ArrayList<QCL_Server> serverList = null;
        if (usingDatabase) {
            serverList = getServerListFromDB();
        }
        else {
            serverList = getServerListFromXML();
        }
        ArrayList<ServerInfo> appServerInfoList = new ArrayList<ServerInfo>();
        if(serverList != null) {
            try {
                for (QCL_Server server : serverList) {
                    String hostName = server.getName();
                    String hostAddress = server.getHost();
                    String userName = server.getUsername();
                    // An empty string means off (0); otherwise the stored string must parse as an
                    // int, for example "1" gives 1.
                    int rememberPassword = 0;
                    if(!server.getDoRememberPassword().equals("")) {
                        rememberPassword = Integer.parseInt(server.getDoRememberPassword());
                    }
                    int useSSL = 0;
                    if(!server.getSSL().equals("")) {
                        useSSL = Integer.parseInt(server.getSSL());
                    }
                    int useAutoPort = server.isUseAutoPort()? 1:0;
                    // Port fallback order: a stored port other than -1 wins, then the user-entered
                    // internal port, then the system port. For example internal port -1, user
                    // input "" and system port "8080" give 8080.
                    int lanPort;
                    if(server.getInternalHttpPort() == -1){
                        if(server.getUserInputInternalPort().equals("")){
                            lanPort = Integer.parseInt(server.getSystemPort());
                        } else {
                            lanPort = Integer.parseInt(server.getUserInputInternalPort());
                        }
                    } else {
                        lanPort = server.getInternalHttpPort();
                    }
                    int lanSSLPort;
                    // The HTTPS LAN port falls back to the same user-entered internal port as
                    // HTTP, and only to the system SSL port when that input is empty.
                    if(server.getInternalHttpsPort() == -1){
                        if(server.getUserInputInternalPort().equals("")){
                            lanSSLPort = Integer.parseInt(server.getSystemSSLPort());
                        } else {
                            lanSSLPort = Integer.parseInt(server.getUserInputInternalPort());
                        }
                    } else {
                        lanSSLPort = server.getInternalHttpsPort();
                    }
                    int internetPort;
                    // The internet ports follow the same order but use the user-entered external
                    // port.
                    if(server.getExternalHttpPort() == -1){
                        if(server.getUserInputExternalPort().equals("")){
                            internetPort = Integer.parseInt(server.getSystemPort());
                        } else {
                            internetPort = Integer.parseInt(server.getUserInputExternalPort());
                        }
                    } else {
                        internetPort = server.getExternalHttpPort();
                    }
                    int internetSSLPort;
                    if(server.getExternalHttpsPort() == -1){
                        if(server.getUserInputExternalPort().equals("")){
                            internetSSLPort = Integer.parseInt(server.getSystemSSLPort());
                        } else {
                            internetSSLPort = Integer.parseInt(server.getUserInputExternalPort());
                        }
                    } else {
                        internetSSLPort = server.getExternalHttpsPort();
                    }
                    int webPort;
                    // Both web ports fall back to the general port when their own value is empty.
                    if(server.getWebPort().equals("")){
                        webPort = Integer.parseInt(server.getPort());
                    } else {
                        webPort = Integer.parseInt(server.getWebPort());
                    }
                    int webSSLPort;
                    if(server.getWebSSLPort().equals("")){
                        webSSLPort = Integer.parseInt(server.getPort());
                    } else {
                        webSSLPort = Integer.parseInt(server.getWebSSLPort());
                    }
                    int portPolicy = server.getHostUseInputPortMode();
                    String lanIP = server.getLocalIPstring();
                    String myQNAPcloud = server.getMycloudnas();
                    String DDNS = server.getDDNS();
                    String externalIP = server.getExternalIP();
                    String MAC0 = server.getMAC0();
                    String modelName = server.getModelName();
                    String displayModelName =  server.getDisplayModelName();
                    // The group UID identifies a profile across apps; servers without one are
                    // shared under their unique ID, which is why lookups by group UID also try the
                    // unique ID.
                    String uniqueID;
                    if(server.getGroupUID().equals("")){
                        uniqueID = server.getUniqueID();
                    } else {
                        uniqueID = server.getGroupUID();
                    }
                    String lastMTime = server.getModifiedTime();
                    // Built empty and filled by setters, so every field set below ends up in the
                    // shared record.
                    ServerInfo serverInfo = new ServerInfo.Builder().build();
                    serverInfo.setHostName(hostName);
                    serverInfo.setHostAddress(hostAddress);
                    serverInfo.setUserName(userName);
                    serverInfo.setRememberPassword(rememberPassword);
                    serverInfo.setUseSSL(useSSL);
                    serverInfo.setUseAutoPort(useAutoPort);
                    serverInfo.setLanPort(lanPort);
                    serverInfo.setLanSSLPort(lanSSLPort);
                    serverInfo.setInternetPort(internetPort);
                    serverInfo.setInternetSSLPort(internetSSLPort);
                    serverInfo.setWebPort(webPort);
                    serverInfo.setWebSSLPort(webSSLPort);
                    serverInfo.setPortPolicy(portPolicy);
                    serverInfo.setLanIP(lanIP);
                    serverInfo.setMyQNAPcloud(myQNAPcloud);
                    serverInfo.setDDNS(DDNS);
                    serverInfo.setExternalIP(externalIP);
                    serverInfo.setMac0(MAC0);
                    serverInfo.setModelName(modelName);
                    serverInfo.setDisplayModelName(displayModelName);
                    serverInfo.setGroupUID(uniqueID);
                    serverInfo.setLastMTime(lastMTime);
                    appServerInfoList.add(serverInfo);
                }
            }catch (Exception e){
                DebugLog.log(e);
            }
        }
        return appServerInfoList;
    }

    /**
     * Inverse of the mapping in getAppServerList for a profile new to this app. Flags become "1"
     * only for exactly 1 and "0" otherwise, and web ports are stored as strings. A failure part
     * way through still returns the partly filled server.
     */
    private QCL_Server transferServerInfoToServer(ServerInfo serverInfo){
        QCL_Server server = new QCL_Server();
        try {
            server.setName(serverInfo.getHostName());
            server.setHost(serverInfo.getHostAddress());
            server.setUsername(serverInfo.getUserName());
            server.setRememberPassword(serverInfo.getRememberPassword() == 1 ? "1" : "0");
            server.setSSL(serverInfo.getUseSSL() == 1 ? "1" : "0");
            server.setUseAutoPort(serverInfo.getUseAutoPort() == 1);
            server.setInternalHttpPort(serverInfo.getLanPort());
            server.setInternalHttpsPort(serverInfo.getLanSSLPort());
            server.setExternalHttpPort(serverInfo.getInternetPort());
            server.setExternalHttpsPort(serverInfo.getInternetSSLPort());
            server.setWebPort(String.valueOf(serverInfo.getWebPort()));
            server.setWebSSLPort(String.valueOf(serverInfo.getWebSSLPort()));
            server.setHostUseInputPortMode(serverInfo.getPortPolicy());
            server.setLocalIPstring(serverInfo.getLanIP());
            server.setMycloudnas(serverInfo.getMyQNAPcloud());
            server.setDDNS(serverInfo.getDDNS());
            server.setExternalIP(serverInfo.getExternalIP());
            server.setMAC0(serverInfo.getMac0());
            server.setModelName(serverInfo.getModelName());
            server.setDisplayModelName(serverInfo.getDisplayModelName());
            server.setGroupUID(serverInfo.getGroupUID());
            server.setModifiedTime(serverInfo.getLastMTime());
        }catch (Exception e){
            DebugLog.log(e);
        }
        return server;
    }

    @Override
    public void updateAppServerInfo(ServerInfo serverInfo) {
        String targetGroupUid = serverInfo.getGroupUID();
        QCL_Server server = getServerByGroupUid(targetGroupUid);
        if(server != null) {
            try{
                server.setName(serverInfo.getHostName());
                server.setHost(serverInfo.getHostAddress());
                server.setUsername(serverInfo.getUserName());
                server.setRememberPassword(serverInfo.getRememberPassword() == 1 ? "1" : "0");
                server.setSSL(serverInfo.getUseSSL() == 1 ? "1" : "0");
                server.setUseAutoPort(serverInfo.getUseAutoPort() == 1);
                server.setInternalHttpPort(serverInfo.getLanPort());
                server.setInternalHttpsPort(serverInfo.getLanSSLPort());
                server.setExternalHttpPort(serverInfo.getInternetPort());
                server.setExternalHttpsPort(serverInfo.getInternetSSLPort());
                server.setWebPort(String.valueOf(serverInfo.getWebPort()));
                server.setWebSSLPort(String.valueOf(serverInfo.getWebSSLPort()));
                server.setHostUseInputPortMode(serverInfo.getPortPolicy());
                server.setLocalIPstring(serverInfo.getLanIP());
                server.setMycloudnas(serverInfo.getMyQNAPcloud());
                server.setDDNS(serverInfo.getDDNS());
                server.setExternalIP(serverInfo.getExternalIP());
                server.setMAC0(serverInfo.getMac0());
                server.setModelName(serverInfo.getModelName());
                server.setDisplayModelName(serverInfo.getDisplayModelName());
                server.setGroupUID(serverInfo.getGroupUID());
                server.setModifiedTime(serverInfo.getLastMTime());
            } catch (Exception e){
                DebugLog.log(e);
            }
            if (usingDatabase) {
                // The group UID taken from the incoming info is the key for the update, the same
                // value just written into the server.
                updateCopyServerToDB(serverInfo.getGroupUID(), server);
            }
            else {
                updateServerToXML(serverInfo.getGroupUID(), server);
            }
        } else {
            DebugLog.log("QBW_ServerController - updateAppServerInfo() server == null");
        }
    }

    @Override
    public void newAppServerInfo(ServerInfo serverInfo) {
        QCL_Server server = transferServerInfoToServer(serverInfo);
        if (usingDatabase) {
            newCopyServerToDB(server);
        }
        else {
            newServerToXML(server);
        }
    }

    @Override
    public void deleteAppServerInfo(String groupUid, final ProcessListenerInterface listener) {
        if(context != null) {
            QCL_Server selectServer = getServerByGroupUid(groupUid);
            // checkSession is passed the result of the lookup, which may be null when no local
            // server matches.
            boolean isExist = QBW_SessionManager.getSingletonObject().checkSession(selectServer, new QBW_CommandResultController());
            if(isExist) {
                String message = context.getResources().getString(R.string.this_share_profile_has_been_deleted_by_other_app);
                // Final copies are needed because the dialog's click listeners capture them.
                final String deletedGroupUid = groupUid;
                final QCL_Server server = selectServer;
                QBU_DialogManager.showMessageDialog(context, context.getResources().getString(R.string.app_name), message, false
                        , "", null
                        , R.string.yes, R.string.no
                        , new DialogInterface.OnClickListener() {
                            // The first listener belongs to the Yes button: it only reports
                            // cancellation.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(listener != null){
                                    listener.onCancelled();
                                }
                            }
                        }
                        , new DialogInterface.OnClickListener() {
                            // The second listener belongs to the No button: it deletes the local
                            // copy and posts what = 1 with the server, so subscribers can react to
                            // the removed server.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (usingDatabase) {
                                    deleteCopyServerFromDB(deletedGroupUid);
                                }
                                else {
                                    deleteCopyServerFromXML(deletedGroupUid);
                                }
                                QCL_MessageEvent messageEvent = new QCL_MessageEvent();
                                messageEvent.message = new Message();
                                messageEvent.message.what = 1;
                                messageEvent.message.obj = server;
                                EventBus.getDefault().post(messageEvent);
                            }
                        });
            } else {
                // With no active session the deletion goes ahead without a prompt.
                if (usingDatabase) {
                    deleteCopyServerFromDB(groupUid);
                }
                else {
                    deleteCopyServerFromXML(groupUid);
                }
            }

        }
    }

    /**
     * Pushes the full local list to the shared controller, but only when the shared preference
     * flag is on, which it is not by default. Exceptions are logged and swallowed. This relies on
     * shareServerProfileCtrl having been set up beforehand.
     */
    public void syncSharedServerInfo(){
        try {
            if (context != null) {
                SharedPreferences shareServerPreferences = context.getSharedPreferences("share_server_profile_preferences", Context.MODE_PRIVATE);
                if (null != shareServerPreferences) {
                    boolean isEnable = shareServerPreferences.getBoolean("share_server_profile_sync", false);
                    if (isEnable) {
                        ArrayList<ServerInfo> serverInfos = getAppServerList();
                        shareServerProfileCtrl.sync(serverInfos);
                    }
                }
            }
        } catch (Exception e){
            DebugLog.log(e);
        }
    }

    /**
     * Returns null when nothing matches or any database error occurs. A new database manager is
     * opened and closed on every call.
     */
    private QCL_Server getServerByGroupUid(String groupUid){
        QCL_Server selectServer = null;
        try {
            QCL_ServerListDatabaseManager db_mgr = new QCL_ServerListDatabaseManager(this.context, this.databaseName, null, this.databaseVersion);

            Cursor cursor = db_mgr.queryByGroupUID(groupUid);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        selectServer = getServerInfo(cursor);
                        // A record without a group UID is looked up again by its unique ID
                        if (selectServer.getGroupUID().equals("")) {
                            // The first cursor is closed before it is replaced, so only the second
                            // one is left for the close below.
                            cursor.close();
                            cursor = db_mgr.queryByUniqueId(groupUid);
                            if (cursor != null && cursor.moveToFirst()) {
                                selectServer = getServerInfo(cursor);
                            }
                        }
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
                // Runs after the catch as well, so the cursor is closed even when reading a row
                // throws.
                cursor.close();
            }
            db_mgr.close();
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return selectServer;
    }

    /**
     * Orders servers newest first by comparing modified-time strings case-insensitively in
     * reverse. This only matches chronological order if the time strings sort lexically. A null
     * modified time throws.
     */
    class DateModifiedComparator implements Comparator<Object> {

        @Override
        public int compare(Object object1, Object object2) {
            QCL_Server server1 = (QCL_Server)object1;
            QCL_Server server2 = (QCL_Server)object2;
            String dateModified1 = server1.getModifiedTime();
            String dateModified2 = server2.getModifiedTime();
            return dateModified2.toLowerCase().compareTo(dateModified1.toLowerCase());
        }
    }
}
