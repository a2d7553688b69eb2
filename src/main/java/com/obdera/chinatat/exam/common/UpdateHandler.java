/*
 * On any message, flags the owning UpdateService with stopRequested, broadcasts an "updatePaper"
 * intent whose "cmd" extra is the message's what code, then stops that service, so each message
 * handled ends the service.
 */
package com.obdera.chinatat.exam.common;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
    private final UpdateService service;
    private UpdateHandler(UpdateService service) {
        this.service = service;
    }
    UpdateHandler(UpdateService service, byte marker) {
        this(service);
    }
    @Override
    public final void handleMessage(Message msg) {
        service.stopRequested = true;
        // 通知mainThread(试卷更新)
        Intent intent = new Intent();
        intent.setAction("updatePaper");
        intent.putExtra("cmd", msg.what);
        service.sendBroadcast(intent);

        service.stopSelf();// stopService
    }
}
