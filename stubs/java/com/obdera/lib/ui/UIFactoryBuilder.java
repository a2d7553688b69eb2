// Stand-in for the maker's utility library: toast messages (same as MessageHelper.showMessage).
package com.obdera.lib.ui;

import android.content.Context;

public class UIFactoryBuilder {

	public static void ToastMessage(Context context, String message) {
		MessageHelper.showMessage(context, message);
	}

	public static void ToastMessage(Context context, int resId) {
		MessageHelper.showMessage(context, resId);
	}
}
