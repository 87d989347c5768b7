package com.lanmetro.common.library.parser;

import com.lanmetro.debugtools.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a JSON object and gives its members by name.
 */
public class QCL_JsonParser {

    private JSONObject jsonObject;

    /**
     * Invalid JSON leaves jsonObject null, so every getter returns null.
     */
    public QCL_JsonParser(String json) {
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /** The member tagName as text, or null when the object has no such member. */
    public String getTagValue(String tagName) {
        if (jsonObject == null)
            return null;
        // A member that is not a string, such as a number or boolean, comes back as its text.
        return jsonObject.optString(tagName, null);
    }

    /** The member tagName as an array, or null when it is missing or no array. */
    public JSONArray getJsonArray(String tagName) {
        if (jsonObject == null)
            return null;
        // Also null when the member exists but is not an array.
        return jsonObject.optJSONArray(tagName);
    }
}
