package com.lanmetro.common.library.util;

import java.security.MessageDigest;

public class QCL_MD5 {

    /** The MD5 digest of data as lower-case hex, or "" when it can't be computed. */
    public static String getMD5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
