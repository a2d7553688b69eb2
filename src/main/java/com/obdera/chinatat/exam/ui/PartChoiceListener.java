/*
 * Handles a pick in the quick-jump part dialog. It queries the picked part's question ids in
 * sequence order and jumps the exam screen to the first one still present in the activity's
 * questionIds. If none is present, it toasts the part name; the dialog is cancelled in both cases.
 */
package com.obdera.chinatat.exam.ui;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

final class PartChoiceListener implements DialogInterface.OnClickListener {
	final QuickJumpClickListener owner;
	private final ArrayList parts;
	private final String[] partNames;

	PartChoiceListener(QuickJumpClickListener owner, ArrayList parts, String[] partNames) {
		this.owner = owner;
		this.parts = parts;
		this.partNames = partNames;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// which is the dialog row, and has the same index in parts.
		int partId = (Integer) ((Map<String, Object>) parts.get(which)).get("partId");
		Cursor cursor = owner.activity.database.rawQuery(
				"select questionID from qz_paper_question where paperID = ? and partID = ? order by sequence",
				new String[] { owner.activity.paperId + "", partId + "" });
		ArrayList<Integer> questionIds = new ArrayList<Integer>();
		while (cursor.moveToNext()) {
			questionIds.add(Integer.valueOf(cursor.getInt(0)));
		}
		cursor.close();
		// jump to the first question of the part that is still unanswered
		boolean found = false;
		for (int j = 0; j < questionIds.size(); j++) {
			if (owner.activity.questionIds
					.contains(questionIds.get(j))) {
				owner.activity.currentQuestionId = questionIds.get(j);
				// currentIndex is the place in the activity's list, not in the part: with part ids
				// 7, 8, 9 and an activity list of 8, 9, 12, id 8 is chosen with index 0.
				owner.activity.currentIndex = owner.activity.questionIds.indexOf(questionIds.get(j));
				found = true;
				break;
			}
		}
		if (found) {
			owner.activity.showQuestion(owner.activity.currentQuestionId);
		} else {
			Toast.makeText(owner.activity.getApplicationContext(), partNames[which]
					+ "已做完", Toast.LENGTH_SHORT).show();
		}
		owner.activity.dialog.cancel();
	}
}
