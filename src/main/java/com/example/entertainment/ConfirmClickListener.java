package com.example.entertainment;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Fetches the current item's URL and then closes the more popup.
 */
class ConfirmClickListener implements OnClickListener {
	final DetailActivity activity;

	ConfirmClickListener(DetailActivity param) {
		activity = param;
	}

	@Override
	public void onClick(View v) {
		activity.fetchUrl(DetailActivity.itemId);
		activity.morePopup.dismiss();
	}
}
