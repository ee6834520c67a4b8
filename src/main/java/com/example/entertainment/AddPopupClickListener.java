/*
 * Opens the detail screen's add popup when clicked, handing the clicked view to
 * DetailActivity.showAddPopup.
 */
package com.example.entertainment;

import android.view.View;
import android.view.View.OnClickListener;

class AddPopupClickListener implements OnClickListener {
	final DetailActivity activity;

	AddPopupClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAddPopup(v);
	}
}
