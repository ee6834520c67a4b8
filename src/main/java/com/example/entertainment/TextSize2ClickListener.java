package com.example.entertainment;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Saves text size 2 and tells the activity handler to apply it.
 */
class TextSize2ClickListener implements OnClickListener {
	final DetailActivity activity;

	TextSize2ClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// commit finishes before the message is sent, so the handler reads the new size.
		CommonPrefs.getEditor(activity).putInt("webviewTextSize", 2).commit();
		// obtainMessage takes a pooled message already targeted at this handler.
		Message msg = activity.handler.obtainMessage();
		// MSG_LOAD_HTML is the handler's signal to reload the web view text size from prefs.
		msg.what = activity.MSG_LOAD_HTML;
		activity.handler.sendMessage(msg);
		activity.morePopup.dismiss();
	}
}
