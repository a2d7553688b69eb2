// Stand-in for an analytics service agent: does nothing.
package com.analytics.sdk;

import android.content.Context;

public class AnalyticsAgent {

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
