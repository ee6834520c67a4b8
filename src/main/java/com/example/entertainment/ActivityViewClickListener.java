package com.example.entertainment;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the activity's add popup anchored at the clicked view.
 */
class ActivityViewClickListener implements OnClickListener {
	final DetailActivity activity;

	ActivityViewClickListener(DetailActivity param) {
		activity = param;
	}

	@Override
	public void onClick(View v) {
		activity.showAddPopup(v);
	}
}
