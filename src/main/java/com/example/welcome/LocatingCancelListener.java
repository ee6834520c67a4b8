/*
 * A click posts empty message 91 to the add-city activity's handler rather than acting directly,
 * so cancelling goes through the handler queue.
 */
package com.example.welcome;

import android.view.View;

class LocatingCancelListener implements View.OnClickListener {
	final CityMnagerAddCityActivity activity;

	LocatingCancelListener(CityMnagerAddCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handler.sendEmptyMessage(91);
	}
}
