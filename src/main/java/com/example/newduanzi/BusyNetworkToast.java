/*
 * Cancels any current activity toast, then shows a fixed short toast; Toast needs a Looper, so run
 * this on the UI thread.
 */
package com.example.newduanzi;

import android.widget.Toast;

/* show toast when the network busy */
class BusyNetworkToast implements Runnable {

	final AllActivity activity;
	
	BusyNetworkToast(AllActivity mainActivity) {
		activity = mainActivity;
	}
	
	@Override
	public void run() {
		if (activity.toast != null) activity.toast.cancel();
		Toast.makeText(activity, "网络繁忙请稍后重试", Toast.LENGTH_SHORT).show();
	}
}
