/*
 * Opens the detail screen's more popup when clicked, passing the clicked view to
 * DetailActivity.showMorePopup.
 */
package com.example.entertainment;

import android.view.View;
import android.view.View.OnClickListener;

class MorePopupClickListener implements OnClickListener {
	final DetailActivity activity;

	MorePopupClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMorePopup(v);
	}
}
