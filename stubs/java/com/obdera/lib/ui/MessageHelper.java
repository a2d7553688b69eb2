// Stand-in for the maker's utility library: short toast messages.
package com.obdera.lib.ui;

import android.content.Context;
import android.widget.Toast;

public class MessageHelper {

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showNotice(Context context, String message) {
		showMessage(context, message);
	}
}
