/*
 * Simple XML binding for a Datalist element. Its child entries are read inline, with no wrapper
 * element, into a list of FileItemModel, and the list stays null when no entry is present.
 */
package com.zendavel.mobile.dj2.model;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Datalist")
public class DataList {
    @ElementList(required = false, inline = true)
    ArrayList<FileItemModel> fileItemModels;

    public ArrayList<FileItemModel> getFileItemModels() {
        return fileItemModels;
    }

    public void setFileItemModels(ArrayList<FileItemModel> fileItemModels) {
        this.fileItemModels = fileItemModels;
    }
}
