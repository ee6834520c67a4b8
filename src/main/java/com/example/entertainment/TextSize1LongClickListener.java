/*
 * Long-press handler that stores text size 1 under "webviewTextSize", posts MSG_LOAD_HTML and
 * closes morePopup.
 */
package com.example.entertainment;

import android.os.Message;
import android.view.View;

/**字号选择
 */
class TextSize1LongClickListener implements View.OnLongClickListener {
	final DetailActivity activity;

	TextSize1LongClickListener(DetailActivity detailActivity) {
		this.activity = detailActivity;
	}

	@Override
	public boolean onLongClick(View v) {
		CommonPrefs.getEditor(activity)
				.putInt("webviewTextSize", 1).commit();
		Message msg = activity.handler.obtainMessage();
		msg.what = activity.MSG_LOAD_HTML;
		activity.handler.sendMessage(msg);
	
		activity.morePopup.dismiss();
		// Returning false leaves the long press unconsumed, so the view's click handling can still
		// run.
		return false;
	}
};
