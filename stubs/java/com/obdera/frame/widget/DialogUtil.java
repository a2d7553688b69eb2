// Stand-in for the maker's framework library: an unshown progress dialog (same as the utility library's DialogUtil).
package com.obdera.frame.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {

	public static ProgressDialog createProgressDialog(Context context, String message) {
		return com.obdera.lib.widget.DialogUtil.createProgressDialog(context, message);
	}
}
