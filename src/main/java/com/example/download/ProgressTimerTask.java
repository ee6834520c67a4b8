/*
 * Timer job that reads the owner's current download percentage and posts it to the owner's Handler
 * as a what 2 message tagged with the caller's msgObj.
 */
package com.example.download;

import android.os.Message;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    private final String messageObj;
    final FileDownloader owner;

    ProgressTimerTask(FileDownloader owner, String msgObj) {
        this.owner = owner;
        messageObj = msgObj;
    }

    @Override
    public void run() {
        Message msg = new Message();
        // 2: progress
        msg.what = 2;
        // The float percentage is truncated. For example, 42.9 is sent as 42.
        msg.arg1 = (int) owner.getProgress();
        msg.obj = this.messageObj;
        owner.handler.sendMessage(msg);
    }

}
