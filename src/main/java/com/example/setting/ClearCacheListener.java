/*
 * Confirm handler for the clear-image-cache dialog. It asks the activity to clear the cache,
 * resets the cache-size label, then shows a toast built from the activity's fileCount.
 */
package com.example.setting;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

class ClearCacheListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	ClearCacheListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.i("+++++++++++++++++++++++++++", "确定");

		activity.clearImageCache();
		activity.cacheSizeText.setText("清除图片缓存 ");
		// Cancelling the previous toast first makes a new message replace it at once instead of
		// waiting behind it.
		if (activity.toast != null)
			activity.toast.cancel();
		// fileCount is read after clearImageCache returns. A count of 0 shows the
		// nothing-to-delete text; a count such as 12 reports 12 and resets the count to 0. Both
		// paths zero timestamp.
		if (activity.fileCount == 0) {
			activity.toast = Toast.makeText(activity, "没有可删除的图片", Toast.LENGTH_SHORT);
			activity.toast.show();
			activity.timestamp = 0;
		} else {
			activity.toast = Toast.makeText(activity,
					"删除图片" + String.valueOf(activity.fileCount) + "张",
					Toast.LENGTH_SHORT);
			activity.toast.show();
			activity.fileCount = 0;
			activity.timestamp = 0;
		}
	}
}
