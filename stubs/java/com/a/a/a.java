// Stand-in for an analytics service agent: a is pause, b is resume; does nothing.
package com.a.a;

import android.content.Context;

public class a {

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
