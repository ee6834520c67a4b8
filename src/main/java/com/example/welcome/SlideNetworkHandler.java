/*
 * Handles location and network messages for SlideActivity. Code 90 starts Baidu location and shows
 * the locating dialog only when the network is available, and 91 stops location. Codes 92 and 93
 * pass the location result and a retry on to the activity, and 94 delivers a located city; other
 * codes are ignored.
 */
package com.example.welcome;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

//##########################################################网络＆百度定位 Handler##########################################################

class SlideNetworkHandler extends Handler {
	final SlideActivity activity;

	SlideNetworkHandler(SlideActivity activity) {

		this.activity = activity;
	}

	 @Override
	 public void handleMessage(Message msg) {
	 switch (msg.what) {
	 case 90: {
	 boolean isAvailable =
	 SyreTix.UpdateUtil.isNetworkAvailable(activity.getApplicationContext());
	 if (isAvailable) {
	 activity.startBaiduLocation();
	 activity.showLocatingDialog();
	
	 } else {
	 Toast.makeText(activity.getApplicationContext(), "网络不可用", Toast.LENGTH_SHORT).show();
	
	 }
	
	 }
	
	 break;
	 case 91: {
	 activity.stopBaiduLocation();
	 }
	
	 break;
	 case 92: {
	 activity.onBaiduLocationResult();
	 break;
	 }
	 case 93:
	 activity.retryBaiduLocation();
	 break;
	 case 94: {
	 // obj must be a String array of at least three entries, in the order city ID, city name,
	 // weather time; shorter arrays or other objects throw here.
	 String[] located = (String[]) msg.obj;
	 String cityID = located[0];
	 String cityName = located[1];
	 String weatherTime = located[2];
	
	 activity.onLocationSuccess(cityID, cityName, weatherTime);
	
	 }
	 break;
	 default:
	 break;
	
	 }// end of switch
	 }
}
