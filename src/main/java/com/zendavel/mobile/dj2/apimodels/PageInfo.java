package com.zendavel.mobile.dj2.apimodels;

/**
 * The paging part of a list answer: how many results the whole list holds.
 */
public class PageInfo {
    /**
     * Read under "totalResults"; 0 when the key is missing.
     */
    private int totalResults;

    public int getTotalResults() {
        return totalResults;
    }
}
