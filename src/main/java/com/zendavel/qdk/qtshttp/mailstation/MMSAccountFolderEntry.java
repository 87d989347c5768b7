/*
 * Describes one mail folder by name, display name and two integer sizes; only the folder name and
 * the size can be read back.
 */
package com.zendavel.qdk.qtshttp.mailstation;

public class MMSAccountFolderEntry {
    private String folderName = "";
    private String displayName = "";
    private int size;
    private int unReadSize;

    public void setFolderName(String folderName) { this.folderName = folderName; }
    /**
     * The setter is spelled setDisplayNam, and displayName has no getter, so this value is
     * write-only.
     */
    public void setDisplayNam(String displayName) { this.displayName = displayName; }
    public void setSize(int size) { this.size = size; }
    public void setUnReadSize(int unReadSize) { this.unReadSize = unReadSize; }
    public String getFolderName() { return folderName; }
    public int getSize() { return size; }
}
