/*
 * Opens the detail screen's comment list, then closes the add popup from which the entry was
 * chosen.
 */
package com.example.entertainment;

import android.view.View;
import android.view.View.OnClickListener;

class CommentsClickListener implements OnClickListener {
	final DetailActivity activity;

	CommentsClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showCommentList();
		activity.addPopup.dismiss();
	}
}
