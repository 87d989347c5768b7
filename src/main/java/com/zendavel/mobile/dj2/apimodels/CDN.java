/*
 * Gson model for a CDN lookup result: a code and message, the CDN provider and address, and the
 * protocol, address and port of the origin. Snake_case JSON keys map to snake_case fields, but the
 * getters and setters use camelCase names. The class is Serializable, and CDNResponse wraps it as
 * its result.
 */
package com.zendavel.mobile.dj2.apimodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CDN implements Serializable {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("cdn_provider")
    private String cdn_provider;
    @SerializedName("cdn_address")
    private String cdn_address;
    @SerializedName("original_protocol")
    private String original_protocol;
    @SerializedName("original_address")
    private String original_address;
    /**
     * The port arrives as a string, so callers must convert it before using it as a number.
     */
    @SerializedName("original_port")
    private String original_port;

    /*
     * Get method
     * */
    public int getCode() {
        // This is 0 when the "code" key is absent.
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getCdnProvider() {
        return cdn_provider;
    }

    public String getCdnAddress() {
        return cdn_address;
    }

    public String getOriginalProtocol() {
        return original_protocol;
    }

    public String getOriginalAddress() {
        return original_address;
    }

    public String getOriginalPort() {
        return original_port;
    }

    /*
     * Set method
     * */
    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The parameter keeps the JSON-style name, but it is stored into the matching field.
     */
    public void setCdnProvider(String cdn_provider) {
        this.cdn_provider = cdn_provider;
    }

    public void setCdnAddress(String cdn_address) {
        this.cdn_address = cdn_address;
    }

    public void setOriginalProtocol(String original_protocol) {
        this.original_protocol = original_protocol;
    }

    public void setOriginalAddress(String original_address) {
        this.original_address = original_address;
    }

    public void setOriginalPort(String original_port) {
        this.original_port = original_port;
    }
}
