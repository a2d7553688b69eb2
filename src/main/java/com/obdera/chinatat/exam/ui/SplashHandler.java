/*
 * Drives splash startup from handler messages. Message 0 needs external storage. If image.zip is
 * absent under chinatat/exams/images, it treats the run as a first start: it deletes the
 * chinatat/exam folder and extracts images on SplashCopyThread. Otherwise it starts an update
 * check when online, or opens the main screen. Messages 4, 6 and 10 open the main screen, and 9
 * finishes and kills the process.
 */
package com.obdera.chinatat.exam.ui;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.obdera.chinatat.exam.util.FileDeleter;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.StorageUtil;

import java.io.File;

final class SplashHandler extends Handler {
	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			// Without an SD card nothing else runs here; only the warning is shown.
			if(StorageUtil.isSdCardAvailable()){
				File imagesZip = new File(Environment.getExternalStorageDirectory()
						+ "/chinatat/exams/images/image.zip");
				// 判断是否是首次启动
				if (!imagesZip.exists()) {
					activity.messageTextView.setText("首次启动，正在解压题库...");
					FileDeleter.delete(Environment.getExternalStorageDirectory()
							+ "/chinatat/exam");
					System.out.println("deleted");
					// The copy runs off the main thread, and its message 6 later opens the main
					// screen through case 6 below.
					new SplashCopyThread(activity).start();
				} else {
					// 启动异步更新检查,不阻塞界面
					if (NetUtil.isConnectNet(activity)) {
						SplashActivity.startCheck(activity);
					} else {
						SplashActivity.startMainActivity(activity);
					}
				}
			}else{
				SplashActivity.showSdcardWarning(activity);
			}
			break;
		case 10:
			SplashActivity.startMainActivity(activity);
			break;
		case 4:
			SplashActivity.startMainActivity(activity);
			break;
		case 6:
			SplashActivity.startMainActivity(activity);
			break;
		case 9:
			activity.finish();
			Process.killProcess(Process.myPid());
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
