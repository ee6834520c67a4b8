/*
 * Click listener that reports the fixed key "item_ad_tj" to the adapter's itemListener, whichever
 * view was clicked.
 */
package com.example.entertainment;

import android.view.View;

class BargainAdClickListener implements View.OnClickListener {
	final ALLCursorAdpater adapter;
	BargainAdClickListener(ALLCursorAdpater allCursorAdpater) {
		this.adapter = allCursorAdpater;
	}
	@Override
	public void onClick(View v) {
		adapter.itemListener.onItemSelected("item_ad_tj");
	}
};
