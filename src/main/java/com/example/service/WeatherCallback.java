/*
 * Turns the weather download's result code into the service's next step. "1" starts the
 * air-quality download, clears the retry count, records the update time, schedules the next alarm
 * and stops the service; "0" or "2" goes to retryDownload.
 */
package com.example.service;

import SyreTix.ResultCallback;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 天气更新完成后的回调函数。
 * 
 */
class WeatherCallback implements ResultCallback {
	String cityName;
	String cityId;
	Context context;
	int index;
	final WeatherUpdateService service;

	WeatherCallback(WeatherUpdateService owner, Context context, String cityId,String cityName, int index) {
		// 初始化参数
		this.service=owner;
		this.cityName = cityName;
		this.cityId = cityId;
		this.index = index;
		this.context = context;
	}

	@Override
	public void onResult(String valid) {
		// valid must not be null; codes other than "0", "1" and "2" match neither branch.
		if (valid.equals("1")) {
			Log.d("WeatherUpdateService", "updateFinish  ssweather update success! ");
			// 更新空气质量之后再更新桌面
			service.startAqiUpdate(context, cityId, cityName, index);
			WeatherUpdateService.savePreference(context, "update_retry_times", "0");
			//记录上次更新时间
			Date date = new Date();
			// Must match WeatherUpdateService.dateFormat, because scheduleNextUpdate and
			// computeNextUpdateTime parse this value with it.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String nowTime = dateFormat.format(date);
			WeatherUpdateService.savePreference(context, "update_last_time", nowTime);
			WeatherUpdateService.scheduleNextUpdate(context);
			service.stopSelf();
		}

		//validtimeisfalse,retryget
		if (valid.equals("2")||valid.equals("0")) {
			Log.d("WeatherUpdateService", "updateFinish  ssweather update fail or validtime is false ! ");
			service.retryDownload(context);
		}
	}
}
