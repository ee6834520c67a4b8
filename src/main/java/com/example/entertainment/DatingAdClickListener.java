/*
 * Forwards any click on its view to the adapter's itemListener as the fixed selection
 * "item_ad_yy".
 */
package com.example.entertainment;

import android.view.View;

class DatingAdClickListener implements View.OnClickListener{
	final ALLCursorAdpater adapter;
	DatingAdClickListener(ALLCursorAdpater adapter)
	{
		this.adapter=adapter;
	}
	@Override
	public void onClick(View v) {
		adapter.itemListener.onItemSelected("item_ad_yy");		
	}
}
