/*
 * Keeps WebViewActivity's loading state in step with its web view. Each page start shows the
 * progress dialog and arms a timer that runs a LoadTimeoutTask after timeoutMillis. Each page
 * finish hides the dialog and the reload button and cancels that timer, so the task runs only for
 * loads that outlast the limit. Every link is loaded inside the same web view.
 */
package com.example.welcome;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;

class PageLoadClient extends WebViewClient {

	final WebViewActivity activity;

	PageLoadClient(WebViewActivity wv) {
		this.activity = wv;
	}

	@Override
	public void onPageFinished(WebView view, String url) {

		super.onPageFinished(view, url);

		Log.d("WebViewActivity", "onPageFinished url=" + url);

		if (activity.progressDialog != null
				&& activity.progressDialog.isShowing()) {
			activity.progressDialog.cancel();
		}

		if (activity.reloadButton != null) {
			activity.reloadButton.setVisibility(View.INVISIBLE);
		}
		// Stops the pending timeout task, so a page that finishes within timeoutMillis (5000 ms by
		// default) never triggers it; purge then drops cancelled tasks from the queue.
		activity.timer.cancel();
		activity.timer.purge();

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		super.onPageStarted(view, url, favicon);
		Log.d("WebViewActivity", "onPageStarted url=" + url);

		// Shown only when hidden, since a redirect starts another page while the first dialog is
		// still up.
		if (activity.progressDialog != null
				&& !activity.progressDialog.isShowing()) {
			activity.progressDialog.show();

		}

		// A fresh timer per page start, because a cancelled Timer cannot schedule again; the one
		// of an earlier start (a redirect) is cancelled first.
		if (activity.timer != null) {
			activity.timer.cancel();
		}
		activity.timer = new Timer();

		LoadTimeoutTask timeoutTask = new LoadTimeoutTask(this);
		activity.timer.schedule(timeoutTask, activity.timeoutMillis);

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Loading the URL here and returning true keeps every link inside this web view instead of
		// passing it to another app.
		view.loadUrl(url);
		return true;
	}

}
