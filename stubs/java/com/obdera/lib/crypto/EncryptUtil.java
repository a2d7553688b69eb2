// Stand-in for the maker's utility library: MD5 of a text as lower-case hex.
package com.obdera.lib.crypto;

import java.security.MessageDigest;

public class EncryptUtil {

	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
