/*
 * Handler for the first screen: message 1 opens the tab selector activity, and every other message
 * code is ignored.
 */
package com.example.welcome;

import android.os.Handler;
import android.os.Message;

class FirstViewHandler extends Handler {
	final FirstViewActivity activity;

	FirstViewHandler(FirstViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * @param msg
	 *            A {@link Message Message} object
	 */
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			activity.startTabSelectorActivity();
			break;
		}
	}
}
