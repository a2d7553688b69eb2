// Stand-in for the maker's utility library: SD card state through Environment.
package com.obdera.lib.util;

import android.os.Environment;

public class StorageUtil {

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
