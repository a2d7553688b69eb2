/*
 * Runs exam screen updates on the handler's thread and branches on the message code. Code 1
 * redraws the elapsed time, and codes 2 and 3 refresh the option list and then size it. Code 4,
 * sent by the submit thread when saving is finished, closes the progress dialog and opens the
 * result screen.
 */
package com.obdera.chinatat.exam.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinatat.exam.util.ListViewUtil;

final class ExamHandler extends Handler {
    final ExamActivity activity;
    
    ExamHandler(ExamActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void handleMessage(Message message) {
        switch(message.what) {
        // Message 2 redraws the options and polls every 100 ms until measuredRows equals the option
        // count, then sends 3 to size the list.
        case 2:
            activity.optionAdapter.notifyDataSetChanged();
            if(ExamActivity.listHeight > 0 && ExamActivity.measuredRows == activity.optionAdapter.getCount())
                activity.handler.sendEmptyMessage(3);
            else
                activity.handler.sendEmptyMessageDelayed(2, 100L);
            break;
        case 3:
        	// Runs once, after message 2 finds all option rows measured, so the list height uses
        	// the final listHeight.
        	ListViewUtil.setListViewHeight(activity.optionsList, ExamActivity.listHeight);
            return;

        case 4:
            if(activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.cancel();
            // paperViewId travels under the extra key paperViewID. Finishing afterwards takes the
            // submitted exam off the back stack.
            Intent intent = new Intent(activity.getApplicationContext(), com.obdera.chinatat.exam.ui.ResultActivity.class);
            intent.putExtra("paperViewID", activity.paperViewId);
            activity.startActivity(intent);
            activity.finish();
            break;

        case 1:
            // Shows spentTime plus sessionTime as minutes and seconds, e.g. 125 gives 2分5秒.
            activity.userTimeView.setText((activity.spentTime + activity.sessionTime) / 60 + "分" + (activity.spentTime + activity.sessionTime) % 60 + "秒");
            break;
        }
    }
}
