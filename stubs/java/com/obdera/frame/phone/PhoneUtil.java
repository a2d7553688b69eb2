// Stand-in for the maker's framework library: device id (the ANDROID_ID setting).
package com.obdera.frame.phone;

import android.content.Context;
import android.provider.Settings;

public class PhoneUtil {

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
