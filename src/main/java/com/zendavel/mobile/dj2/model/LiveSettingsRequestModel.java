package com.zendavel.mobile.dj2.model;

/**
 * The body that saves a channel's live broadcast area settings.
 */
public class LiveSettingsRequestModel {
}
