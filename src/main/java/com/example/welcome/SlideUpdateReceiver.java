package com.example.welcome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * WeatherUpdateService has stored new weather: the screen reloads it as after its own download.
 */
class SlideUpdateReceiver extends BroadcastReceiver {
	final SlideActivity activity;

	SlideUpdateReceiver(SlideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Message 1 goes through mainHandler, whose switch does the reload; the receiver touches
		// no data itself.
		activity.mainHandler.sendEmptyMessage(1);
	}
}
