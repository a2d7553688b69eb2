/*
 * Handles a pick in the area dialog by showing the chosen area name on the paper screen's sequence
 * button, reached through the owner chain.
 */
package com.obdera.chinatat.exam.ui;

import android.content.DialogInterface;

final class AreaChoiceListener implements DialogInterface.OnClickListener {

	final SortChoiceListener owner;

	private final CharSequence[] areas;

	AreaChoiceListener(SortChoiceListener owner, CharSequence[] areas) {
		this.owner = owner;
		this.areas = areas;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.owner.activity.sequenceButton.setText(areas[which]);
	}
}
