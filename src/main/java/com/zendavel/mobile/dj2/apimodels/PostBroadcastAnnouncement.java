package com.zendavel.mobile.dj2.apimodels;

/**
 * The body that posts or edits a channel announcement.
 */
public class PostBroadcastAnnouncement {
}
