/*
 * Reports a click on a row's play button to the adapter's callback. It passes the item id, url,
 * image name and image size captured when the row was bound, and reads the callback at click time.
 */
package com.example.listApater;

import android.view.View;
import android.view.View.OnClickListener;

class ItemPlayClickListener implements OnClickListener {
	final ALLCursorAdpater adapter;
	private final String itemId;
	private final String url;
	private final String imageName;
	private final int width;
	private final int height;
	ItemPlayClickListener(ALLCursorAdpater adapter,final String itemId, 
			final String url,final String imagename, final int width, final int height) {
		this.adapter = adapter;
		this.itemId = itemId;
		this.url = url;
		this.imageName = imagename;
		this.width = width;
		this.height = height;
	}

	@Override
	public void onClick(View v) {
		this.adapter.callback.onPlayClick(itemId, url, imageName, width, height);
	}
}
