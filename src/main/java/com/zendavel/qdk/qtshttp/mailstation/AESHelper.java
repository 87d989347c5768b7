package com.zendavel.qdk.qtshttp.mailstation;

import org.apache.commons.codec.binary.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts the mail content cached on storage with an AES key that lives only in this process.
 */
public class AESHelper {
    /**
     * The key is made on first use and held only in this static field. Output from one process
     * needs that same key.
     */
    private static SecretKey sKey = null;

    /** Base64 of a random IV followed by the AES/CBC cipher text of data's UTF-8 bytes. */
    public static synchronized String encrypt(String data) throws Exception {
        // synchronized ensures only one key is ever generated, even when threads race.
        if (sKey == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            sKey = generator.generateKey();
        }
        byte[] iv = new byte[16];
        // A fresh IV on each call means the same text never encrypts the same way twice.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, sKey, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
        // Five input bytes pad to 16, so the output is 16 + 16 = 32 bytes, or 44 base64
        // characters.
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return new String(Base64.encodeBase64(out), "UTF-8");
    }
}
