// Stand-in for the maker's framework library: network check (same as the utility library's NetworkUtil.isNetworkAvailable).
package com.obdera.frame.phone;

import android.content.Context;

import com.obdera.lib.net.NetworkUtil;

public class NetUtil {

	public static boolean isConnected(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}
}
