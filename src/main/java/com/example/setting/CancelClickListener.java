/*
 * Dialog button handler whose only effect is an info log line; it never reads the activity it
 * holds or the button index.
 */
package com.example.setting;

import android.content.DialogInterface;
import android.util.Log;

//按钮点击事件对象
class CancelClickListener implements DialogInterface.OnClickListener{

	final SettingActivity activity;

	CancelClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
    	Log.i("---------------------------", "取消");
    }
}
