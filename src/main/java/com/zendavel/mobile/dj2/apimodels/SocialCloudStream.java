package com.zendavel.mobile.dj2.apimodels;

/**
 * The body that adds a social-network cloud-stream account to a channel.
 */
public class SocialCloudStream {
}
