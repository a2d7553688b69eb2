// Stand-in for an analytics service agent: does nothing.
package com.tracking.analytics;

import android.content.Context;

public class AnalyticsAgent {

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
