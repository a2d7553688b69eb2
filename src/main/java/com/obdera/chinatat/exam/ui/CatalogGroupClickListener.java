/*
 * Builds a catalog group's child rows when the group is clicked, before the list expands it. Each
 * child type from queryChildTypes becomes a Question with its type id, name, total, and right and
 * error counts. The whole list is stored in childrenByPart under the group position for
 * CatalogChildClickListener to read.
 */
package com.obdera.chinatat.exam.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.chinatat.exam.d.Question;

import java.util.ArrayList;
import java.util.List;

final class CatalogGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final CatalogActivity activity;

	CatalogGroupClickListener(CatalogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// groupPosition 从0开始
		// 加入大题
		Question part = new Question();
		part.setTitle( activity.parts.get(groupPosition).getTitle());
		part.setAnswer(activity.parts.get(groupPosition).getAnswer());
		activity.currentIndex = groupPosition;
		// Resets the shared id list, and every child built below gets this same new list object
		// through setOptions.
		CatalogActivity.questionIds = new ArrayList<Integer>();

		// 获取组标题id(获取小题)
		Cursor cursor = CatalogActivity.queryChildTypes(activity.database, activity.parts.get(groupPosition).getNumber());
		List<Question> children = new ArrayList<Question>();
		while (cursor.moveToNext()) {
			Question child = new Question();
			int type = cursor.getInt(cursor.getColumnIndex("phoneQueTypeID"));
			child.setNumber(type);
			child.setTitle(cursor.getString(cursor.getColumnIndex("phoneQueTypeName")));
			child.setAnswer(cursor.getString(cursor.getColumnIndex("secondTotal")));

			// 得分,错误数
			child.setScore(CatalogActivity.countRightQuestions(activity.database, type));
			child.setDifficulty(CatalogActivity.countErrorQuestions(activity.database, type));
			child.setOptions(CatalogActivity.questionIds);
			children.add(child);
		}
		// Inserting the part at index 0 shifts the child types to positions 1 and up, so child
		// position 0 stands for the whole part.
		children.add(0, part);
		// Replaces any list stored earlier for this group, so the counts are fresh after each
		// click.
		activity.childrenByPart.put(groupPosition, children);
		// 不消耗Expand和Collapse动作
		cursor.close();
		return false;
	}

}
