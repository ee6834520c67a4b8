/*
 * Handles the result of a refresh started through SyreTix. It stops the refresh animation, then
 * posts message 1 or 101 to mainHandler and may show a toast, depending on the result code and on
 * whether the activity's refreshRequested flag is set.
 */
package com.example.welcome;

import android.widget.Toast;

class SlideRefreshCallback implements SyreTix.ResultCallback {
	final SlideActivity activity;

	SlideRefreshCallback(SlideActivity slideActivity) {
		this.activity = slideActivity;
	}

	@Override
	public void onResult(String aResult) {
		activity.stopRefreshAnimation();

		// 0 mean network error ,
		// 1 mean need reload ,
		// 2 mean no need reload
		if (aResult.equals("1")) {
			activity.refreshRequested = false;
			activity.mainHandler.sendEmptyMessage(1);
		}

		// With refreshRequested set, codes 2 and 0 both post 1 and clear the flag and differ only
		// in the toast (already the latest data, or a poor network); without it they post 101. Any
		// other code only stops the animation.
		if (aResult.equals("2")) {
			if (activity.refreshRequested) {
				activity.mainHandler.sendEmptyMessage(1);
				activity.refreshRequested = false;
				Toast.makeText(activity.getApplicationContext(), "目前已经是最新数据",
						Toast.LENGTH_SHORT).show();
			} else {
				activity.mainHandler.sendEmptyMessage(101);
			}
		}
		if (aResult.equals("0")) {
			if (activity.refreshRequested) {
				activity.mainHandler.sendEmptyMessage(1);
				activity.refreshRequested = false;
				Toast.makeText(activity.getApplicationContext(), "网络不给力",
						Toast.LENGTH_SHORT).show();
			} else {
				activity.mainHandler.sendEmptyMessage(101);
			}
		}
		return;
	}
}
