/*
 * Handles the sort choice. Year ordering only relabels the sequence button. Area ordering loads
 * strategies from the database and opens a second dialog listing their names, and
 * AreaChoiceListener then applies the chosen name.
 */
package com.obdera.chinatat.exam.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Map;

final class SortChoiceListener implements
		android.content.DialogInterface.OnClickListener {

	final PaperSortClickListener owner;

	private final CharSequence[] items;

	SortChoiceListener(PaperSortClickListener owner, CharSequence[] items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is 0 for year ordering; any other index goes on to the area dialog.
		if (which == 0) {
			owner.activity.sequenceButton.setText(items[which]);
			return;
		}
		// Strategies come from the application-wide database and each map must hold a name String.
		ArrayList<Map<String, Object>> strategies = PaperActivity
				.loadStrategies(ModelApplication.database);
		// The areas array follows the order of strategies, so an index in the second dialog matches a
		// loaded strategy.
		CharSequence[] areas = new CharSequence[strategies.size()];
		for (int i = 0; i < strategies.size(); i++)
			areas[i] = (String) strategies.get(i)
					.get("name");

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				owner.activity);
		// The areas array goes to the listener too, so it can read the tapped name by index.
		builder.setItems(areas, new AreaChoiceListener(this, areas));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
