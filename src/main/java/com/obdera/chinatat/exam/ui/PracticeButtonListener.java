/*
 * Each instance holds one catalog row's part id, question type id and title, fixed when the row is
 * bound. On click it fetches that row's question ids for the catalog's current action and opens
 * QuestionActivity with them.
 */
package com.obdera.chinatat.exam.ui;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * Practice button on a question-type row. It loads and passes ids the same way the child click
 * does.
 */
final class PracticeButtonListener implements View.OnClickListener {

	final MyQuestionCatalogAdapter adapter;

	/**
	 * The ids and title are captured at bind time, so the click does not need to read the
	 * adapter's lists again.
	 */
	private final int partId;

	private final int questionTypeId;

	private final String titleName;

	PracticeButtonListener(MyQuestionCatalogAdapter adapter, int partId,
			int questionTypeId, String titleName) {
		this.adapter = adapter;
		this.partId = partId;
		this.questionTypeId = questionTypeId;
		this.titleName = titleName;
	}

	@Override
	public void onClick(View v) {
		ArrayList<Integer> questions = null;
		// The action chooses among the error, favorite and right loaders; any other value leaves
		// questions null.
		if (adapter.activity.action.equals("error"))
			questions = (ArrayList<Integer>) MyQuestionCatalogActivity.loadErrorQuestionIdsByPart(
					adapter.activity.database, partId, questionTypeId);
		else if (adapter.activity.action.equals("favorite"))
			questions = (ArrayList<Integer>) MyQuestionCatalogActivity.loadFavoriteQuestionIdsByPart(
					adapter.activity.database, partId, questionTypeId);
		else if (adapter.activity.action.equals("right"))
			questions = (ArrayList<Integer>) MyQuestionCatalogActivity.loadRightQuestionIdsByPart(
					adapter.activity.database, partId, questionTypeId);
		// Null and an empty list open nothing, as on the row click.
		if (questions != null && questions.size() > 0) {
			Intent intent = new Intent(adapter.activity.getApplicationContext(),
					QuestionActivity.class);
			// The title comes from the stored phoneQueTypeName, matching what the row displays.
			intent.putExtra("titleName", titleName);
			intent.putExtra("questionIds", questions);
			adapter.activity.startActivity(intent);
		}
	}
}
