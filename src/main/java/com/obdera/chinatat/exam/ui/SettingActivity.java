/*
 * Shows and edits the app's settings: question text size, the Wi-Fi-only flag, the
 * remembered-password flag and a multi-choice dialog of area strategies. onCreate loads strategy
 * names from phone_type_strategy using the comma-separated ids held in Settings, sets each control
 * from its stored value, and only then attaches listeners. Text size and Wi-Fi changes go through
 * the Settings singleton, while the password flag goes to the "user" shared preferences.
 */
package com.obdera.chinatat.exam.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.obdera.chinatat.exam.common.Settings;
import com.chinacat.exam.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private SharedPreferences sharedPreferences;
	private CheckBox rememberPswBox;
	private CheckBox wifiCheckBox;
	private RadioGroup textSizeGroup;
	private SettingActivity activity;
	private Button backButton;
	private TextView titleTextView;
	/**
	 * One slot per id in the stored location string; a slot stays null when its id matches no row.
	 */
	private CharSequence[] areaNames;
	/**
	 * Maps with "id" and "name" keys, one per matching row, so it can be shorter than areaNames.
	 */
	private List strategies;
	private SQLiteDatabase database;

	/**
	 * Runs one query per id: "3,7" gives two queries and two areaNames slots, and if id 7 has no
	 * row, areaNames[1] stays null and strategies holds one map.
	 */
	private void loadStrategies(SQLiteDatabase database) {
		String strategyIds = Settings.getInstance().getLocation();
		String[] stIds = strategyIds.split(",");
		int len = stIds.length;
		Cursor cursor = null;
		Map<String, String> map = new HashMap<String, String>();
		this.areaNames = new CharSequence[len];
		for (int i = 0; i < len; i++) {
			cursor = database.rawQuery(
					"select _id,strategyName from phone_type_strategy where _id=?",
					new String[] { stIds[i] });
			if (cursor != null && cursor.moveToFirst()) {
				map = new HashMap<String, String>();
				map.put("id", cursor.getString(cursor.getColumnIndex("_id")));
				map.put("name",
						cursor.getString(cursor.getColumnIndex("strategyName")));
				strategies.add(map);
				this.areaNames[i] = cursor.getString(cursor
						.getColumnIndex("strategyName"));
			}
			cursor.close();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The sizes are stored as the strings "17", "15" and "13", the same values onCreate
		// matches to restore the checked button.
		switch (checkedId) {
		case R.id.setting_textSize_big:
			Settings.getInstance().setQuestionTextSize("17");
			break;
		case R.id.setting_textSize_normal:
			Settings.getInstance().setQuestionTextSize("15");
			break;
		case R.id.setting_textSize_small:
			Settings.getInstance().setQuestionTextSize("13");
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			activity.finish();
			break;
		case R.id.area_location:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.selectlocation);
			// Passing null for the checked array opens the dialog with nothing checked.
			builder.setMultiChoiceItems(areaNames, null,
					new SettingMultiChoiceListener(activity));
			builder.setPositiveButton("确定", new SettingCancelListener(activity));
			builder.setNegativeButton("取消", new SettingNegativeListener(
					activity));
			builder.create().show();
			break;
		case R.id.use_wifi_checkbox:
			Settings.getInstance().setOnlyUseWifi(wifiCheckBox.isChecked());
			break;
		case R.id.remember_psw:
			// commit writes the flag synchronously under "ischecked", which onCreate reads back
			// with false as the default.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("ischecked", rememberPswBox.isChecked());
			editor.commit();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_layout);
		activity = this;
		sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		backButton = (Button) this.findViewById(R.id.backButton);
		titleTextView = (TextView) this.findViewById(R.id.titlebarTextView);
		wifiCheckBox = (CheckBox) this.findViewById(R.id.use_wifi_checkbox);
		textSizeGroup = (RadioGroup) this.findViewById(R.id.setting_textSize);
		rememberPswBox = (CheckBox) this.findViewById(R.id.remember_psw);
		// strategies is created before loadStrategies because that method adds to it.
		database = ModelApplication.database;
		strategies = new ArrayList();
		loadStrategies(database);
		if (this.areaNames != null) {
			int length = this.areaNames.length;
			String names = "";
			for (int i = 0; i < length; i++) {
				names += this.areaNames[i] + " ";
			}
		}
		titleTextView.setText(R.string.setting_menu);
		if (Settings.getInstance().isOnlyUseWifi()) {
			wifiCheckBox.setChecked(true);
		} else {
			wifiCheckBox.setChecked(false);
		}
		rememberPswBox.setChecked(sharedPreferences.getBoolean("ischecked",
				false));
		// A stored size other than the three known values leaves no button checked.
		String textSize = Settings.getInstance().getQuestionTextSize();
		if (textSize.equals("17")) {
			textSizeGroup.check(R.id.setting_textSize_big);
		}
		if (textSize.equals("15")) {
			textSizeGroup.check(R.id.setting_textSize_normal);
		}
		if (textSize.equals("13")) {
			textSizeGroup.check(R.id.setting_textSize_small);
		}
		// Listeners are attached after the controls are set, so restoring the stored text size
		// doesn't fire onCheckedChanged and write it back.
		backButton.setOnClickListener(this);
		textSizeGroup.setOnCheckedChangeListener(this);
		wifiCheckBox.setOnClickListener(this);
		rememberPswBox.setOnClickListener(this);
		findViewById(R.id.area_location).setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each pause and resume is reported to the analytics agent.
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}
}
