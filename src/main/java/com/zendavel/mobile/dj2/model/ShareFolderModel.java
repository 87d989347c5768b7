/*
 * Wraps a list of NASShareFolder entries; the list stays null until setNasShareFolders is called,
 * so readers must check it first.
 */
package com.zendavel.mobile.dj2.model;

import java.util.ArrayList;

public class ShareFolderModel {

    private ArrayList<NASShareFolder> nasShareFolders;

    public ArrayList<NASShareFolder> getNasShareFolders() {
        return nasShareFolders;
    }

    public void setNasShareFolders(ArrayList<NASShareFolder> nasShareFolders) {
        this.nasShareFolders = nasShareFolders;
    }
}
