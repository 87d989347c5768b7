/*
 * Holds transfer summary counts as strings and a formatted transfer rate for display. Null
 * constructor arguments leave a field at "". getInQueueCount parses the stored counts, so it needs
 * numeric strings.
 */
package com.zendavel.mobile.dj2.backgroundtask.utility;

import com.zendavel.mobile.dj2.utility.FileSizeConvert;

/**
 * This class implements a data storage object for transmission summary.
 */

public class SummaryInfo {
    private String mTotalCount = "";
    private String mCompletedCount = "";
    private String mFailedCount = "";
    private String mIncompleteCount = "";
    private String mTransferRate = "";

    public SummaryInfo() {
    }

    public SummaryInfo(String totalCount, String completedCount, String failedCount, String incompleteCount, String transRate) {
        if (totalCount != null) mTotalCount = totalCount;
        if (completedCount != null) mCompletedCount = completedCount;
        if (failedCount != null) mFailedCount = failedCount;
        if (incompleteCount != null) mIncompleteCount = incompleteCount;
        if( transRate!= null ){
            // The rate string is parsed as a float and truncated to a long before formatting; for
            // example "1536.9" becomes 1536, is passed to FileSizeConvert, and "/s" is appended. A
            // non-numeric string throws NumberFormatException from the constructor.
            long tRate = (long)Float.parseFloat(transRate);
            mTransferRate = FileSizeConvert.convertToStringRepresentation(tRate) + "/s";
        }
    }

    public String getTotalCount() {
        return mTotalCount;
    }

    public String getCompletedCount() {
        return mCompletedCount;
    }

    public String getFailedCount() {
        return mFailedCount;
    }

    public String getIncompleteCount() {
        return mIncompleteCount;
    }

    public String getTransferRate() {
        return mTransferRate;
    }

    /**
     * In-queue equals total minus completed minus failed; for example "10", "6" and "1" give "3".
     * The incomplete count is not used. If any of the three counts is still "", as after the
     * no-argument constructor, Integer.valueOf throws NumberFormatException.
     */
    public String getInQueueCount() {
        int totalCount = Integer.valueOf(mTotalCount);
        int completedCount = Integer.valueOf(mCompletedCount);
        int failedCount = Integer.valueOf(mFailedCount);
        int inQueueCount = totalCount - completedCount - failedCount;

        return Integer.toString(inQueueCount);
    }
}
