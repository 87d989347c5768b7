/*
 * Pairs one VSMediaCount with a list of VSMediaEntry items; the constructor creates both, so
 * getters return non-null values until a setter replaces them, possibly with null.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import java.util.ArrayList;

public class VSMediaInfo {

    private VSMediaCount mediaCount;
    private ArrayList<VSMediaEntry> list;

    public VSMediaInfo() {
        this.list = new ArrayList<>();
        this.mediaCount = new VSMediaCount();
    }

    public VSMediaCount getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(VSMediaCount mediaCount) {
        this.mediaCount = mediaCount;
    }

    public ArrayList<VSMediaEntry> getList() {
        return list;
    }

    public void setList(ArrayList<VSMediaEntry> list) {
        this.list = list;
    }

}
