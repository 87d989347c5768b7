package com.zendavel.mobile.dj2.utility;

import android.media.CamcorderProfile;

import java.util.ArrayList;

/**
 * The video sizes the device's back camera can record for a live broadcast.
 */
public class VideoParamUtils {

    /**
     * The order here sets the order of the result, largest first.
     */
    private static final int[] QUALITIES = {
            CamcorderProfile.QUALITY_1080P, CamcorderProfile.QUALITY_720P, CamcorderProfile.QUALITY_480P
    };

    /**
     * Each entry is {width, height, frame rate}, largest first; empty when the camera offers none
     * of them.
     */
    public static ArrayList<Integer[]> fetchSupportedResolutions() {
        ArrayList<Integer[]> resolutions = new ArrayList<>();
        for (int quality : QUALITIES) {
            // Checked first so that only profiles this camera offers are read.
            if (CamcorderProfile.hasProfile(quality)) {
                CamcorderProfile profile = CamcorderProfile.get(quality);
                // Each entry must keep the {width, height, frame rate} order that readers index
                // by.
                resolutions.add(new Integer[]{profile.videoFrameWidth, profile.videoFrameHeight, profile.videoFrameRate});
            }
        }
        return resolutions;
    }
}
