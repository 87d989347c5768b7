/*
 * Pairs a folder's name with its path, both starting as empty strings and returned exactly as set.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

public class DSFolderEntry {
    private String name = "";
    private String path = "";

    public void setName(String name) { this.name = name; }
    public void setPath(String path) { this.path = path; }
    public String getName() { return name; }
    public String getPath() { return path; }
}
