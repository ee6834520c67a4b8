/*
 * Static helpers that decide when weather updates may run. Settings come from the default
 * SharedPreferences, each with a fallback, and become today's start and end times or an interval.
 * Network state comes from ConnectivityManager and the city count from WeatherDao. Time strings go
 * through parseTime, which puts the current date in front before parsing. No state is kept between
 * calls.
 */
package SyreTix;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.example.cache.WeatherDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class UpdateUtil {

	/**
	 * Returns a value from 0 to 59.
	 */
	public static int randomIndex() {
		return randomInRange(60, 0);
	}

	public static int randomInRange(int ceil, int floor) {
		// nextInt needs a positive bound, so ceil must be greater than floor. The result lies in
		// [floor, ceil), so (60, 0) gives 0 through 59.
		int d = new Random().nextInt(ceil - floor) + floor;
		System.out.println("demo RandImgNumb-->"+d);
		return d;
	}
	
	public UpdateUtil() {
	}

	
	public static Date parseTime(String time) {
		Calendar cal = Calendar.getInstance();
		int fullYear = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int date = cal.get(Calendar.DATE);
		// Month and day are not zero-padded, and SimpleDateFormat accepts single digits when it
		// parses numeric fields.
		String fullDate = String.valueOf(fullYear) + "-" + String.valueOf(month)
				+ "-" + String.valueOf(date) + "  " + time;
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d = null;
		try {
			d = fmt.parse(fullDate);

		} catch (ParseException e) {

			Log.e("mUtil", " date parse", e);
		}
		// The result is null when the time text cannot be parsed, so getStartTime and getEndTime
		// can also return null.
		return d;
	}

	
	
	// 获取网络状态，如果无网络，直接返回flase
	public static boolean isNetworkAvailable(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the result is null, which is reported as unavailable.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			return info.isAvailable();
		}

		return false;
	}

	//允许更新的结束时间
	public static Date getEndTime(Context context) {
		return parseTime(getEndTimeText(context));
	}

	static String getEndTimeText(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The default "22:00" is used when the key is absent.
		return sharedPreferences.getString("update_end_time", "22:00");
	}

	public static Date getStartTime(Context context) {
		return parseTime(getStartTimeText(context));
	}

	//允许更新的开始时间
	static String getStartTimeText(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sharedPreferences.getString("update_start_time", "8:00");
	}

	public static int getUpdateInterval(Context context) {

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The interval is stored as a string. A value such as "abc" fails to parse and falls back
		// to 4.
		String value = sharedPreferences.getString("update_interval", "4");
		int interval=4;
		try {
			interval = Integer.parseInt(value);
		} catch (Exception e) {
		}
		return interval;
	}

	
	public static boolean isAutoUpdate(Context context) {
		
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Auto-update stays on unless this checkbox was stored as false.
		boolean autoUpdate = sharedPreferences.getBoolean("checkbox_preference",
				true);
		Log.d("mUtil", "getAutoUpdate=>" + autoUpdate);
		return autoUpdate;
	}
	
	//获取目前收藏的城市的数目
	public static int getCityCountLimited(Context context)
	{
		//限制城市数目不超过9个，超过时记录异常
		int limitedCount=9;
		String[] cityIds=WeatherDao.getAllCityIds(context);
		if(cityIds==null)
		{
			System.out.println("取数据库==城市数目=========null");
			limitedCount=0;
		}
			
		else{
			int count=0;
			if(cityIds!=null)
			{
				count=cityIds.length;
				System.out.println("取数据库==城市数目========="+cityIds.length);

			}
			if(count>9)
			{
				System.out.println("取数据库==城市数目=========异常！！");
				
			}	
			else
				limitedCount=count;
		}
		
		return limitedCount;
	
	}

}
