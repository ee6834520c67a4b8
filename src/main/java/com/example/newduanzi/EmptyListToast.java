package com.example.newduanzi;

import android.widget.Toast;

import java.util.List;

/* show the busy network toast when no items were parsed */
class EmptyListToast implements Runnable {

	final AllActivity activity;
	private final List items;
	
	EmptyListToast(AllActivity mainActivity, List parseItems) {
		activity = mainActivity;
		items = parseItems;
	}
	
	@Override
	public void run() {
		// Only a null list shows the toast; an empty non-null list shows nothing.
		if (items == null) {
			if (activity.toast != null) activity.toast.cancel();
			Toast.makeText(activity, "网络繁忙请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
}
