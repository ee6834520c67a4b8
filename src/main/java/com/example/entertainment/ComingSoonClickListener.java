/*
 * Closes the detail screen's add popup, then shows a short toast saying the feature is coming in
 * the next version.
 */
package com.example.entertainment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

class ComingSoonClickListener implements OnClickListener {
	final DetailActivity activity;

	ComingSoonClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.addPopup.dismiss();
		Toast.makeText(this.activity.getApplicationContext(), "敬请期待下个版本", Toast.LENGTH_SHORT).show();
	}
}
