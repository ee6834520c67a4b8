/*
 * Turns numbered messages from the add-city screen into calls on its activity. 90 starts locating
 * and shows a dialog, but only when a network is available; otherwise it shows a short toast. 91
 * stops locating and closes the screen, while 92 and 93 are forwarded unchanged.
 */
package com.example.welcome;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AddCityHandler extends Handler {
	final CityMnagerAddCityActivity activity;

	AddCityHandler(CityMnagerAddCityActivity activity) {
		this.activity = activity;
	}

	/**
	 * @param msg
	 *            A {@link Message Message} object
	 */
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 90:
			if (SyreTix.UpdateUtil.isNetworkAvailable(activity.getApplicationContext()))
			{
				activity.startLocation();
				activity.showLocatingDialog();
			} else
			{
				Toast.makeText(activity.getApplicationContext(), "网络不可用", Toast.LENGTH_SHORT).show();
			}
			break;
		case 93:
			activity.retryLocation();
			break;
		case 92:
			activity.onLocationResult();
			break;
		case 91:
			activity.stopLocation();
			activity.finishWithAnimation(true);
			break;

		case 94:
			// msg.obj must be a String array with at least three entries, passed in order to
			// onLocationSuccess.
			String[] parts = (String[]) msg.obj;
			activity.onLocationSuccess(parts[0], parts[1], parts[2]);
			break;

		}
	}
}
