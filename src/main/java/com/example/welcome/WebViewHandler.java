/*
 * Runs on the main thread for WebViewActivity and handles one message, 1. It closes the progress
 * dialog, shows the reload button and shows a centered toast saying the network timed out and to
 * try the refresh button at the bottom right. Other message codes are ignored.
 */
package com.example.welcome;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

class WebViewHandler extends Handler {

	final WebViewActivity activity;

	WebViewHandler(WebViewActivity wv) {
		super();
		activity = wv;
	}

	@Override
	public void handleMessage(Message msg) {

	
		// Messages that arrive while the activity is finishing are dropped, so no dialog or toast
		// is touched after it closes.
		if (activity.isFinishing()) {
			return;
		}
		
		switch (msg.what) {
		case 1:

			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.cancel();
			}

			if (activity.reloadButton != null) {
				activity.reloadButton.setVisibility(View.VISIBLE);
			}

			Toast toast = Toast.makeText(activity, "网络超时,请尝试右下角刷新按钮",
					Toast.LENGTH_SHORT);

			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			break;
		default:
		}

	}

}
