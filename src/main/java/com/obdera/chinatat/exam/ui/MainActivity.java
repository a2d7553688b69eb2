/*
 * Hosts the exam app's four tabs, each an activity that the TabHost starts inside its tab, under a
 * custom title bar with an update button. A radio group switches tabs through its listener. On the
 * first start it registers two broadcast receivers, one for paper-update results and one for
 * update-service progress. Both receivers are given this activity, and onDestroy unregisters them.
 * The analytics agent is told of every pause and resume.
 */
package com.obdera.chinatat.exam.ui;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.obdera.chinatat.exam.common.New_UpdateService;
import com.chinacat.exam.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabActivity {
	public TabHost tabHost;
	/**
	 * Each construction overwrites this static field, so it refers to the most recently created
	 * MainActivity.
	 */
	public static MainActivity instance = null;

	ProgressDialog progressDialog;
	/**
	 * Stays null until onCreate, so any broadcast that adds a dialog relies on onCreate having run
	 * first.
	 */
	List dialogs;
	TextView titleTextView;
	private DownloadReceiver downloadReceiver;
	private MainUpdateServiceReceiver updateServiceReceiver;
	private IntentFilter downloadFilter;
	public View msgTitleView;
	Button updateButton;
	Context context;
	boolean updateEnabled = true;
	private List pendingDialogs = new ArrayList();
	/**
	 * Built at field initialisation with this activity, before onCreate has found the button it is
	 * attached to.
	 */
	private View.OnClickListener updateClickListener = new UpdateClickListener(this);
	CheckNetworkReceiver networkReceiver;
	public MainActivity() {
		instance = this;
		this.context = this;

	}

	/* 启动题库更新服务 */
	void startUpdateService() {
		// If the service is already running, startService delivers one more start request to that
		// same instance instead of creating a second service.
		Intent intent = new Intent(this, New_UpdateService.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(intent);
	}

	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or Android throws, so this
        // call must stay above the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintabs);
        msgTitleView = findViewById(R.id.msg_title);
        updateButton = (Button) findViewById(R.id.updateButton);
        updateButton.setOnClickListener(updateClickListener);
        titleTextView = (TextView) findViewById(R.id.titlebarTextView);
        // MainUpdateServiceReceiver adds to this list, so it has to exist before any update
        // broadcast arrives.
        dialogs = new ArrayList();
        // 标签切换
        this.tabHost = this.getTabHost();

        // 标签1
        TabSpec tabSpec1 = this.tabHost.newTabSpec("TS_CATALOG")
                .setIndicator("TS_CATALOG")
                .setContent(new Intent(this, CatalogActivity.class));
        // The first tab added becomes the current tab, so the catalog activity starts as soon as
        // it is added.
        tabHost.addTab(tabSpec1);

        // 标签2
        TabSpec tabSpec2 = this.tabHost.newTabSpec("TS_PAPER")
                .setIndicator("TS_PAPER")
                .setContent(new Intent(this, PaperActivity.class));
        tabHost.addTab(tabSpec2);

        // 标签3
        TabSpec tabSpec3 = this.tabHost.newTabSpec("TS_FAVORITE")
                .setIndicator("TS_FAVORITE")
                .setContent(new Intent(this, FavoriteActivity.class));
        tabHost.addTab(tabSpec3);

        // 标签4
        TabSpec tabSpec4 = this.tabHost.newTabSpec("TS_MORE")
                .setIndicator("TS_MORE")
                .setContent(new Intent(this, MoreActivity.class));
        tabHost.addTab(tabSpec4);

        RadioGroup tabRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
        // The listener is attached before the default button is checked below, so it also receives
        // that initial selection.
        tabRadioGroup.setOnCheckedChangeListener(new MainTabCheckedChangeListener(this));

        // Sets the title to match the catalog tab that is selected by default.
        titleTextView.setText(R.string.main_catalog);
        // 默认选中目录标签
        ((RadioButton) findViewById(R.id.radio_button0)).setChecked(true);
        networkReceiver=new CheckNetworkReceiver(this);
        
    }

	@Override
	protected void onDestroy() {
		// Both receivers are unregistered before super.onDestroy, while the activity context is
		// still valid.
		unregisterReceiver(downloadReceiver);
		unregisterReceiver(updateServiceReceiver);
		super.onDestroy();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}
	@Override
	protected void onStart() {
		// Receivers are registered on the first start only, and onDestroy unregisters them. This
		// one handles "updatePaper", whose "cmd" extra reports the update result.
		if (this.downloadReceiver == null) {
			this.downloadReceiver = new DownloadReceiver(this);
			this.downloadFilter = new IntentFilter();
			this.downloadFilter.addAction("updatePaper");
			this.registerReceiver(this.downloadReceiver,
					this.downloadFilter);
			IntentFilter filter = new IntentFilter();
			// This action carries the update service's progress in the "schedule" extra.
			// CheckNetworkReceiver also sends 404 on it.
			filter.addAction("com.obdera.chinatat.exam.updateservice");
			this.updateServiceReceiver = new MainUpdateServiceReceiver(this);
			this.registerReceiver(this.updateServiceReceiver, filter);
		}
		// Registration happens before the superclass start, so broadcasts sent while the tabs
		// start are already received.
		super.onStart();
	}
}
