/*
 * Scores and saves the exam on click. Answers whose question ids are in submittedIds are turned
 * into option values, checked through ExamDao, and their totals are summed into one score stored
 * with paperViewId and sessionTime. Progress is then saved through ExamActivity.saveProgress, and
 * the activity finishes whether or not any answers existed.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;

import com.obdera.chinatat.exam.d.ExamStatistics;
import com.obdera.chinatat.exam.util.ExamDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class SubmitClickListener implements View.OnClickListener {
	final ExamActivity activity;

	SubmitClickListener(ExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// With no answers, nothing is scored or saved and only finish runs.
		if (activity.answers.size() > 0) {
			int score = 0;
			ArrayList<ExamStatistics> scoreList = new ArrayList<ExamStatistics>();
			ExamStatistics statistics = null;
			Map<Integer, Integer> submittedAnswers = new HashMap<Integer, Integer>();
			Iterator ite = activity.answers.entrySet().iterator();
			while (ite.hasNext()) {
				Map.Entry entry = (Map.Entry) ite.next();
				int key = (Integer) entry.getKey();
				// Only answers whose question id is also in submittedIds go on to scoring.
				if (activity.submittedIds.contains(key)) {
					submittedAnswers.put(key, (Integer) entry.getValue());
				}
			}
			// Scoring walks the filtered copy, so answers outside submittedIds never reach the
			// score.
			ite = submittedAnswers.entrySet().iterator();
			while (ite.hasNext()) {
				Map.Entry entry = (Map.Entry) ite.next();
				int questionId = (Integer) entry.getKey();
				int optionSequence = (Integer) entry.getValue();
				String option = ExamDao.getOptionValue(activity.database,
						questionId, optionSequence);
				statistics = ExamDao.checkAnswer(activity.database, questionId,
						option);
				statistics.setCorrect(questionId);
				statistics.setName(option);
				statistics.setRank((Integer) activity.answerTimes.get(questionId));
				// Two checked answers with totals 2 and 0 store a score of 2.
				score += statistics.getTotal();
				scoreList.add(statistics);
			}
			ExamDao.insertPaperScore(activity.database,
					activity.paperViewId, activity.sessionTime, score);
			// Progress is keyed by paperViewId as a string; the position is the question's place
			// in the whole paper.
			ExamActivity.saveProgress(activity.context, activity.paperViewId
					+ "", activity.paperQuestionIds, activity.answers,
					activity.submittedIds, activity.answerTimes,
					activity.paperQuestionIds.indexOf(activity.currentQuestionId));
		}
		activity.finish();
	}
}
