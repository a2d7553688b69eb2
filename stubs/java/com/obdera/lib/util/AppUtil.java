// Stand-in for the maker's utility library: the app's version name from PackageManager.
package com.obdera.lib.util;

import android.content.Context;

public class AppUtil {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
