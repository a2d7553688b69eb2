/*
 * Handles a tap on a paper row. It collects the paper's question ids in their stored order, then
 * opens the result screen for a finished paper or starts the exam for an unfinished one. A paper
 * with no questions shows a toast instead.
 */
package com.obdera.chinatat.exam.ui;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

final class PaperItemClickListener implements AdapterView.OnItemClickListener {

	final PaperActivity activity;

	PaperItemClickListener(PaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		int paperViewId = (Integer) ((HashMap<String, Object>) activity.paperRows
				.get(position)).get("paperViewId");
		ArrayList<Integer> questionIds = new ArrayList<Integer>();
		// Joins paper questions to the paper view by paperID, keeps each questionID once and
		// orders by sequence, so the exam follows the paper's order.
		Cursor cursor = ModelApplication.database
				.rawQuery(
						"select distinct(A.questionID)  from qz_paper_question A,qz_paper_view B where A.paperID = B.paperID and B._id = ? order by A.sequence Asc;",
						new String[] { paperViewId + "" });
		while (cursor.moveToNext())
			questionIds.add(Integer.valueOf(cursor.getInt(0)));
		// The cursor is closed before any navigation, whichever branch follows.
		cursor.close();
		// The finished check comes first, so a finished paper opens its result even when it has
		// questions.
		if (PaperActivity.isPaperDone(ModelApplication.database, paperViewId)) {
			Intent intent = new Intent(activity, PaperResultActivity.class);
			intent.putExtra("paperViewID", paperViewId);
			activity.startActivity(intent);
		} else if (questionIds.size() > 0) {
			activity.startExam(paperViewId, questionIds);
		} else {
			Toast.makeText(activity.getApplicationContext(), "没题", Toast.LENGTH_SHORT).show();
		}
	}
}
