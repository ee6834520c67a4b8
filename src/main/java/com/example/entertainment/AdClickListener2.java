package com.example.entertainment;

import android.view.View;

class AdClickListener2 implements View.OnClickListener{
	final ALLCursorAdpater adapter;
	AdClickListener2(ALLCursorAdpater adapter)
	{
		this.adapter=adapter;
	}
	@Override
	public void onClick(View v) {
		// The same fixed key is sent whatever view was clicked.
		adapter.dataStore.onItemSelected("item_ad_yy");		
	}
}
