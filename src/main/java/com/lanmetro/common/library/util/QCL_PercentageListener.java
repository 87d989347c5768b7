package com.lanmetro.common.library.util;

/**
 * The interface allows the system to notify the user about the progress.
 */
public interface QCL_PercentageListener {

    /**
     * Notifies the progress.
     *
     * @param value The progress value.
     */
    public void notifyProgress(int value);

    /**
     * Notifies the file information.
     *
     * @param size The file size.
     */
    public void notifyInfo(long size);

    /**
     * Notifies the data transfer speed.
     *
     * @param size The average data transfer speed.
     */
    public void notifyAverageSpeed(float size);

}
