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
	public final boolean onGroupClick(ExpandableListView arg0, View arg1, int groupPosition, long arg3) {
		// groupPosition 从0开始
		// 加入大题
		Question qq_ = new Question();
		qq_.setTitle( activity.parts.get(groupPosition).getTitle());
		qq_.setAnswer(activity.parts.get(groupPosition).getAnswer());
		activity.currentIndex = groupPosition;
		// Reset to a new empty list on each group click; every child row built below shares this
		// same list.
		CatalogActivity.questionIds = new ArrayList<Integer>();

		// 获取组标题id(获取小题)
		Cursor c = CatalogActivity.queryChildTypes(activity.database, activity.parts.get(groupPosition).getNumber());
		List<Question> q2 = new ArrayList<Question>();
		// Each child type runs its own right-count and error-count queries.
		while (c.moveToNext()) {
			Question qq2 = new Question();
			int type = Integer.valueOf(c.getInt(c.getColumnIndex("phoneQueTypeID")));
			qq2.setNumber(type);
			qq2.setTitle(c.getString(c.getColumnIndex("phoneQueTypeName")));
			qq2.setAnswer(c.getString(c.getColumnIndex("secondTotal")));

			// 得分,错误数
			qq2.setScore(CatalogActivity.countRightQuestions(activity.database, type));
			qq2.setDifficulty(CatalogActivity.countErrorQuestions(activity.database, type));
			qq2.setOptions(CatalogActivity.questionIds);
			q2.add(qq2);
		}
		// The part itself goes in at index 0, ahead of its child types, so child position 0 stands
		// for the whole part.
		q2.add(0, qq_);
		activity.childrenByPart.put(groupPosition, q2);
		// 不消耗Expand和Collapse动作
		c.close();
		return false;
	}

}
