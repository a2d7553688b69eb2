package com.obdera.chinatat.exam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

/**
 * Practice button on a question-type row. It loads ids the same way the child click does, but
 * passes them differently.
 */
final class PracticeButtonListener implements View.OnClickListener {

	final MyQuestionCatalogAdapter adapter;

	private final int partId;

	private final int questionTypeId;

	PracticeButtonListener(MyQuestionCatalogAdapter adapter, int partId,
			int questionTypeId) {
		this.adapter = adapter;
		this.partId = partId;
		this.questionTypeId = questionTypeId;
	}

	@Override
	public void onClick(View v) {
		ArrayList<Integer> questions = null;
		if (adapter.activity.action.equals("error"))
			questions = (ArrayList<Integer>) MyQuestionCatalogActivity.loadErrorQuestionIdsByPart(
					adapter.activity.database, partId, questionTypeId);
		else if (adapter.activity.action.equals("favorite"))
			questions = (ArrayList<Integer>) MyQuestionCatalogActivity.loadFavoriteQuestionIdsByPart(
					adapter.activity.database, partId, questionTypeId);
		else if (adapter.activity.action.equals("right"))
			questions = (ArrayList<Integer>) MyQuestionCatalogActivity.loadRightQuestionIdsByPart(
					adapter.activity.database, partId, questionTypeId);
		// Only null is skipped; an empty list still opens the question screen.
		if (questions != null) {
			Intent intent = new Intent(adapter.activity.getApplicationContext(),
					QuestionActivity.class);
			Bundle bundle = new Bundle();
			// Here the list is wrapped in a Bundle under "questions", and that Bundle is stored as
			// the "questionIds" extra.
			bundle.putIntegerArrayList("questions", questions);
			intent.putExtra("questionIds", bundle);
			adapter.activity.startActivity(intent);
		}
	}
}
