package com.zendavel.mobile.dj2.login.common;

import android.content.Context;
import android.widget.Toast;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.utility.FileUtils;
import com.zendavel.qdk.qtshttpapi.musicstation.DomainIPList;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;

import java.io.File;

public class CommonResource {

    /** The session of the NAS the app is logged in to. */
    public static QCL_Session selectedSession = null;

    private static QtsSystemAPI sQtsSystemAPI = null;

    /** The system API of the current login; null while no login has finished. */
    public static void setOtsSystemAPI(QtsSystemAPI qtsSystemAPI) {
        sQtsSystemAPI = qtsSystemAPI;
    }

    /**
     * Whether the download folder exists or can be made and can be written; shows a toast when
     * it can't and showToast is set.
     */
    public static boolean checkDownloadFolderAvailable(Context context, boolean showToast) {
        File folder = new File(FileUtils.getDownloadPath(context));
        boolean available = (folder.exists() || folder.mkdirs()) && folder.canWrite();
        if (!available && showToast) {
            Toast.makeText(context, R.string.download_folder_not_available, Toast.LENGTH_LONG).show();
        }
        return available;
    }

    /**
     * Stores the addresses that the NAS reported (LAN IPs, myQNAPcloud name, external IP, DDNS)
     * on the server under serverID, once the user kept it as the same NAS.
     */
    public static class updateServerDomainInfoToDB implements Runnable {
        private final Context ct;
        private final QCL_Server newServer;
        private final QCL_Server oldServer;
        private final QCL_Session session;
        private final String serverID;
        private final DomainIPList domainIPList;

        public updateServerDomainInfoToDB(Context ct, QCL_Server newServer, QCL_Server oldServer, QCL_Session session, String serverID, DomainIPList domainIPList) {
            this.ct = ct;
            this.newServer = newServer;
            this.oldServer = oldServer;
            this.session = session;
            this.serverID = serverID;
            this.domainIPList = domainIPList;
        }

        @Override
        public void run() {
            QCL_Server server = (newServer != null) ? newServer : oldServer;
            if (server == null || domainIPList == null) {
                return;
            }
            server.setLocalIP(domainIPList.getLanIPsHashMap());
            server.setMycloudnas(domainIPList.getMyCloudNas());
            server.setExternalIP(domainIPList.getExtIP());
            server.setDDNS(domainIPList.getDDNS());
            server.setSameNasConfirmSuccess(true);
            if (session != null) {
                session.setServer(server);
            }
            ServerControlManager.getInstance(ct).updateServer(serverID, server);
        }
    }

    /**
     * Returns the part after the last slash. "music/a.mp3" gives "a.mp3", and "music/" gives "".
     * Only a slash at index 0, as in "/a.mp3", leaves the input unchanged.
     */
    public static String getFileName(String fullpath){

        if (fullpath == null || fullpath.isEmpty())
                return "";

        String filename = fullpath;
        int pos = fullpath.lastIndexOf("/");
        if (pos > 0){
            filename = fullpath.substring(pos+1, fullpath.length());
        }

        return filename;
    }

    /**
     * Keeps everything up to and including the last slash, so "music/a.mp3" gives "music/". With
     * no slash, or only a leading one, the input comes back unchanged.
     */
    public static String getFolderPath(String fullpath){

        if (fullpath == null || fullpath.isEmpty())
            return "";

        String folderpath = fullpath;
        int pos = fullpath.lastIndexOf("/");
        if (pos > 0){
            folderpath = fullpath.substring(0, pos+1);
        }

        return folderpath;
    }
}
