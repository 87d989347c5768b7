/*
 * Mutable holder for one subtitle: a file name that starts empty and an int type that starts at 0.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

public class VSSubtitleEntry {
    private String fileName = "";
    private int type;

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public void setType(int type) { this.type = type; }
    public int getType() { return type; }
}
