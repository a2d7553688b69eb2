// Stand-in for the maker's utility library: network check (same as net.NetworkUtil.isNetworkAvailable).
package com.obdera.lib.util;

import android.content.Context;

import com.obdera.lib.net.NetworkUtil;

public class NetUtil {

	public static boolean isConnectNet(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}
}
