// Stand-in for the maker's utility library: network check (same as NetworkUtil.isNetworkAvailable).
package com.obdera.lib.net;

import android.content.Context;

public class NetUtil {

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}
}
