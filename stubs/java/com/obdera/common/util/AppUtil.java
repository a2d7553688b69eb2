// Stand-in for the maker's common library: the app's version name (same as the utility library's AppUtil).
package com.obdera.common.util;

import android.content.Context;

public class AppUtil {

	public static String getVersionName(Context context) {
		return com.obdera.lib.util.AppUtil.getVersionName(context);
	}
}
