package com.example.entertainment;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the activity's "more" popup anchored at the clicked view.
 */
class ActivityMethodClickListener implements OnClickListener {
	final DetailActivity activity;

	ActivityMethodClickListener(DetailActivity param) {
		activity = param;
	}

	@Override
	public void onClick(View v) {
		activity.showMorePopup(v);
	}
}
