package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A page of a channel's broadcast history, with the paging info and the path of the next page.
 */
public class BroadcastHistoryResponse {
    /**
     * Null when the reply lacks the key, so callers must check before iterating.
     */
    @SerializedName("items")
    private ArrayList<BroadcastHistory> items;
    @SerializedName("pageInfo")
    private PageInfo pageInfo;
    /**
     * Null when the reply has no such key.
     */
    @SerializedName("nextPage")
    private String nextPage;

    public ArrayList<BroadcastHistory> getItems() {
        return items;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public String getNextPage() {
        return nextPage;
    }
}
