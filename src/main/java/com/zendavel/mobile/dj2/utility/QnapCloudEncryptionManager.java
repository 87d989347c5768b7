package com.zendavel.mobile.dj2.utility;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Packs the token JSON of a cloud sign-in (access and refresh token, expiry, provider) for the
 * station, which reads it back from base64.
 */
public class QnapCloudEncryptionManager {

    public static String encrypt(String rawData) {
        // NO_WRAP keeps the value on one line. A null rawData throws here.
        return Base64.encodeToString(rawData.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
