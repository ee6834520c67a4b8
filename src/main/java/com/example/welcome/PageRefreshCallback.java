/*
 * Reloads the city list and cached weather when a SyreTix index download ends, then re-lays that
 * city's page if it is within one position of the current page.
 */
package com.example.welcome;

import android.view.ViewGroup;

class PageRefreshCallback implements SyreTix.IndexCallback {
	final SlideActivity activity;

	PageRefreshCallback(SlideActivity slideActivity) {
		this.activity = slideActivity;
	}

	@Override
	public void onIndexFinished(int index) {

		if (SlideActivity.cityCount == 0) {
			return;
		}
		activity.loadCityList();

		activity.loadWeatherData();

		// abs < 2 covers the current page and its two neighbours: with currentCityIndex 2, pages
		// 1, 2 and 3 are re-laid but page 4 is not. A page missing from the fragment map is
		// skipped.
		if (Math.abs(index - SlideActivity.currentCityIndex) < 2) {
			if (activity.getPagerFragment(index) != null) {
				SlideFragment fragment = activity.getPagerFragment(index);
				ViewGroup rootView = fragment.rootView;
				activity.layoutFragment(rootView, index, fragment);
			}
		}

	}
}
