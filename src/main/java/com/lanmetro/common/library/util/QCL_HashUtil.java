/*
 * Hashes a string with SHA-1 or SHA-256 and writes the digest bytes as hexadecimal text through a
 * Formatter, returning an empty string if the algorithm is unavailable.
 */
package com.lanmetro.common.library.util;

import com.lanmetro.debugtools.DebugLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

public class QCL_HashUtil {
	public static String computeSha1HexString(String sha1Input) {
        String sha1OutputHexString = "";
        try {
            MessageDigest sha1InputDigest = MessageDigest.getInstance("SHA1");
            // getBytes uses the platform default charset, so the same text can hash differently
            // where that charset differs; a null input throws NullPointerException, which is not
            // caught.
            sha1InputDigest.update(sha1Input.getBytes());
            byte[] sha1OutputHashByteArray = sha1InputDigest.digest();
            Formatter sha1OutputHashFormatter = new Formatter();
            DebugLog.log("sha1OutputHashByteArray.length: " + sha1OutputHashByteArray.length);
            for(byte b : sha1OutputHashByteArray){
                sha1OutputHashFormatter.format("%x", b);
            }
            sha1OutputHexString = sha1OutputHashFormatter.toString();
            sha1OutputHashFormatter.close();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sha1OutputHexString;
	}

    public static String computeSha256HexString(String input) {
        String sha256OutputHexString = "";
        try {
            MessageDigest sha256InputDigest = MessageDigest.getInstance("SHA-256");
            // Same steps as computeSha1HexString but with "SHA-256", giving a 32-byte digest
            // instead of 20; the logged length shows which.
            sha256InputDigest.update(input.getBytes());
            byte[] sha1OutputHashByteArray = sha256InputDigest.digest();
            Formatter sha1OutputHashFormatter = new Formatter();
            DebugLog.log("sha1OutputHashByteArray.length: " + sha1OutputHashByteArray.length);
            for(byte b : sha1OutputHashByteArray){
                sha1OutputHashFormatter.format("%x", b);
            }
            sha256OutputHexString = sha1OutputHashFormatter.toString();
            sha1OutputHashFormatter.close();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sha256OutputHexString;
    }

}
