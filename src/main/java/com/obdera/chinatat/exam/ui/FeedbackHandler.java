/*
 * Handler for feedback results posted to FeedbackActivity. A what of 2221 shows a success notice
 * and closes the activity, 2222 shows a retry notice and leaves it open, and any other code is
 * ignored.
 */
package com.obdera.chinatat.exam.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.lib.ui.MessageHelper;

final class FeedbackHandler extends Handler {

	final FeedbackActivity activity;

	FeedbackHandler(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2221:
			MessageHelper.showNotice(activity.self, "反馈成功");
			activity.finish();
			break;
		case 2222:
			MessageHelper.showNotice(activity.self, "反馈失败，请重试");
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
