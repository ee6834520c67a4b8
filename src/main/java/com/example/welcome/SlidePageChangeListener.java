package com.example.welcome;

import android.view.ViewGroup;

/**
 * Rebinds the page at the given index after reloading city and weather data.
 */
class SlidePageChangeListener implements SyreTix.IndexCallback {
	final SlideActivity activity;

	SlidePageChangeListener(SlideActivity slideActivity) {
		this.activity = slideActivity;
	}

	@Override
	public void onIndexFinished(int result) {

		if (SlideActivity.cityCount == 0) {
			return;
		}
		activity.loadCityList();

		activity.loadWeatherData();

		// Only pages next to the current city are laid out, since they are the only ones likely to
		// be alive.
		if (Math.abs(result - SlideActivity.currentCityIndex) < 2) {
			if (activity.getPagerFragment(result) != null) {
				SlideFragment fragment = activity.getPagerFragment(result);
				ViewGroup rootView = fragment.rootView;
				activity.layoutFragment(rootView, result, fragment);
			}
		}

	}
}
