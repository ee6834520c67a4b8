/*
 * Dialog button handler with an empty body, so a click has no effect beyond what the dialog itself
 * does.
 */
package com.example.setting;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	NoOpClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
