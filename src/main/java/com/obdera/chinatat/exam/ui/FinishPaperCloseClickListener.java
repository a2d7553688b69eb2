/*
 * Click handler that closes MyFinishPaperActivity by calling finish whenever its attached view is
 * tapped.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;

final class FinishPaperCloseClickListener implements View.OnClickListener {

	final MyFinishPaperActivity activity;

	FinishPaperCloseClickListener(MyFinishPaperActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
