/*
 * Gson fills the list from the "categories" key. The getter returns null when that key is absent.
 */
package com.zendavel.mobile.dj2.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The station's list of broadcast categories.
 */
public class CategoryResponse {
    @SerializedName("categories")
    private ArrayList<Category> categories;

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
