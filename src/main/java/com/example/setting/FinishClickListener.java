/*
 * Click handler that closes the about screen by finishing the activity it was built with.
 */
package com.example.setting;

import android.view.View;

class FinishClickListener implements View.OnClickListener{

	final aboutActivity activity;

	FinishClickListener(aboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
