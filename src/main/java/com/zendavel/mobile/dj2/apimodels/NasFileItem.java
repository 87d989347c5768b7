package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a NAS folder listing: a folder or a video file, with its full path and the index
 * (hashed id) the station knows it by. Listings sort folders first, then by path.
 */
public class NasFileItem implements Comparable<NasFileItem> {
    @SerializedName("isFolder")
    private boolean folder;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("index")
    private String index;

    public boolean isFolder() {
        return folder;
    }

    public String getFullName() {
        return fullName;
    }

    public String getIndex() {
        return index;
    }

    @Override
    public int compareTo(NasFileItem other) {
        // Folders come before files, whatever their names.
        if (folder != other.folder) {
            return folder ? -1 : 1;
        }
        // Case is ignored, so "b" sorts after "A". String.valueOf turns a null name into "null",
        // so a missing fullName sorts as that word instead of throwing.
        return String.valueOf(fullName).compareToIgnoreCase(String.valueOf(other.fullName));
    }
}
