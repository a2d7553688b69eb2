/*
 * Switches MainActivity's TabHost when a bottom radio button is checked. It maps radio_button0 to
 * radio_button3 onto the tags TS_CATALOG, TS_PAPER, TS_FAVORITE and TS_MORE, and sets the title to
 * the matching string resource.
 */
package com.obdera.chinatat.exam.ui;

import android.widget.RadioGroup;

import com.chinacat.exam.R;

final class MainTabCheckedChangeListener implements
		RadioGroup.OnCheckedChangeListener {

	final MainActivity activity;

	MainTabCheckedChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// The tags must match the ones used when the tabs were added. An unknown checked id leaves
		// both the tab and the title unchanged.
		switch (checkedId) {
		case R.id.radio_button0:
			activity.tabHost.setCurrentTabByTag("TS_CATALOG");
			activity.titleTextView.setText(R.string.main_catalog);
			break;
		case R.id.radio_button1:
			activity.tabHost.setCurrentTabByTag("TS_PAPER");
			activity.titleTextView.setText(R.string.main_paper);
			break;
		case R.id.radio_button2:
			activity.tabHost.setCurrentTabByTag("TS_FAVORITE");
			activity.titleTextView.setText(R.string.main_my_favorite);
			break;
		case R.id.radio_button3:
			activity.tabHost.setCurrentTabByTag("TS_MORE");
			activity.titleTextView.setText(R.string.more);
			break;
		default:
			break;
		}
	}

}
