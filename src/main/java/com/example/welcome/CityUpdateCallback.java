/*
 * When every download has finished, stops the refresh button's animation and reloads the city
 * manager's list.
 */
package com.example.welcome;

public class CityUpdateCallback implements SyreTix.DownloadCallback {
	final CityManagerActivity activity;

	public CityUpdateCallback(CityManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadAll() {
		System.out.println("callback cityupdate all ");
		activity.refreshButton.clearAnimation();
		activity.refreshCityList(activity);
	}
}
