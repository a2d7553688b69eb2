// Stand-in for the maker's utility library: local name of a downloaded image, the same name
// that crypto.CommonUtil.hashKey gives for the URL (MD5 of the URL as lower-case hex).
package com.obdera.lib.util;

import com.obdera.lib.crypto.CommonUtil;

public class FileNames {

	public static String fromUrl(String url) {
		return CommonUtil.hashKey(url);
	}
}
