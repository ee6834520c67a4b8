/*
 * Last step of a service update, run once the air-quality download finishes: it broadcasts to the
 * main screen, sends the weather-update broadcast, then refreshes the service's status-bar
 * notification.
 */
package com.example.service;

import SyreTix.IndexCallback;

import android.content.Context;

/**
 * 天气质量更新完成后的回调函数。
 * 
 */
class AqiCallback implements IndexCallback {
	Context context;
	final WeatherUpdateService service;
	AqiCallback(WeatherUpdateService owner, Context context) {
		// 初始化参数
		this.service=owner;
		this.context = context;
	}

	@Override
	public void onIndexFinished(int weatherCode) {
		// 通知更新下拉列表和画面更新
		WeatherUpdateService.notifyMainActivity(context);
		// 发送天气更新同步广播
		WeatherUpdateService.sendWeatherUpdateBroadcast(context);
		
		service.showNotification();
	}
}
