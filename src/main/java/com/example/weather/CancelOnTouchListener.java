/*
 * Cancels the given dialog on any touch event and returns true, consuming the event.
 */
package com.example.weather;

import android.view.MotionEvent;
import android.view.View;

class CancelOnTouchListener implements View.OnTouchListener
{
	final AqiDetailDialog dialog;
	CancelOnTouchListener(AqiDetailDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		dialog.cancel();
		return true;
	}
	
}
