/*
 * Opens PaperResultActivity for a tapped finished paper, passing the "paperViewID" Integer taken
 * from the HashMap at the same position in the activity's papers list.
 */
package com.obdera.chinatat.exam.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class FinishPaperItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final MyFinishPaperActivity activity;

	FinishPaperItemClickListener(MyFinishPaperActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {
		// The position indexes papers directly, so that list must be in the same order as the
		// adapter's rows.
		int paperViewId = (Integer) ((HashMap) activity.papers.get(position))
				.get("paperViewID");
		Intent intent = new Intent(activity, PaperResultActivity.class);
		intent.putExtra("paperViewID", paperViewId);
		activity.startActivity(intent);
	}

}
