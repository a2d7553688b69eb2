/*
 * When submission is confirmed, shows a progress dialog on the activity, starts SubmitExamThread
 * to grade and save in the background, and closes the confirm dialog. The thread's later message 4
 * dismisses the progress dialog.
 */
package com.obdera.chinatat.exam.ui;

import android.content.DialogInterface;

import com.obdera.frame.widget.DialogUtil;

final class SubmitConfirmListener implements DialogInterface.OnClickListener {
    final ExamActivity activity;
    
    SubmitConfirmListener(ExamActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.progressDialog = DialogUtil.createProgressDialog(this.activity.context, "正在处理本次考试结果，请稍候...");
        this.activity.progressDialog.show();
        (new SubmitExamThread(this)).start();
        dialog.cancel();
    }
}
