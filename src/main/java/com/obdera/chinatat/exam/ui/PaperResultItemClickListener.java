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
		// Row 0 reviews the paper and row 1 retakes it. Any other position is ignored.
		switch (position) {
		case 0:
			activity.reviewPaper();
			break;
		case 1:
			activity.retakePaper();
			break;
		}
	}
}
