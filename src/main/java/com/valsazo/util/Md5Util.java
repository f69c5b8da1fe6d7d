/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters.
 */
package com.valsazo.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	
	public static String md5(String param) throws UnsupportedEncodingException, NoSuchAlgorithmException {
	    MessageDigest md = MessageDigest.getInstance("MD5");
	    byte[] bytes = md.digest(param.getBytes("UTF-8"));
	    StringBuilder ret = new StringBuilder(bytes.length << 1);
	    for (int i = 0; i < bytes.length; i++) {
	        // Each byte gives two digits, high nibble first; masking with 0xf drops the sign bits,
	        // so byte -93 (0xA3) becomes a then 3.
	        ret.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
	        ret.append(Character.forDigit(bytes[i] & 0xf, 16));
	    }
	    return ret.toString();
	}
}
