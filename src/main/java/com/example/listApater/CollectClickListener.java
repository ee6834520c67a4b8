/*
 * Holds one row's collect data, captured when ALLCursorAdpater binds the row, and reports a click
 * on the collect area to the adapter's callback.
 */
package com.example.listApater;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Handles a click on the collect area, passing the row's duanzi_tupian value to onCollectClick.
 */
class CollectClickListener implements OnClickListener {
	final ALLCursorAdpater adapter;
	private final String itemId;
	private final String url;
	private final String imageName;
	private final String text;
	private final int duanziTupian;
	CollectClickListener(ALLCursorAdpater adapter,final String itemId,
			final String url, final String imagename, final String text,
			final int duanziTupian) {
		this.adapter = adapter;
		this.itemId = itemId;
		this.url = url;
		this.imageName = imagename;
		this.text = text;
		this.duanziTupian = duanziTupian;
	}

	@Override
	public void onClick(View v) {
		// The callback is read from the adapter at click time, so a callback registered after
		// binding still receives the click.
		this.adapter.callback.onCollectClick(itemId, url, imageName, text,duanziTupian);
	}
}
