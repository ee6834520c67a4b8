/*
 * Switches the DetailActivity's view by the position it receives: 0 shows the web view, 1 the
 * comment list, and any other value does nothing.
 */
package com.example.entertainment;

import android.util.Log;

class DetailPageListener implements ResultCallback {
	final DetailActivity activity;
	
	DetailPageListener(DetailActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onResult(int position) {
		Log.d("DetailActivity","position = "+position);
		switch (position) {
		case 0:			
			activity.showWebView();
			break;
		case 1:
			activity.showCommentList();
			break;
		default:
			break;
		}
		
	}
}
