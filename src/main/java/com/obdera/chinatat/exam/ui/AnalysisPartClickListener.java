/*
 * Opens the answer list for one row of the error statistics. The clicked position must line up
 * with errorPartStats, whose partID selects the part, and reviewMode picks the query keyed by
 * paperViewId or by paperScoreId.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Map;

final class AnalysisPartClickListener implements AdapterView.OnItemClickListener {
	final AnalysisActivity activity;

	AnalysisPartClickListener(AnalysisActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> info = (Map<String, Object>) activity.errorPartStats.get(position);
		int partID = (Integer) (info.get("partID"));

		// 试卷回顾
		ArrayList<Integer> questionIds = null;
		// Both branches return ids of wrongly answered questions for the same partID, so only the
		// source table key differs.
		if (activity.reviewMode) {
			// 包含Done和UnDone的错误问题
			questionIds = (ArrayList<Integer>) AnalysisActivity.queryErrorQuestionIdsByViewPart(activity.database,
					activity.paperViewId, partID);
		} else {
			// 不包含UnDone的错误问题
			questionIds = (ArrayList<Integer>) AnalysisActivity.queryErrorQuestionIdsByPart(activity.database,
					activity.paperScoreId, partID);
		}
		// 显示问题列表
		AnalysisActivity.openAnswers(activity, questionIds);

	}

}
