/*
 * Holds the result of a NAS file listing: a status, a non-negative total and a list of file items.
 * The class keeps its own list and copies the given items into it, either replacing or appending.
 */
package com.zendavel.qdk.qtshttp.mailstation;

import com.lanmetro.common.library.datastruct.QCL_FileItem;

import java.util.ArrayList;

public class MMSNASFileInfo {
    private int status = 0;
    private int total = 0;

    /**
     * Package-visible and null until setNasFileList or addNasFileList first builds it.
     */
    ArrayList<QCL_FileItem> nasFileList = null;

    public MMSNASFileInfo() {
        status = 0;
        total = 0;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        // A negative total is ignored, so the previous value, 0 at first, stays.
        if (total >= 0) {
            this.total = total;
        }
    }

    public ArrayList<QCL_FileItem> getNasFileList() {
        return nasFileList;
    }

    public void setNasFileList(ArrayList<QCL_FileItem> nasFileList) {
        // Copies the given items into this object's own list, clearing it first, so later changes
        // to the caller's list do not show here.
        if (this.nasFileList==null) {
            this.nasFileList = new ArrayList<QCL_FileItem>();
        }
        else {
            this.nasFileList.clear();
        }

        if (this.nasFileList != null) {
            this.nasFileList.addAll(nasFileList);
        }
    }
    /**
     * Unlike setNasFileList, this keeps the current items and appends: two calls with 3 and 2
     * items leave 5.
     */
    public void addNasFileList(ArrayList<QCL_FileItem> nasFileList) {
        if (this.nasFileList==null) {
            this.nasFileList = new ArrayList<QCL_FileItem>();
        }

        if (this.nasFileList != null) {
            this.nasFileList.addAll(nasFileList);
        }
    }
}
