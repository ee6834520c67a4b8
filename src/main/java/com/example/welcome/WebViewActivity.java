/*
 * Full-screen activity that shows a web page with back, close, load and reload buttons. onCreate
 * only prepares the progress dialog and binds the buttons. The web view is set up and its page
 * loaded when the load button calls initWebView, so webView stays null until then and each handler
 * checks for that. PageLoadClient drives the progress dialog, the reload button and the timeout
 * timer through the fields here, and handler receives messages on the main thread.
 */
package com.example.welcome;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;

public class WebViewActivity extends Activity {

	WebView webView;

	private final String tag = "WebViewActivity";
	ProgressDialog progressDialog;
	private final String loadingText = "正在拼命加载.....";
	ImageView reloadButton;
	/**
	 * Load timeout in milliseconds; PageLoadClient schedules each page's timeout task this long
	 * after the page starts.
	 */
	long timeoutMillis = 5000l;

	Timer timer;
	/**
	 * Created during construction on the main thread, so its messages run there and may touch
	 * views.
	 */
	Handler handler = new WebViewHandler(this);

	void bindButtons() {
		ImageView backImageViewButton = (ImageView) findViewById(R.id.btn_left);
		ImageView closeImageViewButton = (ImageView) findViewById(R.id.btn_menu);
		ImageView loadImageViewButton = (ImageView) findViewById(R.id.webview_youyuan_btn);

		TextView titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText("有缘网");

		closeImageViewButton.setOnClickListener(new CloseClickListener(this));
		backImageViewButton.setOnClickListener(new BackClickListener(this));
		loadImageViewButton.setOnClickListener(new LoadClickListener(this));

	}

	/**
	 * Each call looks the views up again, installs a new PageLoadClient and restarts loading from
	 * the start page, so a second tap reloads from scratch.
	 */
	void initWebView() {
		webView = (WebView) findViewById(R.id.youyuan_webview);
		reloadButton = (ImageView) findViewById(R.id.webview_reflesh_btn);
		reloadButton.setOnClickListener(new ReloadClickListener(this));

		webView.setVisibility(View.VISIBLE);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webView.setWebViewClient(new PageLoadClient(this));
		webView.loadUrl("http://touch.yoyuan.com.cn/fr--3853--fr/reg_manual_sex_v2.jwml");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.webview);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(loadingText);
		progressDialog.setCancelable(true);
		bindButtons();

	}

	@Override
	protected void onDestroy() {
		// Drops a pending message 1, so the timeout toast is not shown for a closed activity.
		if (handler != null) {
			handler.removeMessages(1);
		}

		super.onDestroy();
	}

	/**
	 * Handles back the same way BackClickListener does and returns true, so the system does not
	 * also finish the activity; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (webView != null) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					webView.clearHistory();
					webView.clearCache(true);
					webView.destroy();
					this.finish();
				}

			} else {
				this.finish();
			}

		} else {
			retVal = super.onKeyDown(keyCode, event);
		}
		return retVal;
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

}
