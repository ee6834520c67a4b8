/*
 * Click handler that asks SlideActivity to share the weather; it keeps no state beyond the
 * activity reference.
 */
package com.example.welcome;

import android.view.View;
import android.view.View.OnClickListener;

class SlideShareClickListener implements OnClickListener {

	final SlideActivity activity;

	SlideShareClickListener(SlideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareWeather();

	}

};
