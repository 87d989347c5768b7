/*
 * Hashes a string's bytes, taken in the platform default charset, with SHA-1 or SHA-256 and
 * returns the digest as hex text built by formatting each byte with "%x". Both methods return an
 * empty string when the digest algorithm can't be obtained.
 */
package com.nostra13.universalimageloader.cache.disc.naming;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

public class HashUtil {
	
	public static String computeSha1HexString(String sha1Input){
		String sha1OutputHexString = "";
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA1");
			sha1.update(sha1Input.getBytes());
		    byte[] sha1OutputHashByteArray = sha1.digest();	     
		    Formatter hexFormatter = new Formatter();
		    for(byte b : sha1OutputHashByteArray){
				// Every byte is formatted into the same Formatter, so its toString() gives the hex
				// of the whole digest joined in byte order.
				hexFormatter.format("%x", b);
			}
		    sha1OutputHexString = hexFormatter.toString();
		    hexFormatter.close(); 	    
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	    return sha1OutputHexString;
	}
	
	public static String computeSha256HexString(String input){
		String output = "";
		try {
			MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
			sha256.update(input.getBytes());
		    byte[] sha256OutputHashByteArray = sha256.digest();	     
		    Formatter hexFormatter = new Formatter();
		    for(byte b : sha256OutputHashByteArray){
				hexFormatter.format("%x", b);
			}
		    output = hexFormatter.toString();
		    hexFormatter.close(); 	    
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	    return output;
	}
}
