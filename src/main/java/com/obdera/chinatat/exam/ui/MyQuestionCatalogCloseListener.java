/*
 * Closes the question catalog screen by finishing its activity.
 */
package com.obdera.chinatat.exam.ui;

import android.view.View;

final class MyQuestionCatalogCloseListener implements View.OnClickListener {

	final MyQuestionCatalogActivity activity;

	MyQuestionCatalogCloseListener(MyQuestionCatalogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
