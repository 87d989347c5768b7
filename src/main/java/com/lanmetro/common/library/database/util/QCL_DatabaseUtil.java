package com.lanmetro.common.library.database.util;

import org.apache.commons.codec.binary.Base64;

public class QCL_DatabaseUtil {
	/**
	 * Base64-encodes the password when securityVersion is 1; otherwise returns it unchanged.
	 */
	public static String passwordEncode(String password, int securityVersion) {
		String encodePassword = password;
		if (password != null && !password.equals("")) {
			// Only version 1 is encoded, using the platform default charset for the bytes.
			if ( securityVersion == 1 ) {
				Base64 base64 = new Base64();
				encodePassword = new String(base64.encode(password.getBytes()));
			}
		}
		return encodePassword;
	}

	/**
	 * Base64-decodes the password when securityVersion is 1; otherwise returns it unchanged.
	 */
	public static String passwordDecode(String password, int securityVersion) {
		String decodePassword = password;
		if (password != null && !password.equals("")) {
			if ( securityVersion == 1 ) {
				Base64 base64 = new Base64();
				decodePassword = new String(base64.decode(password.getBytes()));
			}
		}
		return decodePassword;
	}
}
