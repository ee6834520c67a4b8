/*
 * Copies remote configuration values, read through MobclickAgent.getConfigParams, into local
 * storage: notification settings into the "BaiduYPPref" SharedPreferences and three counter groups
 * into WeatherDao. A value of "null" or "" counts as not configured and leaves the stored value
 * untouched. Every read sits inside a try, so a bad value is logged and the remaining work
 * continues.
 */
package com.example.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.example.cache.WeatherDao;
import com.umeng.analytics.MobclickAgent;

/**
 * 将从友盟在线参数服务获取的配置，更新到本地数据库/SharedPreferences中的辅助类
 *
 */
public class UmengConfigHelper {

	/**
	 * Stores the raw string under the same key it was read with; any exception, such as the one
	 * equals raises on a null result, is logged and leaves the editor unchanged for that key.
	 */
	private static void putStringConfig(SharedPreferences.Editor editor,Context context,String key)//将string类型参数存入share pref
	{
		try {
			String sConfig = MobclickAgent.getConfigParams(context, key);
			if(!sConfig.equals("null")&&!sConfig.equals("") )//配置存在且非空
			{
				editor.putString(key, sConfig);
				Log.w("UmOnlineConfig_weather INFO ", key+" saved to pref and "+ key +" is "+sConfig);
			}else{//配置为空
				Log.w("UmOnlineConfig_weather INFO ", key+" not get from UmengOnlineConfig");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(" ERROR ", "Error in UmOnlineConfig with "+key);
		}
	}
	
	public static void saveNotifyPrefs(Context context){
		SharedPreferences pref=context.getSharedPreferences("BaiduYPPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pref.edit();
		// The three keys are read independently, so a failed Notify_Counter does not stop the two
		// strings from being saved.
		putIntConfig(editor,context,"Notify_Counter");
		putStringConfig(editor,context,"Notify_Message");
		putStringConfig(editor,context,"Notify_Title");	
		// commit writes synchronously and still runs when no key was put, in which case nothing
		// changes.
		editor.commit();//保存	
	}

	private static void putIntConfig(SharedPreferences.Editor editor,Context context,String key){
		try {
			String sConfig = MobclickAgent.getConfigParams(context, key);
			if(!sConfig.equals("null")&&!sConfig.equals("") )//配置存在且非空
			{
				// Integer.valueOf throws on non-numeric text such as "5x"; the catch below then
				// skips this key.
				editor.putInt(key, Integer.valueOf(sConfig));
				Log.w("UmOnlineConfig_weather INFO ", key+" saved to pref and "+ key +" is "+sConfig);
			}else{//配置为空
				Log.w("UmOnlineConfig_weather INFO ", key+" not get from UmengOnlineConfig");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(" ERROR ", "Error in UmOnlineConfig with "+key);
		}
	}
		
	/**
	 * @description 获取WL、SS、AQI的在线计数配置并写入数据库
	 */
	public static void loadWeatherConfig(Context context){

		// Each group has its own try, so an exception in WL, for example a non-numeric counter,
		// skips WL only and is logged; SS and AQI are still read.
		try {
			String wlMark = MobclickAgent.getConfigParams(context, "WL_mark");
			String wlChinaweather = MobclickAgent.getConfigParams(context, "WL_chinaweathercounter");
			String wlTqt = MobclickAgent.getConfigParams(context, "WL_tqtcounter");
			
			// Only the mark is checked; the two counters are parsed as they are, so an empty or
			// non-numeric counter throws from parseInt.
			if (!wlMark.equals("null") && !wlMark.equals("") 
					) {
				
				Log.i("WL_mark", wlMark);
				Log.i("WL_chinaweathercounter", wlChinaweather);
				Log.i("WL_tqtcounter", wlTqt);

				// The stored counter is fetched first and then overwritten field by field; because
				// updateMarkCounter comes last, a parse failure in any of the three values leaves
				// the database as it was.
				WeatherCounter weatherCounter = WeatherDao.getMarkCounter("WL",
						context);
				// The name is set to the same prefix used to build this group's config keys.
				weatherCounter.setName("WL");
				weatherCounter.setMark(Integer.parseInt(wlMark));
				weatherCounter.setChinaWeatherCounter(Integer.parseInt(wlChinaweather));
				weatherCounter.setTqtCounter(Integer.parseInt(wlTqt));

				WeatherDao.updateMarkCounter(weatherCounter, context);
			}else {

				Log.i("UmOnlineConfig_weather", "WL_mark.equals kun");
			}
		} catch (Exception e) {
			Log.i("UmOnlineConfig_weather", "WL " + e);
		}
		try {
		
			String ssMark = MobclickAgent.getConfigParams(context, "SS_mark");
			String ssChinaweather = MobclickAgent.getConfigParams(context, "SS_chinaweathercounter");
			String ssTqt = MobclickAgent.getConfigParams(context, "SS_tqtcounter");
			
			if (!ssMark.equals("null") && !ssMark.equals("") 
					) {
				
				Log.i("SS_mark", ssMark);
				Log.i("SS_chinaweathercounter", ssChinaweather);
				Log.i("SS_tqtcounter", ssTqt);

				WeatherCounter weatherCounter = WeatherDao.getMarkCounter("SS",
						context);
				weatherCounter.setName("SS");
				weatherCounter.setMark(Integer.parseInt(ssMark));
				weatherCounter.setChinaWeatherCounter(Integer.parseInt(ssChinaweather));
				weatherCounter.setTqtCounter(Integer.parseInt(ssTqt));

				WeatherDao.updateMarkCounter(weatherCounter, context);
			}else {

				Log.i("UmOnlineConfig_weather", "SS_mark.equals kun");
			}
		} catch (Exception e) {
			Log.i("UmOnlineConfig_weather", "SS " + e);
		}
		try {
		
			String aqiMark = MobclickAgent.getConfigParams(context, "AQI_mark");
			String aqiChinaweather = MobclickAgent.getConfigParams(context, "AQI_chinaweathercounter");
			String aqiTqt = MobclickAgent.getConfigParams(context, "AQI_tqtcounter");
			
			// AQI follows the same steps as WL and SS, using the "AQI_" keys.
			if (!aqiMark.equals("null") && !aqiMark.equals("") 
					) {
				
				Log.i("AQI_mark", aqiMark);
				Log.i("AQI_chinaweathercounter", aqiChinaweather);
				Log.i("AQI_tqtcounter", aqiTqt);

				WeatherCounter weatherCounter = WeatherDao.getMarkCounter("AQI",
						context);
				weatherCounter.setName("AQI");
				weatherCounter.setMark(Integer.parseInt(aqiMark));
				weatherCounter.setChinaWeatherCounter(Integer.parseInt(aqiChinaweather));
				weatherCounter.setTqtCounter(Integer.parseInt(aqiTqt));

				WeatherDao.updateMarkCounter(weatherCounter, context);
			}else {

				Log.i("UmOnlineConfig_weather", "AQI_mark.equals kun");
			}
		} catch (Exception e) {
			Log.i("UmOnlineConfig_weather", "AQI " + e);
		}
 }
}
