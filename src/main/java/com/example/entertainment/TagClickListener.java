package com.example.entertainment;

import android.view.View;

class TagClickListener implements View.OnClickListener {
	final ALLCursorAdpater adapter;
	private final String tag;

	TagClickListener(ALLCursorAdpater allCursorAdpater,String tag) {
		this.adapter = allCursorAdpater;
		this.tag = tag;
	}
	@Override
	public void onClick(View v) {
		
		adapter.dataStore.onItemSelected(tag);
	}
};
