/*
 * Handles a click on a catalog child row. It fills the shared static CatalogActivity.questionIds
 * for that row and removes ids already answered right. It then opens the question screen, or shows
 * a no-course toast if nothing remains. childrenByPart is filled per group by
 * CatalogGroupClickListener, which must run before any child click.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.obdera.chinatat.exam.d.Question;

final class CatalogChildClickListener implements ExpandableListView.OnChildClickListener {
	final CatalogActivity activity;

	CatalogChildClickListener(CatalogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
			long id) {
		Question child = activity.childrenByPart.get(groupPosition).get(childPosition);
		// 1.选中大题
		// 2.点击小章节时为同一大题时,不需要刷新数据,进替换activity
		if (activity.childrenByPart.get(groupPosition).get(childPosition).getTitle().equals(
				activity.parts.get(groupPosition).getTitle())) {
			CatalogActivity.loadPartQuestionIds(activity.database, activity.parts.get(groupPosition).getNumber());
		} else {
			CatalogActivity.questionIds = activity.getQuestionIds(child.getTitle(), activity.parts.get(groupPosition).getNumber()
					+ "");
		}
		// Ids already answered right are removed before the check, so a category answered all right
		// falls through to the "no course" toast.
		CatalogActivity.removeRightQuestions(activity.database);

		if (CatalogActivity.questionIds.size() > 0) {
			// 未答题,显示界面
			int childNumber = activity.childrenByPart.get(groupPosition).get(childPosition).getNumber();
			activity.openQuestions(activity, childNumber, activity.childrenByPart
					.get(groupPosition).get(childPosition).getTitle());
		} else {
			Toast.makeText(activity.getApplicationContext(), "没有课程", Toast.LENGTH_SHORT).show();
		}
		// Returning false leaves the click unconsumed, so the list's default handling still runs.
		return false;
	}

}
