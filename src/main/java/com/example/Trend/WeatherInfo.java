/*
 * Builds a list of daily forecasts from one CityWeather record, which is taken by index from
 * SlideActivity.forecastInfos. The start date is parsed from the record's dateY text. Days one to
 * five are filled from numbered fields: day n uses imgTitle and img 2n-1 and 2n, plus temp,
 * weather and wind n. A calendar moves forward one day per entry. A sixth day is added only when
 * its fields are present. Parse failures are logged, and the affected day is then handled case by
 * case: it may be partly filled, dropped or given fixed values.
 */
package com.example.Trend;

import android.util.Log;

import com.example.weather.CityWeather;
import com.example.welcome.SlideActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 根据天气记录生成最近几天的天气预报列表
 */
public class WeatherInfo {
	/**
	 * The record that every forecast day reads from; it is set once in the constructor.
	 */
	private CityWeather weatherRecord;	// 天气预报定义
	public String date;								// 预报的日期
	/**
	 * A raw list of DayForecast objects, in date order, with at most six entries.
	 */
	public List forecasts = new ArrayList();	// 预报最近n天的天气

	public WeatherInfo(int pos){
		System.out.println("Trend:WeatherInfo WeatherInfo() begin ");
		weatherRecord = SlideActivity.forecastInfos.get(pos);
		// A null weather1 throws here rather than returning, so weather1 must be non-null for any
		// record in the list.
		if(weatherRecord==null||weatherRecord.weather1.equals("")){
			System.out.println("Trend:WeatherInfo WeatherInfo() unexpected return wea==null ");
			// Returning early leaves date null and forecasts empty, so callers must handle an
			// empty list.
			return;
		}
		System.out.println("Trend:WeatherInfo WeatherInfo() wea != null ");
		Date date = new Date();
		// cal starts at the current time; if parsing dateY fails below, the forecast dates start
		// from today.
		Calendar cal = Calendar.getInstance();
		try{
			// dateY must hold the year digits before 年, the month between 年 and 月, and the day
			// between 月 and 日; a missing marker makes substring throw, which the catch only logs.
			int year = Integer.valueOf(
				weatherRecord.dateY.substring(0, weatherRecord.dateY.indexOf("年")));
			int month = Integer.valueOf(
				weatherRecord.dateY.substring(weatherRecord.dateY.indexOf("年")+1, weatherRecord.dateY.indexOf("月")));
			int day = Integer.valueOf(
					weatherRecord.dateY.substring(weatherRecord.dateY.indexOf("月")+1, weatherRecord.dateY.indexOf("日")));
			System.out.println("Trend:WeatherInfo WeatherInfo() year/month/day: "+ year+"/"+month+"/"+day);
			// Calendar months are zero-based, hence month-1; the time of day is left at the
			// current time.
			cal.set(year,month-1,day);
		}catch(Exception e){
			Log.d("WeatherInfo", " line 69 erro!!");
		}
		System.out.println("Trend:WeatherInfo WeatherInfo() wea.date_y: "+weatherRecord.dateY);
		System.out.println("Trend:WeatherInfo WeatherInfo() date: "+date.getYear()+"/"+date.getMonth()+"/"+date.getDate());
		Date date1 = cal.getTime();		// 预报起始日期
		SimpleDateFormat format = new SimpleDateFormat("MM/dd");
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd");
		System.out.println("Trend:WeatherInfo WeatherInfo() format date: "+format2.format(date1));
		// Indexed by Date.getDay(), where 0 is Sunday.
		String weekNames[] = {"周日","周一","周二","周三","周四","周五","周六"};

		this.date = weatherRecord.dateY;
		//<2> 1日预报

		DayForecast wd = new DayForecast(this);
		wd.weekday = weekNames[date1.getDay()];
		wd.date = format.format(date1);
		System.out.println("Trend:WeatherInfo WeatherInfo() wd.day1 "+wd.weekday+" date.getDay()  "+date1.getDay());
		wd.dayWeather = weatherRecord.imgTitle1;
		// For day one, fields set before an exception are kept, and the add below sits outside the
		// try, so this entry is always present, even when partly filled.
		try{
			wd.dayCode = Integer.valueOf(weatherRecord.img1);
			// For temp1 "25℃~18℃", the text before the first ℃ gives 25, and the text between ~
			// and the last ℃ gives 18 for lowTemp.
			wd.highTemp = Integer.valueOf(
					weatherRecord.temp1.substring(0, weatherRecord.temp1.indexOf('℃')));
			System.out.println("Trend:WeatherInfo WeatherInfo() wd.temp1 = Integer.valueOf ");
			wd.nightWeather = weatherRecord.imgTitle2;
			wd.nightCode = Integer.valueOf(weatherRecord.img2);
			wd.lowTemp = Integer.valueOf(
					weatherRecord.temp1.substring(weatherRecord.temp1.indexOf('~')+1,weatherRecord.temp1.lastIndexOf('℃')));
			// Some records list the lower value first; "18℃~25℃" parses as high 18 and low
			// 20-style reversed values, so the swap makes highTemp 25 and lowTemp 18.
			if(wd.highTemp<wd.lowTemp){
				int t = wd.highTemp;
				wd.highTemp = wd.lowTemp;
				wd.lowTemp = t;
			}
			wd.weatherDetail = weatherRecord.weather1;
			wd.tempRange = weatherRecord.temp1;
			wd.wind = weatherRecord.wind1;
		}catch(Exception e){
			Log.d("WeatherInfo", "erro!! line96");
		}
		forecasts.add(wd);
		System.out.println("Trend:WeatherInfo WeatherInfo() weatherdata.add(wd) wea.temp1:"+weatherRecord.temp1);

		//<2> 2日预报
		cal.add(Calendar.DAY_OF_YEAR, 1);
		Date date2 = cal.getTime();
		wd = new DayForecast(this);
		// For days two to five, the add is the last step in the try, so a day that fails to parse
		// is dropped while later days are still tried; list positions then no longer match day
		// offsets.
		try{
			wd.weekday = weekNames[date2.getDay()];
			wd.dayWeather = weatherRecord.imgTitle3;
			wd.dayCode = Integer.valueOf(weatherRecord.img3);
			wd.highTemp = Integer.valueOf(
					weatherRecord.temp2.substring(0, weatherRecord.temp2.indexOf('℃')));
			wd.date = format.format(date2);
			wd.nightWeather = weatherRecord.imgTitle4;
			wd.nightCode = Integer.valueOf(weatherRecord.img4);
			wd.lowTemp = Integer.valueOf(
					weatherRecord.temp2.substring(weatherRecord.temp2.indexOf('~')+1, weatherRecord.temp2.lastIndexOf('℃')));
			if(wd.highTemp<wd.lowTemp){
				int t = wd.highTemp;
				wd.highTemp = wd.lowTemp;
				wd.lowTemp = t;
			}
			wd.weatherDetail = weatherRecord.weather2;
			wd.tempRange = weatherRecord.temp2;
			wd.wind = weatherRecord.wind2;
			forecasts.add(wd);
		}catch(Exception e){
			Log.d("WeatherInfo", "erro!! line 119");
		}

		//<2> 3日预报
		cal.add(Calendar.DAY_OF_YEAR, 1);
		Date date3 = cal.getTime();
		wd = new DayForecast(this);
		try {
			 wd.weekday = weekNames[date3.getDay()];
 		wd.dayWeather = weatherRecord.imgTitle5;
 		wd.dayCode = Integer.valueOf(weatherRecord.img5);
 		wd.highTemp = Integer.valueOf(
 				weatherRecord.temp3.substring(0, weatherRecord.temp3.indexOf('℃')));
 		wd.date = format.format(date3);
 		wd.nightWeather = weatherRecord.imgTitle6;
 		wd.nightCode = Integer.valueOf(weatherRecord.img6);
 		wd.lowTemp = Integer.valueOf(
 				weatherRecord.temp3.substring(weatherRecord.temp3.indexOf('~')+1,weatherRecord.temp3.lastIndexOf('℃')));
 		if(wd.highTemp<wd.lowTemp){
 			int t = wd.highTemp;
 			wd.highTemp = wd.lowTemp;
 			wd.lowTemp = t;
 		}
 		wd.weatherDetail = weatherRecord.weather3;
			wd.tempRange = weatherRecord.temp3;
			wd.wind = weatherRecord.wind3;
 		forecasts.add(wd);
		} catch (Exception e) {
			Log.d("WeatherInfo", "erro!! line 144");
		}

		//<2> 4日预报
		cal.add(Calendar.DAY_OF_YEAR, 1);
		Date date4 = cal.getTime();
		wd = new DayForecast(this);
		try {
			wd.weekday = weekNames[date4.getDay()];
			wd.dayWeather = weatherRecord.imgTitle7;
			wd.dayCode = Integer.valueOf(weatherRecord.img7);
			wd.highTemp = Integer.valueOf(
					weatherRecord.temp4.substring(0, weatherRecord.temp4.indexOf('℃')));
			wd.date = format.format(date4);
			wd.nightWeather = weatherRecord.imgTitle8;
			wd.nightCode = Integer.valueOf(weatherRecord.img8);
			wd.lowTemp = Integer.valueOf(
					weatherRecord.temp4.substring(weatherRecord.temp4.indexOf('~')+1,weatherRecord.temp4.lastIndexOf('℃')));
			if(wd.highTemp<wd.lowTemp){
				int t = wd.highTemp;
				wd.highTemp = wd.lowTemp;
				wd.lowTemp = t;
			}
			wd.weatherDetail = weatherRecord.weather4;
			wd.tempRange = weatherRecord.temp4;
			wd.wind = weatherRecord.wind4;
			forecasts.add(wd);
		} catch (Exception e) {
			Log.d("WeatherInfo", "erro!! line 170");
		}

		//<2> 5日预报
		cal.add(Calendar.DAY_OF_YEAR, 1);
		Date date5 = cal.getTime();
		wd = new DayForecast(this);
		try {
			wd.weekday = weekNames[date5.getDay()];
			wd.dayWeather = weatherRecord.imgTitle9;
			wd.dayCode = Integer.valueOf(weatherRecord.img9);
			wd.highTemp = Integer.valueOf(
					weatherRecord.temp5.substring(0, weatherRecord.temp5.indexOf('℃')));
			wd.date = format.format(date5);
			wd.nightWeather = weatherRecord.imgTitle10;
			wd.nightCode = Integer.valueOf(weatherRecord.img10);
			wd.lowTemp = Integer.valueOf(
					weatherRecord.temp5.substring(weatherRecord.temp5.indexOf('~')+1,weatherRecord.temp5.lastIndexOf('℃')));
			if(wd.highTemp<wd.lowTemp){
				int t = wd.highTemp;
				wd.highTemp = wd.lowTemp;
				wd.lowTemp = t;
			}
			wd.weatherDetail = weatherRecord.weather5;
			wd.tempRange = weatherRecord.temp5;
			wd.wind = weatherRecord.wind5;
			forecasts.add(wd);
		} catch (Exception e) {
			Log.d("WeatherInfo", "erro!! line 190");
		}

		// The sixth day is optional: if any of these three fields is empty, construction stops
		// with at most five entries.
		if(weatherRecord.imgTitle11.equals("")||weatherRecord.temp6.equals("")||weatherRecord.imgTitle12.equals ("")){
			return;
		}
		//<2> 6日预报
		cal.add(Calendar.DAY_OF_YEAR, 1);
		Date date6 = cal.getTime();
		wd = new DayForecast(this);
		try {
			wd.weekday = weekNames[date6.getDay()];
			wd.date = format.format(date6);
			// Here a parse failure does not drop the day; the inner catch fills fixed values (晴,
			// code 1, 20 for both temperatures), and the entry still gets the raw weather6, temp6
			// and wind6 text.
			try {
				wd.dayWeather = weatherRecord.imgTitle11;
				wd.dayCode = Integer.valueOf(weatherRecord.img11);
				wd.highTemp = Integer.valueOf(
						weatherRecord.temp6.substring(0, weatherRecord.temp6.indexOf('℃')));
				wd.nightWeather = weatherRecord.imgTitle12;
				wd.nightCode = Integer.valueOf(weatherRecord.img12);
				wd.lowTemp = Integer.valueOf(
						weatherRecord.temp6.substring(weatherRecord.temp6.indexOf('~')+1,weatherRecord.temp6.lastIndexOf('℃')));
				if(wd.highTemp<wd.lowTemp){
					int t = wd.highTemp;
					wd.highTemp = wd.lowTemp;
					wd.lowTemp = t;
				}	
			} catch (Exception e) {
				wd.dayWeather = "晴";
				wd.dayCode = 1;
				wd.highTemp = 20;
				wd.nightWeather = "晴";
				wd.nightCode = 1;
				wd.lowTemp = 20;
			}
			wd.weatherDetail = weatherRecord.weather6;
			wd.tempRange = weatherRecord.temp6;
			wd.wind = weatherRecord.wind6;
			forecasts.add(wd);
		} catch (Exception e) {
			Log.d("WeatherInfo", "erro!! line 220");
		}
		System.out.println("Trend:WeatherInfo WeatherInfo() End ");
	}
}
