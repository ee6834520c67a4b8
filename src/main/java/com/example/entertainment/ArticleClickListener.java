/*
 * Click handler that passes one fixed item id to its adapter's item listener.
 */
package com.example.entertainment;

import android.view.View;

class ArticleClickListener implements View.OnClickListener {
	final ALLCursorAdpater adapter;
	private final String itemId;

	ArticleClickListener(ALLCursorAdpater allCursorAdpater,String itemId) {
		this.adapter = allCursorAdpater;
		this.itemId = itemId;
	}
	@Override
	public void onClick(View v) {
		
		// The adapter's itemListener must be set by the time of a click, because it is used
		// without a null check.
		adapter.itemListener.onItemSelected(itemId);
	}
};
