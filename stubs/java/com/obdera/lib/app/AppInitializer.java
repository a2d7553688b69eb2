// Stand-in for the maker's utility library: start-up hook of the library (nothing to set up here).
package com.obdera.lib.app;

import android.content.Context;

public class AppInitializer {

	public AppInitializer(Context context) {
	}

	public void init() {
	}
}
