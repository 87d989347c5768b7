/*
 * Generic Gson envelope that pairs an "apiVersion" string with a "data" payload of type T. Gson
 * fills data as T only when it is given the full parameterized type, such as a TypeToken of
 * ResponseModel of a concrete class.
 */
package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

public class ResponseModel<T> {
    @SerializedName("apiVersion")
    private String apiVersion;

    @SerializedName("data")
    private T data;

    public ResponseModel() {

    }

    public String getApiVersion() {
        return apiVersion;
    }

    public T getData() {
        return data;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setData(T data) {
        this.data = data;
    }
}
