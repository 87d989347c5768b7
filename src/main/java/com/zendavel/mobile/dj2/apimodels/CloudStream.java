package com.zendavel.mobile.dj2.apimodels;

/**
 * A cloud-stream (restream) profile of a channel.
 */
public class CloudStream {
}
