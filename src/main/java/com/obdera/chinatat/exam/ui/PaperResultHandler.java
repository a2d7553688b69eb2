/*
 * Message handler bound to a paper result screen; it keeps that screen as its only state.
 */
package com.obdera.chinatat.exam.ui;

import android.os.Handler;
import android.os.Message;

final class PaperResultHandler extends Handler {

	final PaperResultActivity activity;

	PaperResultHandler(PaperResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		// Messages are read but not acted upon.
		int what = message.what;
	}
}
