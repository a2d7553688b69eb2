/*
 * Receives item toggles from a settings multi-choice dialog; the callback takes no action on the
 * item index or its checked state.
 */
package com.obdera.chinatat.exam.ui;

import android.content.DialogInterface;

final class SettingMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final SettingActivity activity;

	SettingMultiChoiceListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which, boolean select) {
		// which表示点击的是哪一项，从0开始
		// select 表示该项是否选中

	}

}
