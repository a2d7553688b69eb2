// Stand-in for the maker's framework library: MD5 as lower-case hex (same as the utility library's EncryptUtil.getMD5).
package com.obdera.frame.crypto;

import com.obdera.lib.crypto.EncryptUtil;

public class DigestUtil {

	public static String digest(String text) {
		return EncryptUtil.getMD5(text);
	}
}
