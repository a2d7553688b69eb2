/*
 * Dispatches messages by their what code: 1 re-runs initLayout on the activity registered as
 * CatalogActivity, and 2 does the same for LoginActivity. Other codes are ignored.
 */
package com.obdera.chinatat.exam.common;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
	final MainService service;
	
	MainHandler(MainService service){
		this.service = service;
	}
	
	@Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch(msg.what) {
        case 1:
        	// The activity is looked up by name on every message, and initLayout runs on this
        	// handler's looper thread.
        	BaseActivity catalogActivity = MainService.findActivity("CatalogActivity");
        	Object[] param = new Object[]{msg.what,msg.obj};
        	catalogActivity.initLayout();
        	break;
        case 2:
        	BaseActivity loginActivity = MainService.findActivity("LoginActivity");
        	param = new Object[]{msg.what,msg.obj};
        	loginActivity.initLayout();
        	break;
        }
	}
}
