package com.zendavel.shareserverinfo;

/**
 * The app's side of a server-profile sync: ShareServerProfileController asks it to add, update or
 * delete one of its servers.
 */
public interface ShareServerProfileCallback {
    void newAppServerInfo(ServerInfo serverInfo);

    void updateAppServerInfo(ServerInfo serverInfo);

    /**
     * Only delete takes a listener: the app may refuse it, and onCancelled then lets the sync undo
     * its own side.
     */
    void deleteAppServerInfo(String groupUid, ProcessListenerInterface listener);
}
