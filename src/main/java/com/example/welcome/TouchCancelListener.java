/*
 * Cancels the fragment's daily dialog on any touch of the view, whether down, move or up, and
 * returns true so the view consumes the event.
 */
package com.example.welcome;

import android.view.MotionEvent;
import android.view.View;

class TouchCancelListener implements View.OnTouchListener {
	final SlideFragment fragment;

	TouchCancelListener(SlideFragment slideFragment) {
		this.fragment = slideFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.dailyDialog.cancel();
		return true;
	}
}
