package com.zendavel.mobile.dj2.apimodels;

/**
 * The state of one broadcast of a channel, as the station reports it.
 */
public class BroadcastStatusResponse {
}
