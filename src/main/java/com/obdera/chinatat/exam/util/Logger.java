/*
 * Writes info messages to the Android log. The check compares a fixed 6 against levelInfo, so
 * messages are written while levelInfo is below 6.
 */
package com.obdera.chinatat.exam.util;

import android.util.Log;

public final class Logger {
	public static int levelError = 5;
	public static int levelWarn = 4;
	public static int levelInfo = 3;
	public static int levelDebug = 2;
	public static int levelVerbose = 1;

	public static void info(String tag, String message) {
		if (6 > levelInfo)
			Log.i(tag, message);
	}

}
