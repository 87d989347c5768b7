package com.lanmetro.common.library.boxremoteserver;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class QCL_TasEncryptionUtil {
	
	private static final String TAG = "TasEncryptionHelper";

	/**
	 * Encrypt text to string which can be a part of URL directly.
	 * @param plain
	 * 			Plain text without encryption.
	 * @return Ciphertext with hexadecimal encoding which converted from ciphertext byte[],
	 * 			or null if encryption fails.
	 */
	public static String encrypt(String plain) {
		try{
			Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
			plain = bin2hex(cipher.doFinal(plain.getBytes("UTF8")));
		} catch (Exception ex) {
			Log.e(TAG, "Failed to encrypt: " + ex.getMessage());
			return null;
		}
			
		return plain;
	}
	
	/**
	 * Decrypt hexadecimal text to plain.
	 * @param secret
	 * 			Ciphertext with hexadecimal encoding converted from ciphertext byte[].
	 * @return Plain text without encryption, or the given text if decryption fails.
	 */
	public static String decrypt(String secret) {
		try{
			byte[] encrypted = hex2bin(secret);
			Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
			secret = new String(cipher.doFinal(encrypted), "UTF8");
		} catch (Exception ex) {
			Log.e(TAG, "Failed to decrypt: " + ex.getMessage());
		}
		return secret;
	}
	
	private static Cipher getCipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES");
        cipher.init(mode, getSecretKey());
        
        return cipher; 
	}
	
	@TargetApi(9)
	private static SecretKey getSecretKey() throws Exception {
		DESKeySpec keySpec = new DESKeySpec(Arrays.copyOf(Build.SERIAL.getBytes("UTF8"), 8));  
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");  
		SecretKey key = factory.generateSecret(keySpec);
		
		return key;
	}
	
	private static String bin2hex(byte[] bin) {
		StringBuffer sb = new StringBuffer();
	    for (int i = 0; i < bin.length; i++)
	    	sb.append(String.format("%02x", bin[i]));

	    return sb.toString();
	}
	
	private static byte[] hex2bin(String hex) {
		if ((hex.length() % 2) != 0)
	        throw new IllegalArgumentException("Illegal length of hex string: " + hex.length());

	    byte[] bin = new byte[hex.length() / 2];
	    int off = 0;
	    for (int i = 0; i < hex.length();) {
	        int v = Integer.valueOf(hex.substring(i, i + 2), 16);
	        bin[off++] = (byte)(v & 0xFF);
	        i += 2;
	    }

	    return bin;
	}
}
