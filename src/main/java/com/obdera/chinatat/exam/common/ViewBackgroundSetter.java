/*
 * Sets a fixed background colour on one view; ViewInflaterFactory posts it so the colour is
 * applied after inflation returns.
 */
package com.obdera.chinatat.exam.common;

import android.view.View;

final class ViewBackgroundSetter implements Runnable {
	final ViewInflaterFactory factory;
	private final View view;

	ViewBackgroundSetter(ViewInflaterFactory factory, View view) {
		this.factory = factory;
		this.view = view;
	}

	public final void run() {
		view.setBackgroundColor(0xffebf8ff);
	}
}
