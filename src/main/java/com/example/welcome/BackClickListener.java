/*
 * Handles the back button of WebViewActivity: it steps back one page in the web view's history,
 * or, when there is none, clears and destroys the view and closes the activity.
 */
package com.example.welcome;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final WebViewActivity activity;

	BackClickListener(WebViewActivity wv) {
		this.activity = wv;
	}

	@Override
	public void onClick(View v) {

		// webView stays null until the load button has run initWebView, so before that the click
		// only closes the activity.
		if (activity.webView != null) {
			if (activity.webView.canGoBack()) {
				activity.webView.goBack();
			} else {
				activity.webView.clearHistory();

				activity.webView.clearCache(true);
				activity.webView.destroy();

				activity.finish();
			}

		} else {
			activity.finish();
		}
	}
}
