// Stand-in for the maker's utility library: toast of a string resource (same as MessageHelper.showMessage).
package com.obdera.lib.ui;

import android.content.Context;

public class MessageUtil {

	public static void show(Context context, int resId) {
		MessageHelper.showMessage(context, resId);
	}
}
