/*
 * Holds one download task's fields as a plain mutable bean: each private field has a getter that
 * returns it and a setter that overwrites it, with no validation, conversion or cross-field
 * checks. Timestamps are kept as unparsed strings, sizes and the share value as doubles, and
 * rates, counts, state and error as ints. Until a setter runs, strings read as null, numbers as 0
 * and the folder flag as false, so a caller cannot tell an unset field from a genuine zero.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

public class DSTaskEntry
{
    /**
     * The time fields (activity, create, finish, start, wakeup) are stored exactly as given, so
     * any parsing or time zone handling is left to whoever reads the string.
     */
    private String activityTime;
    /**
     * Category is a bare int: DownloadStationDefineValue declares TASK_CATEGORY_URL as 0 and
     * TASK_CATEGORY_BT as 1, but the setter accepts any value.
     */
    private int category;
    private int totalChooseFile;
    private String comment;
    private String createTime;
    /**
     * Sizes are doubles, so very large byte counts keep their magnitude but lose exact integer
     * precision above 2^53.
     */
    private double doneSize;
    private int downloadRate;
    private double downloadSize;
    private int error;
    private int eta;
    private String finishTime;
    private boolean isFolder;
    private String destFolder;
    private String path;
    private int peers;
    private int priority;
    private int progress;
    private int seeds;
    private double share;
    private double size;
    private String source;
    /**
     * Stored as given. DownloadStationDefineValue has both TASK_STATE_* and FEED_TASK_STATE_*
     * codes, and their numbers overlap: 2 means downloading in one group and stopped in the other.
     * A reader must know which scheme produced the value.
     */
    private int taskState;
    private String startTime;
    private double totalDownladSize;
    private String tempFolder;
    private int totalFileCount;
    private double totalUploadSize;
    private int uid;
    private int uploadRate;
    private String username;
    private double uploadSize;
    private String wakeupTime;
    /**
     * The task identifier is a String. The class does not override equals, so two entries for the
     * same task compare by reference unless callers compare their IDs.
     */
    private String taskID;
    private String sourceName;

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getActivityTime() {
        return activityTime;
    }
    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }
    public int getCategory() {
        return category;
    }
    public void setCategory(int category) {
        this.category = category;
    }
    public int getTotalChooseFile() {
        return totalChooseFile;
    }
    public void setTotalChooseFile(int totalChooseFile) {
        this.totalChooseFile = totalChooseFile;
    }
    public String getComment() {
        return comment;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }
    public String getCreateTime() {
        return createTime;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public double getDoneSize() {
        return doneSize;
    }
    public void setDoneSize(double doneSize) {
        this.doneSize = doneSize;
    }
    public int getDownloadRate() {
        return downloadRate;
    }
    public void setDownloadRate(int downloadRate) {
        this.downloadRate = downloadRate;
    }
    public double getDownloadSize() {
        return downloadSize;
    }
    public void setDownloadSize(double downloadSize) {
        this.downloadSize = downloadSize;
    }
    public int getError() {
        return error;
    }
    public void setError(int error) {
        this.error = error;
    }
    public int getEta() {
        return eta;
    }
    public void setEta(int eta) {
        this.eta = eta;
    }
    public String getFinishTime() {
        return finishTime;
    }
    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }
    /**
     * The getter uses the boolean is-prefix form while the setter keeps the full field name. Bean
     * introspection therefore sees them as two properties, folder and isFolder.
     */
    public boolean isFolder() {
        return isFolder;
    }
    public void setIsFolder(boolean isFolder) {
        this.isFolder = isFolder;
    }
    public String getDestFolder() {
        return destFolder;
    }
    public void setDestFolder(String destFolder) {
        this.destFolder = destFolder;
    }
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public int getPeers() {
        return peers;
    }
    public void setPeers(int peers) {
        this.peers = peers;
    }
    public int getPriority() {
        return priority;
    }
    public void setPriority(int priority) {
        this.priority = priority;
    }
    public int getProgress() {
        return progress;
    }
    public void setProgress(int progress) {
        this.progress = progress;
    }
    public int getSeeds() {
        return seeds;
    }
    public void setSeeds(int seeds) {
        this.seeds = seeds;
    }
    public double getShare() {
        return share;
    }
    public void setShare(double share) {
        this.share = share;
    }
    public double getSize() {
        return size;
    }
    public void setSize(double size) {
        this.size = size;
    }
    public String getSource() {
        return source;
    }
    public void setSource(String source) {
        this.source= source;
    }
    public int getTaskState() {
        return taskState;
    }
    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public String getStartTime() {
        return startTime;
    }
    public void setStartTime(String startTime) {
        this.startTime= startTime;
    }
    /**
     * totalDownladSize, downloadSize and doneSize are three independent doubles. No method relates
     * them, so each has to be set separately.
     */
    public double getTotalDownladSize() {
        return totalDownladSize;
    }
    public void setTotalDownladSize(double totalDownladSize) {
        this.totalDownladSize = totalDownladSize;
    }
    public String getTempFolder() {
        return tempFolder;
    }
    public void setTempFolder(String tempFolder) {
        this.tempFolder= tempFolder;
    }
    public int getTotalFileCount() {
        return totalFileCount;
    }
    public void setTotalFileCount(int totalFileCount) {
        this.totalFileCount = totalFileCount;
    }
    public double getTotalUploadSize() {
        return totalUploadSize;
    }
    public void setTotalUploadSize(double totalUploadSize) {
        this.totalUploadSize= totalUploadSize;
    }
    public int getUid() {
        return uid;
    }
    public void setUid(int uid) {
        this.uid = uid;
    }
    public int getUploadRate() {
        return uploadRate;
    }
    public void setUploadRate(int uploadRate) {
        this.uploadRate = uploadRate;
    }
    public String getUsername() {
        return username;

    }
    public void setUsername(String username) {
        this.username = username;
    }
    public double getUploadSize() {
        return uploadSize;
    }
    public void setUploadSize(double uploadSize) {
        this.uploadSize = uploadSize;
    }
    public String getWakeupTime() {
        return wakeupTime;
    }
    public void setWakeupTime(String wakeupTime) {
        this.wakeupTime = wakeupTime;
    }

    /**
     * sourceName is kept apart from source; neither is derived from the other, and each has its
     * own setter.
     */
    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
