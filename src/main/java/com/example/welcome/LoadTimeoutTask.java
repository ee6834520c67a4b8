package com.example.welcome;

import android.util.Log;

import java.util.TimerTask;

/**
 * Fires once from a timer; if the page is still loading, it signals a timeout and stops the timer.
 */
class LoadTimeoutTask extends TimerTask {
	final PageLoadClient owner;

	LoadTimeoutTask(PageLoadClient owner) {
		this.owner = owner;
	}

	/* @see java.lang.Runnable#run() */
	@Override
	public void run() {
		// WebView may only be called on its own thread: the task stops here and reads the progress
		// there.
		cancel();
		owner.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// the page has not finished loading when the timer fires
				if (owner.activity.webView.getProgress() < 100) {
					Log.d("WebViewActivity", "timeout...........");
					// Message 1 tells the activity's handler the load timed out.
					owner.activity.handler.sendEmptyMessage(1);
					owner.activity.timer.cancel();
					owner.activity.timer.purge();
				}
			}
		});
	}
}
