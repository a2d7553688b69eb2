/*
 * Opens the answer list for one row of the right-answer statistics. The clicked position indexes
 * rightPartStats, whose partID selects the part, and the activity's reviewMode decides which query
 * supplies the correct question ids.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Map;

final class AnalysisDetailClickListener implements AdapterView.OnItemClickListener {
	final AnalysisActivity activity;

	AnalysisDetailClickListener(AnalysisActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> info = (Map<String, Object>) activity.rightPartStats.get(position);
		int partID = (Integer) (info.get("partID"));
		// 试卷回顾
		ArrayList<Integer> questionIds = null;
		// Review mode queries by paperViewId, and the other mode queries by paperScoreId; both
		// lists go to the same openAnswers call.
		if (activity.reviewMode) {
			// 包含Done和UnDone的对的问题
			questionIds = AnalysisActivity.queryRightQuestionIdsByViewPart(activity.database,
					activity.paperViewId, partID);
		} else {
			// 不包含UnDone的对的问题
			questionIds = AnalysisActivity.queryRightQuestionIdsByPart(activity.database,
					activity.paperScoreId, partID);
		}
		// 显示问题列表
		AnalysisActivity.openAnswers(activity, questionIds);
	}

}
