/*
 * Handles taps on top-level parts in MyQuestionCatalogActivity's expandable list. A part with
 * child entries keeps the list's normal expand behaviour. A part with none opens QuestionActivity
 * directly, with the part name as title and the question ids loaded for the activity's action.
 */
package com.obdera.chinatat.exam.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class QuestionCatalogGroupClickListener implements
		android.widget.ExpandableListView.OnGroupClickListener {

	final MyQuestionCatalogActivity activity;

	QuestionCatalogGroupClickListener(MyQuestionCatalogActivity activity) {
		this.activity = activity;

	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true tells ExpandableListView that the click is consumed, so groups without
		// children do not try to expand.
		boolean handled = false;
		// 二级目录列表
		List children = (List) activity.childQuestionLists
				.get(groupPosition);
		// 二级目录为空的时候，点击一级目录转到做题画面
		if (children.isEmpty()) {
			Intent questionActivityIntent;
			int partId = (Integer) ((Map) activity.parts
					.get(groupPosition)).get("partID");
			questionActivityIntent = new Intent(
					activity.getApplicationContext(), QuestionActivity.class);
			questionActivityIntent
					.putExtra(
							"titleName",
							(String) ((Map) activity.parts
									.get(groupPosition)).get("partName"));

			// Any action other than error, favorite or right leaves questionIds null, and then
			// nothing is started.
			ArrayList questionIds = null;
			if (activity.action.equals("error")) {
				questionIds = (ArrayList) MyQuestionCatalogActivity
						.loadErrorQuestionIds(activity.database, partId);
			} else if (activity.action.equals("favorite")) {
				questionIds = (ArrayList) MyQuestionCatalogActivity
						.loadFavoriteQuestionIds(activity.database, partId);
			} else if (activity.action.equals("right")) {
				questionIds = (ArrayList) MyQuestionCatalogActivity
						.loadRightQuestionIds(activity.database, partId);
			}

			// An empty id list starts nothing, yet the click still counts as handled. For example,
			// a part with no saved wrong answers in error mode just stays on the list.
			if (questionIds != null && questionIds.size() > 0) {
				questionActivityIntent.putExtra("questionIds", questionIds);
				activity.startActivity(questionActivityIntent);
			}
			handled = true;
		}
		return handled;
	}

}
