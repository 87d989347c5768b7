package com.lanmetro.common.library.util;

import android.util.Base64;

import java.nio.charset.Charset;

public class QCL_PasswordEncode {

    /** The password as the NAS's login expects it: Base64 of its UTF-8 bytes, on one line. */
    public static String ezEncode(String password) {
        return Base64.encodeToString(password.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
