package com.zendavel.mobile.dj2.model;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An error message from a request, read from JSON ({"message": …}) or XML (&lt;message&gt;).
 */
@Root(strict = false)
public class MessageModel {
    /**
     * One field serves both parsers: Gson reads the JSON key and Simple XML the element. If either
     * is absent, the message is null.
     */
    @SerializedName("message")
    @Element(name = "message", required = false)
    private String message;

    public String getMessage() {
        return message;
    }
}
