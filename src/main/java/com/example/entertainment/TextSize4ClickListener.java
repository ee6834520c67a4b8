/*
 * Writes text size 4 under "webviewTextSize"; commit finishes before MSG_LOAD_HTML is queued, and
 * morePopup is then dismissed.
 */
package com.example.entertainment;

import android.os.Message;
import android.view.View;

/**字号选择
 */
class TextSize4ClickListener  implements View.OnClickListener {
	final DetailActivity activity;
	
	TextSize4ClickListener(DetailActivity detailActivity) {
		this.activity = detailActivity;
	}

	@Override
	public void onClick(View v) {
		
		CommonPrefs.getEditor(activity)
				.putInt("webviewTextSize", 4).commit();
		Message msg = activity.handler.obtainMessage();
		msg.what = activity.MSG_LOAD_HTML;
		activity.handler.sendMessage(msg);
		activity.morePopup.dismiss();

	}
};
