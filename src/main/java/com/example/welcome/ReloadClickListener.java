/*
 * Reloads the current page of WebViewActivity's web view when its reload button is tapped; before
 * initWebView has created the view, a tap only logs that the view is null.
 */
package com.example.welcome;

import android.util.Log;
import android.view.View;

class ReloadClickListener implements View.OnClickListener {

	final WebViewActivity activity;

	ReloadClickListener(WebViewActivity wv) {
		this.activity = wv;
	}

	@Override
	public void onClick(View v) {
		Log.d("WebViewActivity",
				"webview_reflesh_btn onclick wbview is not null?="
						+ (activity.webView != null));
		if (activity.webView != null) {
			activity.webView.reload();
		}
	}
}
