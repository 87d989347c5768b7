package com.zendavel.mobile.dj2.apimodels;

import java.util.ArrayList;

/**
 * One page of the channel's scheduled broadcasts: the items, the path of the next page (empty on the
 * last page) and the page info with the total count.
 */
public class BroadcastScheduleResponse {
    /**
     * No SerializedName here, so Gson reads each field under its own name; renaming a field
     * changes the key it reads.
     */
    private ArrayList<BroadcastSchedule> items;
    private String nextPage;
    private PageInfo pageInfo;

    public ArrayList<BroadcastSchedule> getItems() {
        return items;
    }

    public String getNextPage() {
        return nextPage;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
