/*
 * Handles the result screen's main button and finishes the result screen on both branches. Without
 * canRedo it reopens the exam with the paper's still-unanswered questions. With canRedo it first
 * deletes the paper's done, question and score records and its paperViewId.txt private file, then
 * starts ExamActivity.
 */
package com.obdera.chinatat.exam.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinatat.exam.util.ExamDao;

import java.util.ArrayList;

final class ResultButtonListener implements View.OnClickListener {
	final ResultActivity activity;

	ResultButtonListener(ResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
			if (!activity.canRedo) {
				// 获取未答题
				ArrayList<Integer> qids = ExamDao.listUnansweredQuestionIds(activity.database, activity.paperViewId);
				// 跳转
				ResultActivity.openExam(activity, activity.paperViewId, qids);
			} else {
				ResultActivity.deletePaperDone(activity.database, activity.paperViewId);
				ResultActivity.deleteQuestionsByScore(activity.database, activity.paperViewId);
				ResultActivity.deleteScoresByPaper(activity.database, activity.paperViewId);
				activity.deleteFile(activity.paperViewId + ".txt");

				// 获取进入试卷的问题ID
				ArrayList<Integer> questionIds = ExamDao.listUnansweredQuestionIds(ModelApplication.database, activity.paperViewId);
				// 跳转
				Intent intent = new Intent(activity.getApplicationContext(), ExamActivity.class);
				intent.putExtra("paperViewID", activity.paperViewId);
				intent.putExtra("questionIds", questionIds);
				activity.startActivity(intent);
			}
			// 关闭
			activity.finish();
		}

}
