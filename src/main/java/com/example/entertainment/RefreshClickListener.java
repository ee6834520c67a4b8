package com.example.entertainment;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Reloads the comment list, then closes the add popup.
 */
class RefreshClickListener implements OnClickListener {
	final DetailActivity activity;

	RefreshClickListener(DetailActivity param) {
		activity = param;
	}

	@Override
	public void onClick(View v) {
		activity.showCommentList();
		activity.addPopup.dismiss();
	}
}
