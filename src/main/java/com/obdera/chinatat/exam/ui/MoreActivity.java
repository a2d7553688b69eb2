/*
 * Fourth tab of the main screen: a list of four menu entries (settings, feedback, about,
 * login/logout), each a map with "title" and "imgView" keys, shown through MoreAdapter. Item
 * clicks go to MoreItemClickListener. Logout builds a signed request map and runs it on an ApiTask
 * whose results go to MoreHandler. The login entry's title follows the ModelApplication login
 * flag, both at creation and again on each restart.
 */
package com.obdera.chinatat.exam.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.obdera.chinatat.exam.common.BaseActivity;
import com.obdera.chinatat.exam.e.ApiTask;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.net.NetUtil;
import com.obdera.lib.widget.DialogUtil;
import com.obdera.lib.widget.ToastUtil;
import com.chinacat.exam.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MoreActivity extends BaseActivity {
	/*定义適配器，用來表項適配列表*/
	private MoreAdapter adapter;
	/*application*/
	ModelApplication app;
	/*handler*/
	public Handler handler;
	/*listview*/
	private ListView listView;
	/*the data*/
    ArrayList menuItems;
    /*logout task*/
    ApiTask logoutTask;
	
    ProgressDialog progressDialog;
	
	/*注销登录*/
	void logout() {
		// Without a network only a toast is shown, and no dialog or task is created.
		if (NetUtil.isNetworkAvailable(this)) {
			progressDialog = DialogUtil.createProgressDialog(this, getString(R.string.loading_message));
			progressDialog.show();
			// The same timestamp string is used in the hash and in the "time" entry, so both carry
			// the identical value, for example "2000-01-01 08:30:00".
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			/*签名：密钥 + 时间 + 命令*/
			String pkey = HashUtil.hash("YOUR_PKEY_SECRET" + time + "ucLogout");
			Map map = new HashMap();
			map.put("cmd", "ucLogout");
			map.put("pkey", pkey);
			map.put("time", time);
			map.put("charset", "UTF-8");
			// The session id comes from the application object and is null if setSid was never
			// called.
			map.put("sid", app.getSid());
			logoutTask = new ApiTask(handler);
			// Each call makes a new ApiTask, because an AsyncTask-style task can run only once.
			logoutTask.execute(new Map[]{map});
		} else {
			ToastUtil.show(this, R.string.network_warning);
		}
	}
	
	/*新建列表*/
	final void refreshList(){
		 // A new adapter is made each time, rather than notifying the old one, so changed titles
		 // in menuItems appear on screen.
		 adapter = new MoreAdapter(this, getApplicationContext(), menuItems);
		 listView.setAdapter(adapter);
	}
	
	@Override
	public final void initLayout() {
		
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_layout);
		
		 // The cast works only while the manifest names ModelApplication as the application class.
		 app = (ModelApplication)getApplicationContext();
		 listView = (ListView) findViewById(R.id.ListView_More);
		  /*创建handler对象*/
		  handler = new MoreHandler(this);
		  /*列表项点击监听*/
		  listView.setOnItemClickListener(new MoreItemClickListener(this));
		  /*获取采集数据的列表对象*/
		  menuItems = new ArrayList();
		  /*第一个显示题目*/
		  HashMap<String, Object> map1 = new HashMap<String, Object>();
		  map1.put("title", "设置");
		  map1.put("imgView", R.drawable.menu_setting);
		  menuItems.add(map1);
		  /*第二个显示题目*/
		  HashMap<String, Object> map2 = new HashMap<String, Object>();
		  map2.put("title", "意见反馈");
		  map2.put("imgView", R.drawable.menu_feedback);
		  menuItems.add(map2);

		  /*第三个显示题目*/
		  HashMap<String, Object> map3 = new HashMap<String, Object>();
		  map3.put("title", "关于我们");
		  map3.put("imgView", R.drawable.menu_about);
		  menuItems.add(map3);
			/*第四个显示，登录／注销选项*/
			HashMap<String, Object> map4 = new HashMap<String, Object>();
			// Index 3 is the login/logout entry, titled by the login state. onRestart rewrites its
			// title by position, so the order of these entries must stay.
			map4.put("title", app.isLoggedIn() ? "注销登录" : "登录");
			map4.put("imgView", R.drawable.menu_login);
			menuItems.add(map4);
		  /*创建并设置适配器*/
		  refreshList();
	}
	


	/**
	 * Runs when the user comes back from another activity, for example after logging in, so the
	 * login entry's title is brought up to date then.
	 */
	@Override
	protected void onRestart() {
		/*按登录状态显示登录或注销*/
		if (app.isLoggedIn()) {
			((HashMap) menuItems.get(3)).put("title", "注销登录");
		} else {
			((HashMap) menuItems.get(3)).put("title", "登录");
		}
		refreshList();
		super.onRestart();
	}
	
}
