/*
 * Runs WebViewActivity.initWebView on each click, which sets up the web view and loads its start
 * page anew.
 */
package com.example.welcome;

import android.view.View;

class LoadClickListener implements View.OnClickListener {

	final WebViewActivity activity;

	LoadClickListener(WebViewActivity wv) {
		this.activity = wv;
	}

	@Override
	public void onClick(View v) {
		activity.initWebView();
	}
}
