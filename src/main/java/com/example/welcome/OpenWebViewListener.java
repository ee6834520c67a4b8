/*
 * Click listener on the city manager screen that starts WebViewActivity with a plain explicit
 * intent carrying no extras.
 */
package com.example.welcome;

import android.content.Intent;
import android.view.View;

class OpenWebViewListener implements View.OnClickListener {
	final CityManagerActivity activity;

	OpenWebViewListener(CityManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		activity.startActivity(intent);
	}
}
