package com.example.entertainment;

import android.view.View;

class AdClickListener implements View.OnClickListener {
	final ALLCursorAdpater adapter;
	AdClickListener(ALLCursorAdpater allCursorAdpater) {
		this.adapter = allCursorAdpater;
	}
	@Override
	public void onClick(View v) {
		adapter.dataStore.onItemSelected("item_ad_tj");
	}
};
