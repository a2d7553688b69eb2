// Stand-in for the maker's framework library: toast messages (same as the utility library's MessageHelper.showMessage).
package com.obdera.frame.widget;

import android.content.Context;

import com.obdera.lib.ui.MessageHelper;

public class ToastUtil {

	public static void showMessage(Context context, String message) {
		MessageHelper.showMessage(context, message);
	}

	public static void showResource(Context context, int resId) {
		MessageHelper.showMessage(context, resId);
	}
}
