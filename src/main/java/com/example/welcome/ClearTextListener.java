/*
 * Click listener that empties the add-city screen's search field by setting its text to null.
 */
package com.example.welcome;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
	final CityMnagerAddCityActivity activity;

	ClearTextListener(CityMnagerAddCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchEdit.setText(null);
	}
}
