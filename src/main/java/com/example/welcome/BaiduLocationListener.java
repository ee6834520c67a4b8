/*
 * Receives fixes from the Baidu location SDK and ignores null ones. For network-based fixes only,
 * it writes district, city and province as one labelled string into the application's
 * locationResult field. POI callbacks do nothing.
 */
package com.example.welcome;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class BaiduLocationListener implements BDLocationListener {
	final DeseApplication application;

	public BaiduLocationListener(DeseApplication application) {
		this.application = application;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// function : Receive Location

		if (location == null)
			return;

		// Labels and values are joined with no separators, for example District:Xcity:Yprovince:Z.
		StringBuffer sb = new StringBuffer(256);
		// Other fix types leave the application's locationResult unchanged.
		if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			// Receive Location
			sb.append("District:");
			sb.append(location.getDistrict());

			sb.append("city:");
			sb.append(location.getCity());

			sb.append("province:");
			sb.append(location.getProvince());

			application.locationResult = sb.toString();
			Log.i("BaiduLocationApiDem", sb.toString());
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {

	}
}
