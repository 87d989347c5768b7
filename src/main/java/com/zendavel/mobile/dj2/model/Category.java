/*
 * Gson fills the station's "id" and "name" into this read-only pair. An absent key leaves 0 or
 * null.
 */
package com.zendavel.mobile.dj2.model;

import com.google.gson.annotations.SerializedName;

/**
 * A broadcast category of the station.
 */
public class Category {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
