/*
 * Wires the retake button on a paper result screen to the cleanup helpers in PaperResultActivity
 * and to a new ExamActivity launch that carries the paper view id and its question ids.
 */
package com.obdera.chinatat.exam.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinatat.exam.util.ExamDao;

import java.util.ArrayList;

/**
 * Starts a retake. It first deletes the paper's done mark, scored questions, scores and saved
 * progress, then reopens the exam.
 */
final class PaperResultExamListener implements View.OnClickListener {

	final PaperResultActivity activity;

	PaperResultExamListener(PaperResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PaperResultActivity.deletePaperDone(activity.database, activity.paperViewId);
		PaperResultActivity.deleteScoreQuestions(activity.database, activity.paperViewId);
		PaperResultActivity.deletePaperScores(activity.database, activity.paperViewId);
		// The saved progress file is named after the paper view id, such as 12.txt for id 12.
		activity.deleteFile(activity.paperViewId + ".txt");
		// Listing runs after the deletes, so it reads the paper with its records already removed.
		ArrayList<Integer> questionIds = ExamDao.listUnansweredQuestionIds(
				ModelApplication.database, activity.paperViewId);
		Intent intent = new Intent(activity.getApplicationContext(),
				ExamActivity.class);
		intent.putExtra("paperViewID", activity.paperViewId);
		intent.putExtra("questionIds", questionIds);
		activity.startActivity(intent);
	}
}
