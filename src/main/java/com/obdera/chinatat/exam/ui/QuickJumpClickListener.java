/*
 * Builds the exam screen's quick-jump dialog: the current paper's parts are read in sequence order
 * into partId and partName maps, and their names are listed as single-choice items with none
 * preselected. The dialog is stored on the activity so PartChoiceListener can cancel it.
 */
package com.obdera.chinatat.exam.ui;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;

import com.chinacat.exam.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class QuickJumpClickListener implements View.OnClickListener {
	final ExamActivity activity;

	QuickJumpClickListener(ExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Cursor cursor = activity.database.rawQuery(
				"select _id,partName from qz_paper_part where paperID = ? order by sequence",
				new String[] { activity.paperId + "" });
		Map<String, Object> map = null;
		ArrayList<Map<String, Object>> partList = new ArrayList<Map<String, Object>>();
		while (cursor.moveToNext()) {
			map = new HashMap<String, Object>();
			map.put("partId", cursor.getInt(0));
			map.put("partName", cursor.getString(1));
			partList.add(map);
		}
		cursor.close();
		// items[i] and partList.get(i) share an index, which PartChoiceListener relies on to map
		// the picked row back to a part id.
		String[] items = new String[partList.size()];
		for (int i = 0; i < partList.size(); i++) {
			items[i] = (String) partList.get(i).get("partName");
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
		builder.setTitle(R.string.txt_quickJump);
		builder.setSingleChoiceItems(items, -1, new PartChoiceListener(this,
				partList, items));
		activity.dialog = builder.create();
		activity.dialog.show();
	}
}
