/*
 * Records a file's name, path and integer upload status; only the name has a getter, so the path
 * and the status are write-only here.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

public class DSFileInfo {
    private String name = "";
    private String path = "";
    private int uploadStatus;

    public void setName(String name) { this.name = name; }
    public void setPath(String path) { this.path = path; }
    public void setUploadStatus(int uploadStatus) { this.uploadStatus = uploadStatus; }
    public String getName() { return name; }
}
