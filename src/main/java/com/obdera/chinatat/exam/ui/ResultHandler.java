/*
 * Handler bound to the result screen; handleMessage takes no action for any message code.
 */
package com.obdera.chinatat.exam.ui;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
	final ResultActivity activity;

	ResultHandler(ResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {

		}
	}

}
