/*
 * Background service that refreshes weather for the selected city and reschedules itself through
 * AlarmManager. onStart picks the city from WeatherDao and starts a weather DownloadTask.
 * WeatherCallback then either starts the air-quality DownloadAqiTask and sets the next alarm, or
 * calls retryDownload, which retries after ten minutes up to three times. AqiCallback ends a run
 * by broadcasting and calling showNotification. Scheduling state lives in default
 * SharedPreferences under update_last_time and update_retry_times.
 */
package com.example.service;

import SyreTix.DownloadAqiTask;
import SyreTix.DownloadTask;
import SyreTix.UpdateUtil;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.example.cache.WeatherDao;
import com.example.weather.AqiInfo;
import com.example.weather.WeatherInfo;
import com.example.util.CommonPrefs;
import com.example.welcome.FirstViewActivity;
import com.example.welcome.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public class WeatherUpdateService extends Service {
	private static final String TAG = "WeatherUpdateService";
	// 更新失败后的重试时间
	private static int RETRY_INTERVAL = 10  * 60 * 1000;
	/**
	 * In-memory copy of the persisted retry count; while it is 0, a failure also stamps
	 * update_last_time.
	 */
	private static int RETRY_TIMES = 0 ;
	private Timer timer;
	final static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	static private String mylogTag = "";
	// 是否输出调试日志
	static boolean LOG_ENABLED = false;
	// 天气更新对象
	private DownloadTask weatherTask = null;
	private DownloadAqiTask aqiTask = null;
	static int updateCityIndex =0;
	
	String cityId = "";


	/**
	 * Moves the time to 08:00:00 of its day, keeping the milliseconds. Only if the original lies
	 * within two minutes (120,000 ms) of that mark is it delayed by UpdateUtil.randomIndex()
	 * minutes; otherwise it is returned unchanged. For example, 07:59:30 gets delayed and 07:50
	 * stays.
	 */
	private static long randomizeMorningTime(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.set(Calendar.HOUR_OF_DAY, 8);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		long morning = calendar.getTimeInMillis();

		// 接近8点时随机推迟若干分钟
		if (Math.abs(morning - time) < 120000) {
			Log.d(TAG, "random minutes = " + UpdateUtil.randomIndex());
			time += UpdateUtil.randomIndex() * 60 * 1000;
		}
		return time;
	}

	/**
	 * The PendingIntent targets this service with request code 0, so cancel drops the alarm an
	 * earlier call here set before RTC_WAKEUP arms the new one, which wakes the device.
	 * update_next_time is written only when LOG_ENABLED is on.
	 */
	private static void scheduleAlarm(long time, Context context) {

		Intent intent = new Intent(context, WeatherUpdateService.class);
		PendingIntent operation = PendingIntent.getService(context, 0, intent,
				0);

		AlarmManager am = (AlarmManager) context
				.getSystemService(ALARM_SERVICE);
		am.cancel(operation);
		am.set(AlarmManager.RTC_WAKEUP, time, operation);

		// 输出下次启动时间日志
		if (LOG_ENABLED) {
			Date nextDate = new Date(time);
			int hour = nextDate.getHours();
			int minut = nextDate.getMinutes();
			int second = nextDate.getSeconds();

			String nextUpdateTime_display = String.valueOf(hour) + ":"
					+ String.valueOf(minut);
			Log.d(TAG, "setAlarm下次闹铃时间=" + hour + "minut=," + minut
					+ ",second=" + second);
			savePreference(context, "update_next_time", nextUpdateTime_display);
		}
	}
	
	/**
	 * 保存String类型的参数值
	 * 
	 * @param context
	 *            context
	 * @param key
	 *            参数名
	 * @param value
	 *            参数值
	 */
	static void savePreference(Context context, String key, String value) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		editor.putString(key, value);
		editor.commit();
		
	}
	
	/** 在通知栏显示天气预报信息 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	final void showNotification() {
		// The title is the city, weather text and temperature; the body is wind, humidity and air
		// quality. Any exception while gathering them, including a null array when no cities
		// exist, is swallowed and the default texts are posted.
		NotificationManager notif = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		String showWeather = "欢迎试用";
		String windInfo ="erro";
		int weatherImage = 0;
		try {
			String[] newweatherInfo = buildWeatherInfo(this,
					WeatherDao.getCityIndex(this));
			showWeather = newweatherInfo[0] + "  "
					+ " "
					+ newweatherInfo[2]
					+ "  "
					+ " "
					+ newweatherInfo[1] + "℃";
			 windInfo = newweatherInfo[5] + ",  "
						+ newweatherInfo[6] + "\n"
						+ newweatherInfo[7];
			// The icon name is "w" plus the number from parsePicId, so 12 gives w12; a missing
			// resource makes getIdentifier return 0, which selects icon_notify below.
			int value= parsePicId(newweatherInfo[4]);

			weatherImage = this.getResources().getIdentifier("w" + value,
					"drawable", "com.example.welcome");
			if(newweatherInfo[1].equals("null"))
				showWeather = "网络异常";
		} catch (Exception e) {
		}

		PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this,
				FirstViewActivity.class), 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setContentTitle(showWeather);
		builder.setContentText(windInfo);
		if (weatherImage != 0) {
			builder.setSmallIcon(weatherImage);
		} else {
			builder.setSmallIcon(R.drawable.icon_notify);
		}
		builder.setWhen(System.currentTimeMillis());
		if (CommonPrefs.getPrefs(this)
				.getBoolean("setting_notify", false)) {
			builder.setAutoCancel(false);
		} else {
			builder.setAutoCancel(true);
		}
		builder.setContentIntent(pi);
		Notification notification = builder.getNotification();
		notif.notify(0, notification);
	}

	public static void start(Context context) {
		Log.d(TAG, " void start ");
		Intent intent = new Intent(context, WeatherUpdateService.class);
		context.startService(intent);

	}

	
	/**
	 * 启动天气更新任务
	 * 
	 * @param context
	 *            context
	 * @param cityId
	 *            城市ID
	 * @param cityName
	 *            城市名
	 */
	private void doDownloadWeatherTask(Context context, String cityId,
			String cityName, int index) {
		// A new weather task starts only when none exists or the last one has FINISHED; a call
		// while one is pending or running does nothing, and its callback is never attached.
		Log.v(TAG, "onStart doDownloadWeatherTask -----");
		// 完成后回调函数，进行一系列城市更新操作
		WeatherCallback callback = new WeatherCallback(this, context, cityId,
				cityName, index);
		if (weatherTask == null
				|| weatherTask.getStatus() == AsyncTask.Status.FINISHED) {
			weatherTask = new DownloadTask(context);
			weatherTask.execute(cityId, cityName, "serviceUpdate");

			// 设置天气更新完成时的回调
			weatherTask.setListener(callback);

		}
	}

	/**
	 * Does nothing when auto-update is off. Otherwise update_last_time is test-parsed with
	 * dateFormat. The "00:00" default from getLastUpdateTime fails that parse, so it is replaced
	 * by the current time, which keeps the in-window branch of computeNextUpdateTime parseable. A
	 * computed time of 0 sets no alarm.
	 */
	public static void scheduleNextUpdate(Context context) {
		if (!UpdateUtil.isAutoUpdate(context)) {

			Log.d(TAG, "getAutoUpdate mode is OFF, do nothing");
		} else {
			String lastTime = getLastUpdateTime(context);
			try {
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(dateFormat.parse(lastTime));
				// 若string 为0：00格式不合法
			} catch (Exception e) {
				Date date = new Date();
				// 上次更新时间不合法时写入当前时间
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String nowTime = df.format(date);
				savePreference(context, "update_last_time", nowTime);
			}
			// 打算下次启动闹铃的时间
			long nextUpdateTime = computeNextUpdateTime(context);
			if (nextUpdateTime != 0) {
				Log.d(TAG, "setNextUpdateTime=" + nextUpdateTime);
				scheduleAlarm(nextUpdateTime, context);
			}
		}

	}

	public static void notifyMainActivity(Context context) {

		Log.d(TAG, "sendMsgToSlideActivity");
		Intent intent = new Intent("NOTIFY_MAIN_UPDATE_FROM_WeatherUpdateService");
		context.sendBroadcast(intent);

	}

	public  static void sendWeatherUpdateBroadcast(Context context) {
		Intent intent = new Intent("com.example.welcome.updateweather");
		context.sendBroadcast(intent);
	}

	public static String getLastUpdateTime(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		String updateTime = settings.getString("update_last_time", "00:00");
		return updateTime;

	}

	/**
	 * Returns the next alarm time in epoch milliseconds. With no cities it is 86,400,000 ms, one
	 * day, from now. If the window's start is before its end and now is before the start
	 * (randomized near 08:00), it is that start. At or after the end, it is tomorrow at the start
	 * hour plus random minutes and seconds. Inside the window, it is the last update plus the
	 * interval, which may already be past. Otherwise it is now plus the interval plus 50 minutes.
	 */
	private static long computeNextUpdateTime(Context context) {
		long nextUpdateTime = 0;
		long nowTime = 0;
		Date date = new Date();
		nowTime = date.getTime();
		int hour = date.getHours();
		int minut = date.getMinutes();
		int second = date.getSeconds();
		Date beginTime = null;
		Date nowDate = date;
		Log.d(TAG, "getNextUpdateTime当前时间= " + hour + "minut=" + minut
				+ "second=" + second);
		if (UpdateUtil.getCityCountLimited(context) == 0) {
			Log.d(TAG, "没有城市不需要更新 ");
			nextUpdateTime = nowTime + 86400000L;
		} else {
			beginTime = UpdateUtil.getStartTime(context);
			Date endTime = UpdateUtil.getEndTime(context);
			Log.d(TAG, "getNextUpdateTime 开始时间=" + beginTime.getHours()
					+ ",结束时间=" + endTime.getHours());
			// 更新间隔
			long updateInterval = (long) ((3600.0F * UpdateUtil
					.getUpdateInterval(context)) * 1000.0F);
			// getUpdateInterval is in hours: 2 gives 3600 × 2 × 1000 = 7,200,000 ms.
			Log.d(TAG, "getNextUpdateTime更新间隔时间= " + updateInterval);
			// 任务启动的时刻，接近8点时随机加一个分钟数
			Date randomBeginTime = new Date( randomizeMorningTime(beginTime.getTime()));
			
			// nowTime 在设置 开始时间之前
			if (beginTime.before(endTime)
					&& nowDate.before(randomBeginTime)) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(randomBeginTime);
				Log.d(TAG, "nowTime 在小于高峰8点= "
						+ randomBeginTime.getHours());
				nextUpdateTime = calendar.getTimeInMillis();
			}
			// nowTime 在设置 结束时间之后
			else if ((nowDate.after(endTime))
					 ||(nowDate.equals(endTime))) {
				Log.d(TAG, "nowTime 在设置结束时间之后" + "localDate1_NowTime=" + nowDate.getHours());
				// Adding 1 to DAY_OF_YEAR and the random minute offset rely on Calendar's default
				// lenient mode, so 31 December rolls into January and minutes past 59 carry into
				// the next hour.
				Calendar nextDayCalendar = Calendar.getInstance();
				nextDayCalendar.setTime(nowDate);
				nextDayCalendar.set(Calendar.DAY_OF_YEAR,
						1 + nextDayCalendar.get(Calendar.DAY_OF_YEAR));
				nextDayCalendar.set(Calendar.HOUR_OF_DAY,
						beginTime.getHours());
				nextDayCalendar.set(Calendar.MINUTE,
						beginTime.getMinutes()+UpdateUtil.randomIndex());
				nextDayCalendar.set(Calendar.SECOND,
						UpdateUtil.randomIndex()+0);
				nextUpdateTime = nextDayCalendar.getTimeInMillis();
			} else  if ((!nowDate.before(randomBeginTime))&&(!nowDate.after(endTime))) {
				// nowTime 在设置 时间范围内
				try {
					// 上次更新时间加更新间隔
					nextUpdateTime = updateInterval
							+ dateFormat.parse(getLastUpdateTime(context))
									.getTime();
					if (LOG_ENABLED) {
						Date date2 = new Date(nextUpdateTime);
						Log.d(TAG, "nowTime 在设置 时间范围内+上次更新时间=，下次更新时间=" + "hour="
								+ date2.getHours() + "minut=" + date2.getMinutes()
								+ "second=" + date2.getSeconds());
					}

				} catch (Exception e) {
					Log.e(TAG, "error: ", e);
				}
			}
			// 异常流程，按更新间隔加5倍重试时间向后推迟
			else {
				Log.v(TAG, "error异常流程！！！");
				date = new Date();
				nowTime = date.getTime();

				// Reached only when the start is not before the end and now is before the end.
				// With a 2-hour interval this is now + 7,200,000 + 3,000,000 ms, 2 h 50 min ahead.
				nextUpdateTime = nowTime + updateInterval + RETRY_INTERVAL * 5;

			}

		}
		return nextUpdateTime;
	}

	

	/**
	 * Reads the digits after the first character by length: a 6-character id gives index 1, and a
	 * 7-character id gives indexes 1–2, so "x12abcd" gives 12. Other lengths or non-digits give 0.
	 * picid must not be null, because length() runs before the try.
	 */
	int parsePicId(String picid) {
		int picpart = 0;
		int picLen = picid.length();
		try {
			if (picLen == 6) {
				picpart = Integer.parseInt(picid.substring(1, 2));
			}
			if (picLen == 7) {
				picpart = Integer.parseInt(picid.substring(1, 3));
			}
		} catch (Exception e) {
			System.out.println("picid0---->Integer.parseInt(s.substring(1)erro");
		}

		return picpart;

	}

	String getRetryTimes() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		String retryTimes = settings.getString("update_retry_times", "0");

		return retryTimes;
	}

	/**
	 * Each call adds one to the persisted update_retry_times. Counts 1 to 3 arm an alarm 10
	 * minutes ahead and leave the service running. A count of 4 or more, or an unreadable one
	 * (forced to 5), resets the count to 0, returns to the regular schedule and stops the service.
	 */
	void retryDownload(Context context) {
		Log.d(TAG, "DownloadFail_Retry ");
		// On the first failure this process sees, stamping update_last_time makes the regular
		// schedule count its interval from now.
		if (RETRY_TIMES == 0) {
			Date date = new Date();
			// 首次失败时写入当前时间
			String nowTime = dateFormat.format(date);
			savePreference(context, "update_last_time", nowTime);

		}
		try {
			RETRY_TIMES = Integer.valueOf(getRetryTimes()).intValue() + 1;
			savePreference(context, "update_retry_times",
					String.valueOf(RETRY_TIMES));

		} catch (Exception e) {
			Log.d(TAG, "getUpdateRetryTime erro!! line 288");
			RETRY_TIMES = 5;

		}
		if (RETRY_TIMES < 4) {
			// 更新失败后重试
			long nextUpdateTime = new Date().getTime() + RETRY_INTERVAL;
			if (nextUpdateTime != 0) {
				Log.d(TAG, "更新失败后重试setNextUpdateTime=" + nextUpdateTime
						+ "RETRY_INTERVAL=" + RETRY_INTERVAL);
				scheduleAlarm(nextUpdateTime, context);

			}
		} else {
			Log.d(TAG, "更新失败次数大于4 !!!!重试次数RETRY_TIMES=" + RETRY_TIMES);

			if (RETRY_TIMES > 3) {
				savePreference(context, "update_retry_times", "0");
				scheduleNextUpdate(context);
				stopSelf();
			}
		}
	}
	
	/**
	 * 启动天气质量更新
	 * 
	 * @param context
	 *            context
	 * @param cityId
	 *            城市ID
	 * @param cityName
	 *            城市名
	 */
	void startAqiUpdate(Context context, String cityId, String cityName,int index) {
		// 空气质量进行异步更新
		if (aqiTask == null
				|| aqiTask.getStatus() == AsyncTask.Status.FINISHED) {
			// 完成后回调函数
			AqiCallback callback = new AqiCallback(this, context);
			// As with the weather task, a new task is made only when none exists or the last one
			// has FINISHED; otherwise the AqiCallback that posts the notification is not created.
			aqiTask = new DownloadAqiTask(context,index);
			// 设置天气更新完成时的回调
			aqiTask.setListener(callback);
			Log.d(TAG, "asynDLAQI cityname=" + cityName);
			aqiTask.execute(cityId, cityName, "serviceUpdate");
		}
	}

	/**
	 * 组装通知栏显示用的天气信息，没有城市时返回null
	 */
	String[] buildWeatherInfo(Context context, int index) {
		// Slots: 0 city, 1 temperature, 2 weather text, 3 time, 4 image id, 5 wind direction and
		// speed, 6 humidity, 7 air quality. Slot 7 stays empty when no AQI is cached; when no
		// weather is cached, slots 1–7 hold the string "null".
		String[] info = {"", "", "", "", "", "", "", ""};
		String[] cities = WeatherDao.getAllCities(context);
		if (cities != null) {
			String cityName = cities[index];
			info[0] = cityName;
			WeatherInfo weather = new WeatherInfo();
			AqiInfo aqi = new AqiInfo();
			weather = WeatherDao.getSsWeather(cityName, context);
			aqi = WeatherDao.getAqi(cityName, context);
			if (weather != null) {
				String temperature = weather.temperature;
				String weatherDesc = weather.weather;
				String details = weather.time;
				String picId = weather.img1;
				String windDirection = weather.windDirection;
				String windPower = weather.windSpeed;
				String humidity = weather.humidity;
				if (aqi != null) {
					info[7] = "空气" + aqi.quality;
				}
				info[1] = temperature;
				info[2] = weatherDesc;
				info[3] = details;
				info[4] = picId;
				info[5] = windDirection + windPower;
				info[6] = "湿度" + humidity;
			} else {
				info[0] = cityName;
				info[1] = "null";
				info[2] = "null";
				info[3] = "null";
				info[4] = "null";
				info[5] = "null";
				info[6] = "null";
				info[7] = "null";
			}
		} else {
			info = null;
		}
		return info;
	}

	@Override
	public IBinder onBind(Intent aIntent) {
		return null;
	}
	@Override
	public void onCreate() {
		final String methodName = "onCreate";
		Log.v(TAG, methodName);
		timer = new Timer();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		final String methodName = "onDestroy";
		Log.v(TAG, methodName);

		if (timer != null) {
			timer.cancel();
		}
		// Because of this reset, the retry count only accumulates while the service stays alive
		// between retry alarms.
		savePreference(this, "update_retry_times", "0");
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		final String methodName = "onStart";
		Log.v(TAG, methodName);
		super.onStart(intent, startId);
		
		// Every alarm and every start() call arrives here. If auto-update is off or no city is
		// stored, the run ends without a new alarm. Otherwise the stored city index picks the
		// city, and the first id from getCityIdsByCity becomes the cityId for the weather
		// download.
		if (!UpdateUtil.isAutoUpdate(this)) {
			  
			Log.v(TAG, "onStart getAutoUpdate=OFF return");

		} else {
			String[] cities = WeatherDao.getAllCities(this);

			if (cities == null) {
				 
				Log.v(TAG, "onStart cityNumb=0 return");
			} else {

				updateCityIndex=WeatherDao.getCityIndex(this);
				if(updateCityIndex<cities.length){
					
                    String cityName=cities[updateCityIndex];
					
					String cityId = WeatherDao.getCityIdsByCity(cityName,this)[0];
					Log.v(TAG, "onStart doDownloadWeatherTask -----cityName="
										+ cityName + ",cityID=" + cityId);
					doDownloadWeatherTask(this, cityId, cityName,
							updateCityIndex);

				}else
					Log.d(TAG, "onStart erro!! update_city_index out of Rang");

			}
		}

	}

}
