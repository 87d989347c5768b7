/*
 * Builds the request body for editing a broadcast, laid out for Gson. sid and video_id sit at the
 * top level, while auth_type, title, category and auth_user go inside the first element of a data
 * array. The constructor puts exactly one data element in the list, and every delegating accessor
 * reads or writes data.get(0), so that element must stay in place. With Gson's default settings,
 * null fields are left out of the output.
 */
package com.zendavel.mobile.dj2.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EditBroadcastRequestModel {

    private String sid;

    @SerializedName("video_id")
    private String videoId;
    /**
     * Initialized here, before the constructor body runs, so the constructor's add never meets a
     * null list.
     */
    private ArrayList<EditBroadcastRequestModelData> data = new ArrayList<EditBroadcastRequestModelData>();

    public EditBroadcastRequestModel() {
        EditBroadcastRequestModelData editBroadcastRequestModelData = new EditBroadcastRequestModelData();
        data.add(editBroadcastRequestModelData);
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getAuthType() {
        return this.data.get(0).getAuthType();
    }

    public void setAuthType(String authType) {
        this.data.get(0).setAuthType(authType);
    }

    public String getTitle() {
        return this.data.get(0).getTitle();
    }

    public void setTitle(String title) {
        this.data.get(0).setTitle(title);
    }

    public String getCategory() {
        return this.data.get(0).getCategory();
    }

    public void setCategory(String category) {
        this.data.get(0).setCategory(category);
    }

    /**
     * Returns the data element's own list, so adding users to it changes the request directly.
     */
    public ArrayList<String> getAuthUser() {
        return this.data.get(0).getAuthUser();
    }

    public void setAuthUser(ArrayList<String> authUser) {
        this.data.get(0).setAuthUser(authUser);
    }

    /**
     * Private, so only this class creates or reaches the data element; callers change it through
     * the outer accessors.
     */
    private class EditBroadcastRequestModelData {
        @SerializedName("auth_type")
        private String authType;
        private String title;
        private String category;

        /**
         * Starts as an empty list, so a new request serializes auth_user as an empty array instead
         * of leaving it out. After setAuthUser(null), it is omitted.
         */
        @SerializedName("auth_user")
        private ArrayList<String> authUser = new ArrayList<String>();

        public String getAuthType() {
            return authType;
        }

        public void setAuthType(String authType) {
            this.authType = authType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public ArrayList<String> getAuthUser() {
            return authUser;
        }

        public void setAuthUser(ArrayList<String> authUser) {
            this.authUser = authUser;
        }
    }
}
