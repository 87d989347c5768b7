package com.zendavel.mobile.dj2.backgroundtask.model;

/**
 * One file the user asked to download: its name, title, NAS path (the download URL), the folder it
 * is shown under, its size and its thumbnail URL.
 */
public class FileModel {
    /**
     * Nothing is checked: an unset string stays null and an unset size stays 0.
     */
    private String fileName;
    private String fileTitle;
    /**
     * Used as the download URL, so it must stay the full NAS path. displayPath is only the folder
     * shown to the user.
     */
    private String filePath;
    private String displayPath;
    private long fileSize;
    private String imagePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDisplayPath() {
        return displayPath;
    }

    public void setDisplayPath(String displayPath) {
        this.displayPath = displayPath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
