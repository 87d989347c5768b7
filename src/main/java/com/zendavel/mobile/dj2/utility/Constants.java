package com.zendavel.mobile.dj2.utility;

/**
 * Intent extra keys and values passed between the app's screens.
 */
public class Constants {
    /**
     * Each value must match on the screen that puts the extra and the screen that reads it.
     */
    public static final String PRIVACY = "privacy";
    public static final String PRIVATE_SPECIFIC_NAS_USERS = "private_specific_nas_users";
    public static final String SELECTED_VIDEO_PATH_FOR_SCHEDULE = "selected_video_path_for_schedule";
    public static final String SELECTED_VIDEO_HASHED_ID = "selected_video_hashed_id";
}
