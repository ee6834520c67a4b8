/*
 * Reads one Umeng online parameter by key and turns every miss into "": an empty value, the
 * literal text "null", or any exception.
 */
package com.example.util;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

/**
 * 获取umeng后台控制参数
 */
public class UmOnlineConfig {

	public static String getOnlineConfig(Context context, String key) {
		
		String value = "";
		
		try {
			value = MobclickAgent.getConfigParams(context, key);
			
			// If getConfigParams returns null, equals throws here and the catch below turns that
			// into "" as well.
			if (value.equals("null") || value.equals("")) {
				Log.w("UmOnlineConfig_weather INFO ", key + " not get from UmengOnlineConfig");
				value = "";
			} else {
				String hasSaved = " Saved to pref and is " + value; 
				Log.w("UmOnlineConfig_weather INFO ", key + hasSaved);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(" ERROR ", "Error in UmOnlineConfig with " + key);
			value = "";
		}
		return value;
	}
}
