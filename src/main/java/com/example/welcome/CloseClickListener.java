/*
 * Closes WebViewActivity from its close button, first clearing the web view's history and cache,
 * disk files included, and destroying the view when one was created.
 */
package com.example.welcome;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final WebViewActivity activity;

	CloseClickListener(WebViewActivity wv) {
		this.activity = wv;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView != null) {
			activity.webView.clearHistory();
			activity.webView.clearCache(true);
			activity.webView.destroy();
		}
		activity.finish();

	}
}
