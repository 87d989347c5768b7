/*
 * Simple XML binding for a Datalist element. Each FileItem child is collected into one list of
 * BroadcastHistoryFileItemModel.
 */
package com.zendavel.mobile.dj2.model;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Datalist")
public class BroadcastHistoryDataListModel {

    /**
     * inline = true means the FileItem elements sit directly inside Datalist with no wrapping
     * element. The entry name comes from the item class's FileItem root. With required = false the
     * field stays null when no item appears, so callers must check for null before iterating.
     */
    @ElementList(required = false, inline = true)
    ArrayList<BroadcastHistoryFileItemModel> broadcastHistoryFileItemModelArrayList;

    public ArrayList<BroadcastHistoryFileItemModel> getBroadcastHistoryFileItemModelArrayList() {
        return broadcastHistoryFileItemModelArrayList;
    }

    public void setBroadcastHistoryFileItemModelArrayList(ArrayList<BroadcastHistoryFileItemModel> broadcastHistoryFileItemModelArrayList) {
        this.broadcastHistoryFileItemModelArrayList = broadcastHistoryFileItemModelArrayList;
    }

}
