// Stand-in for the maker's utility library: MD5 as lower-case hex (same as EncryptUtil.getMD5).
package com.obdera.lib.crypto;

public class HashUtil {

	public static String hash(String text) {
		return EncryptUtil.getMD5(text);
	}
}
