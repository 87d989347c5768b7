/*
 * Declares the operations a download-station client offers: session and server information,
 * configuration, add-ons and torrent search, folder browsing, adding URL and torrent tasks, target
 * accounts, RSS feeds and jobs, and listing, counting and controlling tasks. Every method takes a
 * QtsHttpCancelController as its last argument and declares throws Exception. Callers must
 * therefore handle failure on every call, and the signature does not distinguish kinds of failure.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;

import java.util.ArrayList;

public interface DownloadStationInterface {
    /**
     * login returns nothing, so any session it sets up stays inside the implementation for the
     * calls that follow.
     */
    void  login(QtsHttpCancelController cancelController) throws Exception;
    DSServerInfo getDownloadStationInfo(QtsHttpCancelController cancelController) throws Exception;
    DSNasInfo getDomainIPList(QtsHttpCancelController cancelController) throws Exception;
    String getMACAddress0(QtsHttpCancelController cancelController) throws Exception;


    DSConfig getDownloadStationConfig(QtsHttpCancelController cancelController) throws Exception;
    void setDownloadStationConfig(DSConfig dsConfig, QtsHttpCancelController cancelController) throws Exception;
    ArrayList<DSAddonEntry> getAddonList(boolean isForce, QtsHttpCancelController cancelController) throws Exception;

    /**
     * The chosen add-on entry, a type string, a keyword and a page number together select one page
     * of search results.
     */
    ArrayList<DSSearchBTResultEntry> getSearchBTList(DSAddonEntry dsAddonEntry, String type, String keyword, int pageNumber, QtsHttpCancelController cancelController) throws Exception;

    DSFolderListInfo getFolderList(String path, QtsHttpCancelController cancelController)  throws Exception;

    /**
     * Several URLs are added in one call and share one destination, one set of credentials and one
     * category. Here category is a String, while DSTaskEntry stores it as an int.
     */
    void addURLTask(ArrayList<String> urlArray, String destPath, String username, String password, String emuleHashes, String category, QtsHttpCancelController cancelController) throws Exception;
    /**
     * Unlike addURLTask, which returns nothing, this call returns a DSFileInfo.
     */
    DSFileInfo addTorrentTask(String qdkStandardRemotePath, String srcPath, String destPath, QtsHttpCancelController cancelController) throws Exception;

    ArrayList<DSTargetAccountEntry> getTargetAccountList(QtsHttpCancelController cancelController) throws Exception;
    void addTargetAccount(DSTargetAccountEntry dsTargetAccountEntry, QtsHttpCancelController cancelController) throws Exception;
    void updateTargetAccount(DSTargetAccountEntry dsTargetAccountEntry, QtsHttpCancelController cancelController) throws Exception;
    void removeTargetAccount(DSTargetAccountEntry dsTargetAccountEntry, QtsHttpCancelController cancelController) throws Exception;

    ArrayList<DSRSSEntry> getRSSList(QtsHttpCancelController cancelController) throws Exception;
    void addRSS(DSRSSEntry dsRSSEntry, QtsHttpCancelController cancelController) throws Exception;
    void updateRSS(DSRSSEntry dsRSSEntry, QtsHttpCancelController cancelController) throws Exception;
    void removeRSS(DSRSSEntry dsRSSEntry, QtsHttpCancelController cancelController) throws Exception;
    void updateRSSFeed(DSRSSEntry dsRSSEntry, QtsHttpCancelController cancelController) throws Exception;

    ArrayList<DSRSSJobEntry> getRSSJobList(DSRSSEntry dsRSSEntry, QtsHttpCancelController cancelController) throws Exception;
    void addRSSJob(DSRSSJobEntry dsRSSJobEntry, QtsHttpCancelController cancelController) throws Exception;
    void updateRSSJob(DSRSSJobEntry dsRSSJobEntry, QtsHttpCancelController cancelController) throws Exception;
    void removeRSSJob(DSRSSJobEntry dsRSSJobEntry, QtsHttpCancelController cancelController) throws Exception;
    ArrayList<DSRSSFeedEntry> getRSSFeedList(QtsHttpCancelController cancelController) throws Exception;

    /**
     * getAllTaskList pages with an offset and a total, while getTaskList filters by type and state
     * and takes a total but no offset.
     */
    DSTaskInfo getAllTaskList(int offset, int  total, QtsHttpCancelController cancelController) throws Exception;
    DSTaskInfo getTaskList(int taskType, int taskState, int total, QtsHttpCancelController cancelController) throws Exception;
    /**
     * Returns a plain int count for the same type-and-state filter pair that getTaskList takes.
     */
    int getTaskCount(int taskType, int taskState, QtsHttpCancelController cancelController) throws Exception;

    void setTaskPriority(DSTaskEntry dsTaskEntry, int priority, QtsHttpCancelController cancelController) throws Exception;
    /**
     * Each bulk control takes an isAll flag alongside the task list, and how the two combine is
     * left to the implementation. Only pauseTask adds an int pause time.
     */
    void pauseTask(boolean isAll, ArrayList<DSTaskEntry> dsTaskArray, int pauseTime, QtsHttpCancelController cancelController) throws Exception;
    void startTask(boolean isAll, ArrayList<DSTaskEntry> dsTaskArray, QtsHttpCancelController cancelController) throws Exception;
    void stopTask(boolean isAll, ArrayList<DSTaskEntry> dsTaskArray, QtsHttpCancelController cancelController) throws Exception;
    /**
     * removeTask takes two independent flags: one for the downloaded data and one for the torrent
     * file.
     */
    void removeTask(boolean isAll, ArrayList<DSTaskEntry> dsTaskArray, boolean isDeleteData, boolean isDeleteTorrent, QtsHttpCancelController cancelController) throws Exception;
    DSTotalTaskStatus getTotalTaskStatus(QtsHttpCancelController cancelController) throws Exception;
}
