/*
 * Polls on the main thread until the options list can be sized. Message 2 refreshes the options
 * adapter and re-sends itself after 100 ms until listHeight is positive and measuredRows equals 4.
 * It then sends message 3, which applies listHeight to optionsListView.
 */
package com.obdera.chinatat.exam.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinatat.exam.util.ListViewUtil;

final class QuestionHandler extends Handler {
	final QuestionActivity activity;

	QuestionHandler(QuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2://adapter 监视
			this.activity.optionsAdapter.notifyDataSetChanged();

			// 选项数 !=0 && Listview高度未设置成功
			if(QuestionActivity.listHeight >0 && QuestionActivity.measuredRows ==4){
				activity.handler.sendEmptyMessage(3);
			}else{
				activity.handler.sendEmptyMessageDelayed(2, 100);
			}
			break;
		case 3:// 设置Listview的高度
			ListViewUtil.setListViewHeight(activity.optionsListView, QuestionActivity.listHeight);
			break;
		default:
			break;
		}
	}

}
