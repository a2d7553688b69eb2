/*
 * Drives the answer screen's option list with two message codes: code 2 refreshes the adapter and
 * retries every 100 ms until AnswerOptionAdapter has summed four row heights into the static
 * counters on ExamAnswerActivity, then code 3 applies that total as the list's height.
 */
package com.obdera.chinatat.exam.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinatat.exam.util.ListViewUtil;

final class AnswerHandler extends Handler {
	final ExamAnswerActivity activity;

	AnswerHandler(ExamAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 2:
			activity.optionAdapter.notifyDataSetChanged();
			if (ExamAnswerActivity.listHeight > 0 && ExamAnswerActivity.measuredRows == 4) {
				activity.handler.sendEmptyMessage(3);
			} else {
				activity.handler.sendEmptyMessageDelayed(2, 100);
			}
			break;
		case 3:
			ListViewUtil.setListViewHeight(activity.optionsList, ExamAnswerActivity.listHeight);
			break;
		}
	}
}
