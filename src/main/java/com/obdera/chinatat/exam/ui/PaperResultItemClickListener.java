package com.obdera.chinatat.exam.ui;

import android.view.View;
import android.widget.AdapterView;

final class PaperResultItemClickListener implements AdapterView.OnItemClickListener {

	final PaperResultActivity activity;

	PaperResultItemClickListener(PaperResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Row 0 opens the cumulative analysis and row 1 the error questions. Any other position
		// is ignored.
		switch (position) {
		case 0:
			PaperResultActivity.openAnalysis(activity);
			break;
		case 1:
			PaperResultActivity.openErrorQuestions(activity);
			break;
		}
	}
}
