/*
 * Carries summary counters for the whole task list, plus aggregate download and upload rates, as a
 * plain bean whose setters store values without checks.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

public class DSTotalTaskStatus
{
    /**
     * Nothing keeps allCount equal to urlCount plus btCount, or to activeCount plus inactiveCount.
     * Each counter is stored on its own, so a partly filled object reports 0 for any counter that
     * was never set.
     */
    private int allCount;
    private int urlCount;
    private int btCount;

    private int activeCount;
    private int inactiveCount;

    /**
     * These counts line up by name with TASK_STATE_DOWNLOADING through TASK_STATE_COMPLETED in
     * DownloadStationDefineValue, but no code here links them.
     */
    private int downloadingCount;
    private int pausedCount;
    private int stoppedCount;
    private int completedCount;

    /**
     * The rates are ints, unlike the double sizes in DSTaskEntry, and no unit is fixed here.
     */
    private int downloadRate;
    private int uploadRate;

    public int getAllCount() {
        return allCount;
    }
    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }
    public int getUrlCount() {
        return urlCount;
    }
    public void setUrlCount(int urlCount) {
        this.urlCount = urlCount;
    }
    public int getBtCount() {
        return btCount;
    }
    public void setBtCount(int btCount) {
        this.btCount = btCount;
    }
    public int getActiveCount() {
        return activeCount;
    }
    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }
    public int getInactiveCount() {
        return inactiveCount;
    }
    public void setInactiveCount(int inactiveCount) {
        this.inactiveCount = inactiveCount;
    }
    public int getDownloadingCount() {
        return downloadingCount;
    }
    public void setDownloadingCount(int downloadingCount) {
        this.downloadingCount = downloadingCount;
    }
    public int getPausedCount() {
        return pausedCount;
    }
    public void setPausedCount(int pausedCount) {
        this.pausedCount = pausedCount;
    }
    public int getStoppedCount() {
        return stoppedCount;
    }
    public void setStoppedCount(int stoppedCount) {
        this.stoppedCount = stoppedCount;
    }
    public int getCompletedCount() {
        return completedCount;
    }
    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }
    public int getDownloadRate() {
        return downloadRate;
    }
    public void setDownloadRate(int downloadRate) {
        this.downloadRate = downloadRate;
    }
    public int getUploadRate() {
        return uploadRate;
    }
    public void setUploadRate(int uploadRate) {
        this.uploadRate = uploadRate;
    }

}
