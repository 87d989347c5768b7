package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

/**
 * The station's version: its build and the build's version string.
 */
public class NASVersionResponse {
    @SerializedName("build")
    private Build build;

    /**
     * Null when the answer has no build key; check it before reading the version.
     */
    public Build getBuild() {
        return build;
    }

    public static class Build {
        @SerializedName("version")
        private String version;

        public String getVersion() {
            return version;
        }
    }
}
