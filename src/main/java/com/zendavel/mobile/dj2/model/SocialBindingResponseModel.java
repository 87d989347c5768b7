/*
 * Gson reads the "data" array into GoogleBindingModel entries; the list is null when "data" is
 * absent.
 */
package com.zendavel.mobile.dj2.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The social (Google) accounts bound to a channel.
 */
public class SocialBindingResponseModel {
    @SerializedName("data")
    private ArrayList<GoogleBindingModel> data;

    public ArrayList<GoogleBindingModel> getData() {
        return data;
    }

    /**
     * One bound Google account: its id, display name, email address and avatar string, read-only
     * after Gson fills them.
     */
    public static class GoogleBindingModel {
        @SerializedName("id")
        private String id;
        @SerializedName("displayName")
        private String displayName;
        @SerializedName("emailAddress")
        private String emailAddress;
        @SerializedName("avatar")
        private String avatar;

        public String getId() {
            return id;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getEmailAddress() {
            return emailAddress;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
