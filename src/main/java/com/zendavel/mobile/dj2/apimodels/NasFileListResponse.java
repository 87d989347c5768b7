package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A page of a NAS folder's entries, with the paging info and the path of the next page.
 */
public class NasFileListResponse {
    /**
     * Null, not empty, when the answer has no items key.
     */
    @SerializedName("items")
    private ArrayList<NasFileItem> items;
    @SerializedName("pageInfo")
    private PageInfo pageInfo;
    /**
     * Null when the key is missing, so test for both null and empty before asking for another
     * page.
     */
    @SerializedName("nextPage")
    private String nextPage;

    public ArrayList<NasFileItem> getItems() {
        return items;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public String getNextPage() {
        return nextPage;
    }
}
