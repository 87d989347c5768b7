/*
 * Gson fills these fields from the keys named in @SerializedName, or code fills them through the
 * setters. Only the email can be read back. Serializable lets it travel inside a CloudStream.
 */
package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The social account of a cloud-stream profile.
 */
public class Account implements Serializable {
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("email")
    private String email;
    @SerializedName("name")
    private String name;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }
}
