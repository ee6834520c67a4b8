/*
 * Closes the detail screen, first destroying its web view when one exists so it is released before
 * finish.
 */
package com.example.entertainment;

import android.view.View;
import android.view.View.OnClickListener;

class FinishClickListener implements OnClickListener {
	final DetailActivity activity;

	FinishClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView != null) {
			activity.webView.destroy();
		}
		activity.finish();
	}
}
