/*
 * Holds a title, a URL and a position, tied to a SlideActivity.
 */
package com.example.welcome;

class SlideItem {    
	final SlideActivity activity;

	SlideItem(SlideActivity slideActivity) {
		this.activity = slideActivity;
	}

	String title;
	String url;
	int position;
}
