/*
 * Builds the home-screen widget views for the "4_1" and "4_2" layouts and pushes them to every
 * placed instance of the matching provider. updateWidgetByType fully refreshes one type and also
 * starts TimeService. updateWidgets refreshes only the types that AbstractWidget reports in use,
 * and its flags choose whether the clock, the weather or both are written. updateWidget reads the
 * weather for the city at the given index from three stored WeatherDao records.
 */
package com.example.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.example.cache.WeatherDao;
import com.example.util.DeseLog;
import com.example.weather.AqiInfo;
import com.example.weather.CityWeather;
import com.example.weather.WeatherInfo;
import com.example.welcome.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 绘制桌面组件：时间日期，以及CITY_INDEX对应城市的天气、温度、图标和空气质量
 */
public class WidgetUpdater {

	/**
	 * 立即更新一种组件，并启动时间服务让时钟每分钟刷新
	 */
	public void updateWidgetByType(Context context, String type) {
		DeseLog.log("WidgetUpdater", "updateWidgetByType=" + type, false, 1);
		// Each call sends a start request; if TimeService is already running, Android delivers
		// another start to it rather than creating a second instance.
		context.startService(new Intent(context, TimeService.class));
		updateWidget(context, type, true, true, AbstractWidget.getCityIndex(context));
	}

	/**
	 * 更新所有在用的组件；updateWeather为false时只刷新时间
	 */
	public void updateWidgets(Context context, boolean updateWeather, boolean updateTime, int cityIndex) {
		if (AbstractWidget.isWidgetInUse(context, "4_1")) {
			updateWidget(context, "4_1", updateWeather, updateTime, cityIndex);
		}
		if (AbstractWidget.isWidgetInUse(context, "4_2")) {
			updateWidget(context, "4_2", updateWeather, updateTime, cityIndex);
		}
	}

	/**
	 * Any type other than the two known strings returns before anything is pushed to the widget
	 * manager.
	 */
	void updateWidget(Context context, String type, boolean updateWeather, boolean updateTime, int cityIndex) {
		RemoteViews views;
		ComponentName provider;
		if (type.equals("4_1")) {
			views = new RemoteViews(context.getPackageName(), R.layout.widget4_1);
			provider = new ComponentName(context, Widget4_1.class);
		} else if (type.equals("4_2")) {
			views = new RemoteViews(context.getPackageName(), R.layout.widget4_2);
			provider = new ComponentName(context, Widget4_2.class);
		} else {
			return;
		}

		if (updateTime) {
			Date now = new Date();
			// "HH:mm" uses the default locale, while the date line forces Locale.CHINA so that
			// EEEE yields a Chinese weekday name.
			views.setTextViewText(R.id.widget_time, new SimpleDateFormat("HH:mm").format(now));
			views.setTextViewText(R.id.widget_date, new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(now));
		}

		if (updateWeather) {
			String[] cities = WeatherDao.getAllCities(context);
			// With no stored list, or an index at or past its end, the city field shows the
			// no-city text and no weather views are set.
			if (cities == null || cityIndex >= cities.length) {
				views.setTextViewText(R.id.widget_city, "未添加城市");
			} else {
				String city = cities[cityIndex];
				views.setTextViewText(R.id.widget_city, city);
				CityWeather forecast = WeatherDao.getWeather(city, context);
				WeatherInfo weather = WeatherDao.getSsWeather(city, context);
				AqiInfo aqi = WeatherDao.getAqi(city, context);

				// 99 is the code the drawable lookup receives when there is no forecast or when
				// img1 does not parse as an integer; a parse failure is logged, not thrown.
				int iconCode = 99;
				if (forecast != null) {
					try {
						iconCode = Integer.parseInt(forecast.img1);
					} catch (Exception e) {
						DeseLog.log("WidgetUpdater", "img1=" + forecast.img1, false, 1);
					}
				}
				views.setImageViewResource(R.id.widget_icon,
						new SyreTix.DrawableLookup().getDrawableId("d", iconCode, context.getResources()));

				// Live conditions take priority; without them the temperature reads "未同步" and the
				// forecast's weather1 fills in the description.
				if (weather != null) {
					views.setTextViewText(R.id.widget_temp, weather.temperature + "°");
					views.setTextViewText(R.id.widget_weather, weather.weather);
				} else {
					views.setTextViewText(R.id.widget_temp, "未同步");
					views.setTextViewText(R.id.widget_weather, forecast != null ? forecast.weather1 : "");
				}
				views.setTextViewText(R.id.widget_air, aqi != null ? "空气" + aqi.quality : "");

				// Only the 4_2 layout sets the range and wind views; 4_1 skips them.
				if (type.equals("4_2")) {
					views.setTextViewText(R.id.widget_temp_range, forecast != null ? forecast.temp1 : "");
					views.setTextViewText(R.id.widget_wind,
							weather != null ? weather.windDirection + weather.windSpeed : "");
				}
			}
		}

		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Every widget id of the provider receives the same views, so all placed copies of one
		// type show the same city.
		manager.updateAppWidget(manager.getAppWidgetIds(provider), views);
	}
}
