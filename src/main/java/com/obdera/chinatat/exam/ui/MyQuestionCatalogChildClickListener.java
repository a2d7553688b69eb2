/*
 * Opens the questions for a tapped question-type row in the catalog. It reads the part id and type
 * id from the catalog's parallel lists, fetches question ids for the catalog's current action, and
 * starts QuestionActivity with the row's title and those ids.
 */
package com.obdera.chinatat.exam.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MyQuestionCatalogChildClickListener implements ExpandableListView.OnChildClickListener {

	final MyQuestionCatalogActivity activity;

	MyQuestionCatalogChildClickListener(MyQuestionCatalogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long childId) {
		// Group data comes from activity.parts and child data from activity.childQuestionLists,
		// both indexed by the tapped positions.
		int partID = (Integer) ((Map<String, Object>) activity.parts
				.get(groupPosition)).get("partID");
		int qstPhoneQueTypeID = (Integer) ((List<Map<String, Object>>) activity.childQuestionLists
				.get(groupPosition)).get(childPosition).get("phoneQueTypeID");
		Intent intent = new Intent(activity.getApplicationContext(),
				QuestionActivity.class);
		intent.putExtra("titleName",
				(String) ((List<Map<String, Object>>) activity.childQuestionLists
						.get(groupPosition)).get(childPosition)
						.get("phoneQueTypeName"));
		// The action picks which loader runs: error, favorite or right; any other action leaves
		// the list null.
		ArrayList<Integer> questionIds = null;
		if (activity.action.equals("error"))
			questionIds = (ArrayList<Integer>) MyQuestionCatalogActivity.loadErrorQuestionIdsByPart(activity.database, partID,
					qstPhoneQueTypeID);
		else if (activity.action.equals("favorite"))
			questionIds = (ArrayList<Integer>) MyQuestionCatalogActivity.loadFavoriteQuestionIdsByPart(activity.database,
					partID, qstPhoneQueTypeID);
		else if (activity.action.equals("right"))
			questionIds = (ArrayList<Integer>) MyQuestionCatalogActivity.loadRightQuestionIdsByPart(activity.database, partID,
					qstPhoneQueTypeID);
		// A null or empty id list starts nothing, so the tap has no visible effect.
		if (questionIds != null && questionIds.size() > 0) {
			intent.putExtra("questionIds", questionIds);
			activity.startActivity(intent);
		}
		// Returning true marks the click as handled even when no screen opens.
		return true;
	}
}
