package com.example.listApater;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click on the forward area to the callback's onForwardClick with the row data
 * captured at bind time.
 */
class ForwardClickListener implements OnClickListener {
	/**
	 * Each field is fixed at construction, so one listener serves only the row it was built for.
	 */
	final ALLCursorAdpater adapter;
	private final String itemId;
	private final String url;
	private final String imageName;
	private final String text;
	private final int width;
	private final int height;
	ForwardClickListener(ALLCursorAdpater adapter,final String itemId,
			final String url, final String imagename, final String text,
			final int width, final int height) {
		this.adapter = adapter;
		this.itemId = itemId;
		this.url = url;
		this.imageName = imagename;
		this.text = text;
		this.width = width;
		this.height = height;
	}

	@Override
	public void onClick(View v) {
		// Same arguments as the comment click; the callback must already be set on the adapter.
		this.adapter.callback.onForwardClick(itemId, url, imageName, text, width, height);
	}
}
