/*
 * Maps the four result-list rows to actions. Rows 0 and 2 open the analysis, and rows 1 and 3 open
 * the error questions. The first pair passes argument 0 and the second pair passes 1, and other
 * positions do nothing.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;
import android.widget.AdapterView;

final class ResultItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final ResultActivity activity;

	ResultItemClickListener(ResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			// 成绩分析
			ResultActivity.openAnalysis(activity, 0);
			break;
		case 1:
			// 查询答案
			ResultActivity.openErrorQuestions(activity, 0);
			break;
		case 2:
			// 成绩分析
			ResultActivity.openAnalysis(activity, 1);
			break;
		case 3:
			// 查询答案
			ResultActivity.openErrorQuestions(activity, 1);
			break;
		default:
			break;
		}
	}

}
