/*
 * Dialog confirm handler that passes the click to the activity's wallpaper-switch toggle, ignoring
 * which button was pressed.
 */
package com.example.setting;

import android.content.DialogInterface;

// 按钮点击事件对象
class PositiveClickListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	PositiveClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.toggleWallpaperSwitch();
	}
}
