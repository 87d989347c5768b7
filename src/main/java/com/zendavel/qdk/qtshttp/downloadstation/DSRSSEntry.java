/*
 * RSS entry that adds a destination folder and a temporary folder, both empty by default, to
 * DSRSSBase.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

public class DSRSSEntry extends DSRSSBase{
    private String moveFolder = "";
    private String tempFolder = "";

    public DSRSSEntry(){
        super();
    }

    /**
     * The dest-folder accessors read and write the moveFolder field.
     */
    public String getDestFolder() {
        return moveFolder;
    }

    public void setDestFolder(String destFolder) {
        this.moveFolder = destFolder;
    }

    public String getTempFolder() {
        return tempFolder;
    }

    public void setTempFolder(String tempFolder) {
        this.tempFolder = tempFolder;
    }

}
