// Stand-in for the maker's utility library: toast of a string resource (same as ui.MessageHelper.showMessage).
package com.obdera.lib.widget;

import android.content.Context;

import com.obdera.lib.ui.MessageHelper;

public class ToastUtil {

	public static void show(Context context, int resId) {
		MessageHelper.showMessage(context, resId);
	}
}
