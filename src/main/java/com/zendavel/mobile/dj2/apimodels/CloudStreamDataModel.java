package com.zendavel.mobile.dj2.apimodels;

/**
 * The common part of a channel's cloud-stream data.
 */
public class CloudStreamDataModel {
}
