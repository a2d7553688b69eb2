// Stand-in for the maker's utility library: MD5 as lower-case hex (same as EncryptUtil.getMD5);
// also the local name of a downloaded image, see util.FileNames.fromUrl.
package com.obdera.lib.crypto;

public class CommonUtil {

	public static String hashKey(String text) {
		return EncryptUtil.getMD5(text);
	}
}
