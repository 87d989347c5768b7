package com.zendavel.mobile.dj2.utility;

/**
 * Marks the classes that run the station's API calls.
 */
public interface AppConstants {
}
