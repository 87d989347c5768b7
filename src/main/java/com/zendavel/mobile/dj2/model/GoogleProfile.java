package com.zendavel.mobile.dj2.model;

/**
 * The Google profile of the user choosing contacts for a private broadcast.
 */
public class GoogleProfile {
}
