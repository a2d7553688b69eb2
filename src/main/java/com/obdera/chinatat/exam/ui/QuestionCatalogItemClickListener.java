/*
 * Handles a tap on an answer option. It stops the timer, records the chosen label against the
 * right answer, marks each option as right, wrong or neutral, then rebuilds the list and shows the
 * explanation with the user's error count. Only the first tap per question counts, because
 * answered blocks later taps.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinatat.exam.d.Option;

final class QuestionCatalogItemClickListener implements AdapterView.OnItemClickListener {

	final QuestionActivity activity;

	QuestionCatalogItemClickListener(QuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The timer stops before the answered check, so it stops even on an ignored repeat tap.
		activity.timerAnimation.stop();
		if (activity.answered) {
			return;
		} else {
			activity.answered = true;
			activity.redoMode = true;
			activity.redoButton.setText("重做此题");
			activity.redoButton.invalidate();
			// The answer record is saved before the options are marked, using the id at
			// currentIndex.
			activity
					.saveAnswerRecord(
							activity.currentQuestion.getAnswer(),
							((Option) activity.currentQuestion
									.getChildren().get(position)).getLabel(),
							(Integer) activity.questionIds
									.get(activity.currentIndex));
			// Marks are 1 for right, 2 for a wrong pick and 0 otherwise; with answer B and A
			// tapped, A gets 2, B gets 1 and the rest get 0.
			for (int i = 0, size = activity.currentQuestion.getChildren().size(); i < size; i++) {
				Option current = (Option) activity.currentQuestion.getChildren()
						.get(i);
				if (i == position) {
					if (activity.currentQuestion.getAnswer().equals(
							current.getLabel()))
						current.setSelected(1);
					else
						current.setSelected(2);
				} else if (activity.currentQuestion.getAnswer().equals(
						current.getLabel())) {
					current.setSelected(1);
				} else {
					current.setSelected(0);
				}
			}

			// The list is rebuilt after marking so the new selected values are drawn.
			activity.initOptionList();
			activity.resolveTextView.setVisibility(View.VISIBLE);
			// The error count is read from the database after the record is saved, and the text
			// uses the screen's font size.
			activity.wrongCountTextView
					.setText("【解析】 您已做错"
							+ QuestionActivity.getErrorTimes(
									activity.database,
							activity.currentQuestion.getId())
							+ "次");
			activity.wrongCountTextView.setTextSize(activity.fontSize);
			activity.wrongCountTextView.setVisibility(View.VISIBLE);
		}
	}
}
