package com.obdera.chinatat.exam.common;

import android.view.View;

final class ViewBackgroundSetter implements Runnable {
	final ViewInflaterFactory factory;
	private final View view;

	ViewBackgroundSetter(ViewInflaterFactory viewInflaterFactory, View v) {
		this.factory = viewInflaterFactory;
		this.view = v;
	}

	public final void run() {
		view.setBackgroundColor(0xffebf8ff);
	}
}
