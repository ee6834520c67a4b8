/*
 * Fills one city's weather page from the static lists SlideActivity.weatherInfos, aqiInfos and
 * forecastInfos, all read at the same index. updateCurrentWeather shows the live readings and uses
 * getUpdateDayLabel for the publish time. It builds the large temperature image from digit, minus
 * and degree drawables, using estimateTemperature when the reading is not a number.
 * updateFutureWeather refreshes the air-quality badge, fills four forecast slots and overrides
 * some live-weather views when wind data is missing. A null list entry leaves its views unchanged,
 * except that the air-quality layout is hidden.
 */
package com.example.welcome;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class WeatherPanel {
	/**
	 * Scales both axes by scale; filtering is on, so the result is smoothed, not nearest-neighbour.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * Skips null and already-recycled bitmaps, so callers can pass every piece without checking
	 * first.
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Returns the tens and ones digits of |i| for -99 to 99, with one element when |i| < 10; for
	 * example 37 and -37 both give {3, 7}, and -5 gives {5}. Outside that range it prints a
	 * message and returns an empty array. The digits index weatherItemIDs, whose first ten entries
	 * are the digit drawables.
	 */
	static int[] splitDigits(int i) {
		int[] value = {};// 分离出的十位数和个位数
		// Identity table: bitNum[d] is d, with bitNum[0] left at its default 0.
		int bitNum[] = new int[10];// 0~9个位数
		bitNum[1] = 1;
		bitNum[2] = 2;
		bitNum[3] = 3;
		bitNum[4] = 4;
		bitNum[5] = 5;
		bitNum[6] = 6;
		bitNum[7] = 7;
		bitNum[8] = 8;
		bitNum[9] = 9;
		int ten, bit = 0;
		if (i > -100 && i < 100) {
			// 正数
			if (i < 10 && i >= 0) {
				bit = i;
				value = new int[] { bitNum[bit] };
			}

			if (i >= 10) {
				ten = i / 10;
				bit = i % 10;
				value = new int[] { bitNum[ten], bitNum[bit] };
			}

			// 负数
			if (i < 0) {
				int ii = Math.abs(i);
				if (ii < 10) {
					bit = ii;
					value = new int[] { bitNum[bit] };
				}

				if (ii >= 10) {
					ten = ii / 10;
					bit = ii % 10;
					value = new int[] { bitNum[ten], bitNum[bit] };
				}

			}
		} else {
			System.out.println("输入的温度范围有错超过100");
		}

		return value;
	}

	/**
	 * Hour of the current local time, 0 to 23, which estimateTemperature measures against 14.
	 */
	int currentHour() {
		Time mTime;
		mTime = new Time();
		mTime.setToNow();
		return mTime.hour;
	}

	/**
	 * Approximates the current temperature from the two forecast temperatures at this index,
	 * weighted by how far the current hour is from 14.
	 */
	int estimateTemperature(int index) {

		String hightTemperature = SlideActivity.weatherInfos.get(index).temp1;
		String lowTemperature = SlideActivity.weatherInfos.get(index).temp2;

		int ihightTemperature;
		int ilowTemperature;

		// Only the first two characters are kept, so "-5℃" becomes "-5" and "30℃" becomes "30"; a
		// string shorter than two characters throws, and both values fall back to 20 and 25.
		try {
			hightTemperature = hightTemperature.substring(0, 2);
			lowTemperature = lowTemperature.substring(0, 2);
		} catch (Exception e) {
			hightTemperature = "20";
			lowTemperature = "25";
		}

		// A one-digit reading such as "5℃" stays "5℃", which fails to parse, so both values fall
		// back to 20 and 25 here as well.
		try {
			ihightTemperature = Integer.parseInt(hightTemperature);
			ilowTemperature = Integer.parseInt(lowTemperature);
		} catch (Exception e) {
			ihightTemperature = 20;
			ilowTemperature = 25;
			System.out.println("未来天气也不提供");
		}

		// Integer arithmetic, multiplication before division. For temp1 "30℃" and temp2 "20℃" at
		// hour 8, |8 - 14| = 6, so the result is 20 - 10 * 6 / 14 = 20 - 4 = 16. At hour 14 it
		// equals the temp2 value; at hour 0 it is lower by the full spread, giving 10.
		return ilowTemperature
				- Math.abs(ilowTemperature - ihightTemperature)
				* Math.abs((currentHour() - 14)) / 14;
	}

	public void updateAirQuality(ViewGroup root, int index) {
		View qualityView = root.findViewById(R.id.city_air_quality_layout);
		TextView textQuality = (TextView) root
				.findViewById(R.id.air_quality_value);

		// The raw aqi text is displayed as is; parsing only chooses the background band.
		if (SlideActivity.aqiInfos.get(index) != null) {
			qualityView.setVisibility(View.VISIBLE); // 有数据就显示
			textQuality.setText(SlideActivity.aqiInfos.get(index).aqi);

			// 50 is kept when aqi is not an integer, which selects the lowest band.
			int iqualityAirQuality = 50;
			try {
				iqualityAirQuality = Integer
						.parseInt(SlideActivity.aqiInfos.get(index).aqi);
			} catch (Exception e) {

			}

			// Up to 50 (negatives included) gives bg_1, 51 to 100 bg_2, 101 to 150 bg_3, 151 to
			// 200 bg_4, 201 to 300 bg_5 and above 300 bg_6; for example 120 gives bg_3.
			if (iqualityAirQuality <= 50)
				qualityView
						.setBackgroundResource(R.drawable.city_air_quality_layout_bg_1);

			if (iqualityAirQuality > 50 && iqualityAirQuality <= 100)
				qualityView
						.setBackgroundResource(R.drawable.city_air_quality_layout_bg_2);

			if (iqualityAirQuality > 100 && iqualityAirQuality <= 150)
				qualityView
						.setBackgroundResource(R.drawable.city_air_quality_layout_bg_3);

			if (iqualityAirQuality > 150 && iqualityAirQuality <= 200)
				qualityView
						.setBackgroundResource(R.drawable.city_air_quality_layout_bg_4);

			if (iqualityAirQuality > 200 && iqualityAirQuality <= 300)
				qualityView
						.setBackgroundResource(R.drawable.city_air_quality_layout_bg_5);

			if (iqualityAirQuality > 300)
				qualityView
						.setBackgroundResource(R.drawable.city_air_quality_layout_bg_6);
		} else {
			qualityView.setVisibility(View.INVISIBLE); // 没数据就隐藏
		}
	}

	void updateCurrentWeather(ViewGroup root, int index, Resources res) {

		// Entries 0 to 9 are the digit images, so a digit from splitDigits maps straight to its
		// drawable; entry 10 is the minus sign and 11 the degree mark.
		int[] weatherItemIDs = { R.drawable.m0, R.drawable.m1, R.drawable.m2,
				R.drawable.m3, R.drawable.m4, R.drawable.m5, R.drawable.m6,
				R.drawable.m7, R.drawable.m8, R.drawable.m9,
				R.drawable.main_temp_negative, R.drawable.main_temp_degree }; // 这是一个数据数组，结合下方实时天气的位图专用。

		ImageView main_realtime_weather_temp = (ImageView) root
				.findViewById(R.id.realtime_weather_temp);

		TextView textWeatherWind = (TextView) root
				.findViewById(R.id.DSP_weather_wind);

		TextView textWeatherWindSpeed = (TextView) root
				.findViewById(R.id.DSP_weather_wind_speed);

		TextView textWeatherRH = (TextView) root
				.findViewById(R.id.DSP_weather_humidity);

		TextView textWeatherRHContant = (TextView) root
				.findViewById(R.id.DSP_weather_humidity_contanst);

		TextView textWeatherUpdateTime = (TextView) root
				.findViewById(R.id.weather_update_time_right);
		TextView textDSPWeatherTime = (TextView) root
				.findViewById(R.id.DSP_weather_time);
		TextView textDSPRangeWeatherTime = (TextView) root
				.findViewById(R.id.DSP_weather_temp_range); // 温度范围

		TextView textTodayWeatherCondition = (TextView) root
				.findViewById(R.id.DSP_weather_condition);

		// With no live entry none of these views is touched, so they keep their previous contents.
		if (SlideActivity.weatherInfos.get(index) != null) {

			textWeatherWind
					.setText(SlideActivity.weatherInfos.get(index).windDirection);
			textWeatherWindSpeed
					.setText(SlideActivity.weatherInfos.get(index).windSpeed);
			textWeatherRH
					.setText(SlideActivity.weatherInfos.get(index).humidity);
			// The label is the string "null" when today's publish hour is more than two hours
			// ahead, and that hides the publish-time view. An empty label still shows the time,
			// just without a day word.
			String tempUpdateWeatherDay = getUpdateDayLabel(index);
			if (!tempUpdateWeatherDay.equals("null")) {
				textWeatherUpdateTime.setText(tempUpdateWeatherDay
						+ SlideActivity.weatherInfos.get(index).time + "发布"); // 当前天气的更新时间
			}
			textTodayWeatherCondition
					.setText(SlideActivity.weatherInfos.get(index).weather);

			// 温度范围
			textDSPRangeWeatherTime.setText(SlideActivity.weatherInfos.get(index).temp1
					+ "~" + SlideActivity.weatherInfos.get(index).temp2);

			textDSPWeatherTime
					.setText(SlideActivity.weatherInfos.get(index).dtime);

			// A "null" label leaves the previous text in place, but hidden.
			textWeatherUpdateTime.setVisibility(tempUpdateWeatherDay.equals("null") ? View.INVISIBLE : View.VISIBLE);
			textWeatherRHContant.setVisibility(View.VISIBLE);

			int currentTemperature;

			Bitmap bm[];
			String weatherTemperature = SlideActivity.weatherInfos.get(index).temperature;
			// A non-numeric live reading is replaced by estimateTemperature, so the branches below
			// always receive an integer.
			try {
				currentTemperature = Integer.parseInt(weatherTemperature);
			} catch (Exception e) {
				System.out
						.print("weather.com do not offer the Ssweather for this city");
				currentTemperature = estimateTemperature(index);

			}
			Bitmap closeBmp;
			// Each integer falls into exactly one of the four ranges below: 10 and up, 0 to 9, -9
			// to -1, and -10 and below. Each branch draws its pieces left to right onto one
			// ARGB_8888 canvas as tall as bm[0].
			if (currentTemperature >= 10) { // 此时是正的两位数值

				bm = new Bitmap[] {
						BitmapFactory.decodeResource(res,
								weatherItemIDs[splitDigits(currentTemperature)[0]]),
						BitmapFactory.decodeResource(res,
								weatherItemIDs[splitDigits(currentTemperature)[1]]),
						BitmapFactory.decodeResource(res,
								weatherItemIDs[11]),

				};

				// Width counts the first digit's width twice, so both digit images must share one
				// width for the second to fit.
				closeBmp = Bitmap.createBitmap(
						bm[0].getWidth() * 2 + bm[2].getWidth(),
						bm[0].getHeight(), Bitmap.Config.ARGB_8888);
				// 8 * 105 / (h * 10) equals 84 / h, so the scaled image is about 84 pixels tall
				// whatever the drawable height; for example h = 120 gives a scale of 0.7.
				float scale = 8.0f * 105.0f / (closeBmp.getHeight() * 10);

				Canvas canvas = new Canvas(closeBmp);
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
						Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

				// Tens digit, ones digit, then the degree mark, each starting where the previous
				// piece ends.
				canvas.drawBitmap(bm[0], 0, 0, null);
				canvas.drawBitmap(bm[1], 0 + bm[0].getWidth(), 0, null);
				canvas.drawBitmap(bm[2], 0 + bm[0].getWidth() + bm[1].getWidth(), 0, null);
				main_realtime_weather_temp.setImageBitmap(scaleBitmap(
						closeBmp, scale));
				recycleBitmap(bm[0]);
				recycleBitmap(bm[1]);
				recycleBitmap(closeBmp);
				recycleBitmap(bm[2]);
				System.gc();
			}

			// One digit followed by the degree mark; for example 7 draws m7, then the degree
			// image.
			if (currentTemperature < 10 && currentTemperature >= 0) {

				bm = new Bitmap[] {
						BitmapFactory.decodeResource(res,
								weatherItemIDs[splitDigits(currentTemperature)[0]]),

						BitmapFactory.decodeResource(res,
								weatherItemIDs[11]),
				};

				closeBmp = Bitmap.createBitmap(
						bm[0].getWidth() + bm[1].getWidth(),
						bm[0].getHeight(), Bitmap.Config.ARGB_8888);
				float scale = 8.0f * 105.0f / (closeBmp.getHeight() * 10);

				Canvas canvas = new Canvas(closeBmp);
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
						Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				canvas.drawBitmap(bm[0], 0 + 0, 0, null);
				canvas.drawBitmap(bm[1], 0 + bm[0].getWidth(), 0, null);

				main_realtime_weather_temp.setImageBitmap(scaleBitmap(
						closeBmp, scale));
				recycleBitmap(bm[0]);
				recycleBitmap(closeBmp);
				System.gc();
			}

			if (currentTemperature < 0
					&& currentTemperature > -10) { // 此时是负的一位数值

				// bm[1] holds the minus sign and is drawn first, so -5 renders as minus, m5,
				// degree.
				bm = new Bitmap[] {
						BitmapFactory.decodeResource(res,
								weatherItemIDs[splitDigits(currentTemperature)[0]]),
						BitmapFactory.decodeResource(res,
								weatherItemIDs[10]),
						BitmapFactory.decodeResource(res,
								weatherItemIDs[11]),
				};

				closeBmp = Bitmap.createBitmap(
						bm[1].getWidth() + bm[0].getWidth() + bm[2].getWidth(),
						bm[0].getHeight(), Bitmap.Config.ARGB_8888);
				float scale = 8.0f * 105.0f / (closeBmp.getHeight() * 10);

				Canvas canvas = new Canvas(closeBmp);
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
						Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				canvas.drawBitmap(bm[1], 0, 0, null);
				canvas.drawBitmap(bm[0], 0 + bm[1].getWidth(), 0, null);
				canvas.drawBitmap(bm[2], 0 + bm[1].getWidth() + bm[0].getWidth(), 0, null);
				main_realtime_weather_temp.setImageBitmap(scaleBitmap(
						closeBmp, scale));
				recycleBitmap(bm[0]);
				recycleBitmap(closeBmp);
				recycleBitmap(bm[2]);
				recycleBitmap(bm[1]);
				System.gc();
			}
			if (currentTemperature <= -10) { // 此时是负的两位数值

				bm = new Bitmap[] {
						BitmapFactory.decodeResource(res,
								weatherItemIDs[splitDigits(currentTemperature)[0]]),
						BitmapFactory.decodeResource(res,
								weatherItemIDs[splitDigits(currentTemperature)[1]]),
						BitmapFactory.decodeResource(res,
								weatherItemIDs[11]),
						BitmapFactory.decodeResource(res,
								weatherItemIDs[10]),
				};

				closeBmp = Bitmap.createBitmap(
						bm[0].getWidth() * 2 + bm[2].getWidth()
								+ bm[3].getWidth(), bm[0].getHeight(),
						Bitmap.Config.ARGB_8888);
				float scale = 105.0f * 8.0f / (closeBmp.getHeight() * 10);

				Canvas canvas = new Canvas(closeBmp);
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
						Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				// The minus sign, held in bm[3], comes first, then both digits and the degree
				// mark; for example -12 draws minus, m1, m2, degree.
				canvas.drawBitmap(bm[3], 0, 0, null);
				canvas.drawBitmap(bm[0], 0 + bm[3].getWidth(), 0, null);
				canvas.drawBitmap(bm[1], 0 + bm[3].getWidth() + bm[0].getWidth(), 0, null);
				canvas.drawBitmap(bm[2], 0 + bm[3].getWidth() + bm[0].getWidth()
						+ bm[1].getWidth(), 0, null);
				main_realtime_weather_temp.setImageBitmap(scaleBitmap(
						closeBmp, scale));
				recycleBitmap(bm[0]);
				recycleBitmap(bm[1]);
				recycleBitmap(closeBmp);
				recycleBitmap(bm[2]);
				recycleBitmap(bm[3]);
				System.gc();
			}
		}
	}

	// 从给定的那天起连续四天的中文星期
	String[] getNextFourWeekdays(String currentDayOfWeek) {
		// Maps the day name to 0 for Monday through 6 for Sunday, accepting both 星期日 and 星期天; an
		// unrecognised name leaves 0, so the list then starts on Monday.
		int nextDay = 0;
		String[] nextFourDays = new String[4];
		if (currentDayOfWeek.equals("星期一"))
			nextDay = 0;
		if (currentDayOfWeek.equals("星期二"))
			nextDay = 1;
		if (currentDayOfWeek.equals("星期三"))
			nextDay = 2;
		if (currentDayOfWeek.equals("星期四"))
			nextDay = 3;
		if (currentDayOfWeek.equals("星期五"))
			nextDay = 4;
		if (currentDayOfWeek.equals("星期六"))
			nextDay = 5;
		if (currentDayOfWeek.equals("星期日") || currentDayOfWeek.equals("星期天"))
			nextDay = 6;

		// Monday to Thursday repeat after Sunday, so the largest start, 6, reads indexes up to 9
		// without wrapping; for example 星期六 gives 星期六, 星期日, 星期一, 星期二.
		String weekArray[] = new String[] { "星期一", "星期二", "星期三", "星期四", "星期五",
				"星期六", "星期日", "星期一", "星期二", "星期三", "星期四" };

		int ii = 0;
		for (int i = nextDay; i < nextDay + 4; i++) {
			nextFourDays[ii] = weekArray[i];
			ii++;
		}
		return nextFourDays;
	}

	void updateFutureWeather(ViewGroup root, int index, Resources res) {
		TextView textTODAY_Week = (TextView) root.findViewById(
				R.id.Future_weather_1).findViewById(
				R.id.future_weathre_item_week);
		TextView textTOMORROW_Week = (TextView) root.findViewById(
				R.id.Future_weather_2).findViewById(
				R.id.future_weathre_item_week);
		TextView textDAYAFTERTOMORROW_Week = (TextView) root.findViewById(
				R.id.Future_weather_3).findViewById(
				R.id.future_weathre_item_week);
		TextView textDAY_3_Week = (TextView) root.findViewById(
				R.id.Future_weather_4).findViewById(
				R.id.future_weathre_item_week);

		TextView textTODAY_Wind = (TextView) root.findViewById(
				R.id.Future_weather_1).findViewById(
				R.id.future_weathre_item_temp_range);
		TextView textTOMORROW_WIND = (TextView) root.findViewById(
				R.id.Future_weather_2).findViewById(
				R.id.future_weathre_item_temp_range);
		TextView textDAYAFTERTOMORROW_Wind = (TextView) root.findViewById(
				R.id.Future_weather_3).findViewById(
				R.id.future_weathre_item_temp_range);
		TextView textDAY_3_Wind = (TextView) root.findViewById(
				R.id.Future_weather_4).findViewById(
				R.id.future_weathre_item_temp_range);

		ImageView imageTODAY_Weather = (ImageView) root.findViewById(
				R.id.Future_weather_1).findViewById(
				R.id.future_weathre_icon);
		ImageView imageTOMORROW_Weather = (ImageView) root.findViewById(
				R.id.Future_weather_2).findViewById(
				R.id.future_weathre_icon);
		ImageView imageDAYAFTERTOMORROW_Weather = (ImageView) root
				.findViewById(R.id.Future_weather_3).findViewById(
						R.id.future_weathre_icon);
		ImageView imageDAY_3_Weather = (ImageView) root.findViewById(
				R.id.Future_weather_4).findViewById(
				R.id.future_weathre_icon);

		// The air-quality badge is refreshed even when the forecast entry is null.
		updateAirQuality(root, index);

		// The forecast's week names the first slot's day, and the other three slots follow it in
		// order.
		if (SlideActivity.forecastInfos.get(index) != null) {
			String nextDays[] = getNextFourWeekdays(SlideActivity.forecastInfos
					.get(index).week);

			textTODAY_Week.setText(nextDays[0]);
			textTOMORROW_Week.setText(nextDays[1]);
			textDAYAFTERTOMORROW_Week.setText(nextDays[2]);
			textDAY_3_Week.setText(nextDays[3]);

			// The temp_range views receive temp1 to temp4, one per slot.
			textTODAY_Wind.setText(SlideActivity.forecastInfos.get(index).temp1);
			textTOMORROW_WIND.setText(SlideActivity.forecastInfos.get(index).temp2);
			textDAYAFTERTOMORROW_Wind
					.setText(SlideActivity.forecastInfos.get(index).temp3);
			textDAY_3_Wind.setText(SlideActivity.forecastInfos.get(index).temp4);

			int iday0Icon = 0;
			int iday1Icon = 0;
			int iday2Icon = 0;
			int iday3Icon = 0;
			// Any one bad icon value, including the unused img9, resets all four icons to 0.
			try {
				// Icon codes come from img1, img3, img5 and img7, one per slot.
				iday0Icon = Integer
						.parseInt(SlideActivity.forecastInfos.get(index).img1);
				iday1Icon = Integer
						.parseInt(SlideActivity.forecastInfos.get(index).img3);
				iday2Icon = Integer
						.parseInt(SlideActivity.forecastInfos.get(index).img5);
				iday3Icon = Integer
						.parseInt(SlideActivity.forecastInfos.get(index).img7);
				// 只做格式校验，结果不用
				Integer.parseInt(SlideActivity.forecastInfos.get(index).img9);
			} catch (Exception e) {
				iday0Icon = 0;
				iday1Icon = 0;
				iday2Icon = 0;
				iday3Icon = 0;
			}
			// Every slot's icon is looked up with the same "b" prefix and that slot's parsed code.
			SyreTix.DrawableLookup dl = new SyreTix.DrawableLookup();

			imageTODAY_Weather.setImageResource(dl.getDrawableId("b",
					iday0Icon, res));
			imageTOMORROW_Weather.setImageResource(dl.getDrawableId("b",
					iday1Icon, res));
			imageDAYAFTERTOMORROW_Weather.setImageResource(dl.getDrawableId(
					"b", iday2Icon, res));
			imageDAY_3_Weather.setImageResource(dl.getDrawableId("b", iday3Icon,
					res));

		}

		if (SlideActivity.weatherInfos.get(index) != null
				&& SlideActivity.forecastInfos.get(index) != null) {
			String temStr1 = SlideActivity.weatherInfos.get(index).windDirection;// 实时风
			String temStr2 = SlideActivity.weatherInfos.get(index).windSpeed;
			// If either live wind field holds the placeholder 暂无实况, the forecast's wind1 replaces
			// the speed and the direction and humidity views are hidden. updateCurrentWeather
			// rewrites these views' text and makes the humidity label visible again. This override
			// therefore holds only when this method runs after it.
			if (temStr1.equals("暂无实况") || temStr2.equals("暂无实况")) {

				TextView textWeatherWind = (TextView) root
						.findViewById(R.id.DSP_weather_wind);
				TextView textWeatherWindSpeed = (TextView) root
						.findViewById(R.id.DSP_weather_wind_speed);
				TextView textWeatherRH = (TextView) root
						.findViewById(R.id.DSP_weather_humidity);
				TextView textWeatherRHContant = (TextView) root
						.findViewById(R.id.DSP_weather_humidity_contanst);

				textWeatherWindSpeed.setText(SlideActivity.forecastInfos
						.get(index).wind1);
				textWeatherWind.setVisibility(View.GONE);
				textWeatherRH.setVisibility(View.GONE);
				textWeatherRHContant.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Turns the publish date in dtime and the hour in time into a relative day word: 今天, 昨天 or 前天.
	 * It returns the string "null" to hide the label, or an empty string when no case applies or
	 * parsing fails.
	 */
	String getUpdateDayLabel(int index) {
		String value = "";
		String IsTodayUpdate = SlideActivity.weatherInfos.get(index).dtime;
		String UpdateTime = SlideActivity.weatherInfos.get(index).time; // 更新时间，形如07:00

		Log.d("SetWeatherValue", "IsTodayUpdate=" + IsTodayUpdate);
		try {

			// Month is the text between 年 and 月, and day the text between 月 and 日; a dtime lacking
			// 月 or 日 makes substring throw, and the catch returns "".
			int updatedMonth = Integer.valueOf((IsTodayUpdate).substring(
					(IsTodayUpdate).indexOf("年") + 1,
					(IsTodayUpdate).indexOf("月")));
			int updatedDay = Integer.valueOf((IsTodayUpdate).substring(
					(IsTodayUpdate).indexOf("月") + 1,
					(IsTodayUpdate).indexOf("日")));
			Log.d("SetWeatherValue", "IsTodayUpdate,updatedMonth="
					+ updatedMonth + "Day=" + updatedDay);

			Calendar calendar = Calendar.getInstance();
			// Calendar months are zero-based, hence the + 1 before comparing with the parsed
			// month.
			int mMonth = calendar.get(Calendar.MONTH) + 1;
			int mDay = calendar.get(Calendar.DAY_OF_MONTH);
			int mHour = calendar.get(Calendar.HOUR_OF_DAY);// 24时制
			Log.d("SetWeatherValue", "IsTodayUpdate,mMonth=" + mMonth + "mDay="
					+ mDay);
			// Within one month the day gap decides: published on the 10th, today the 11th gives
			// 昨天, the 12th gives 前天, and a larger gap gives "". The previous-month branch also
			// catches December when today is in January, through mMonth + 11.
			if (updatedMonth == mMonth) {
				if (updatedDay == mDay) {

					int time = 0;

					// update str like this 07:00 等等
					if (UpdateTime.substring(0, 1).equals("0")) {

						time = Integer.valueOf(UpdateTime.substring(1, 2));
					} else {
						time = Integer.valueOf(UpdateTime.substring(0, 2));
					}

					Log.d("SetWeatherValue", "IsTodayUpdate updatetime hour is today= "
							+ time);

					// With the current hour 10, a publish hour of 12 still gives 今天, while 13
					// gives "null".
					if (time <= mHour + 2) {
						value = "今天";
					} else {
						value = "null"; // 这个值用null，表示不显示
					}
				} else if (updatedDay == mDay - 1) {
					value = "昨天";
				} else if (updatedDay == mDay - 2) {
					value = "前天";
				}
			} else if ((updatedMonth == mMonth - 1)
					|| (updatedMonth == mMonth + 11)) { // 更新日期在上个月，按上月月底计算

				// February has 28 days, 29 in a leap year.
				if (updatedMonth == 2) {
					// The leap-year test uses the current year, so 29 February counts as the
					// month's last day only when this year is a leap year.
					int lastDay = new GregorianCalendar().isLeapYear(calendar.get(Calendar.YEAR)) ? 29 : 28;
					if (updatedDay == lastDay && mDay == 1) {
						value = "昨天";
					} else if (updatedDay == lastDay && mDay == 2) {
						value = "前天";
					} else if (updatedDay == lastDay - 1 && mDay == 1) {
						value = "前天";
					}
				} else if (updatedDay == 31) {
					if (mDay == 1) {
						value = "昨天";
					} else if (mDay == 2) {
						value = "前天";
					}
				} else if (updatedDay == 30) {
					// Months other than April, June, September and November count as 31-day months
					// here. Their 30th gives 前天 on the 1st and nothing on the 2nd. A 30-day
					// month's 30th gives 昨天 on the 1st and 前天 on the 2nd.
					if (updatedMonth != 4 && updatedMonth != 6
							&& updatedMonth != 9 && updatedMonth != 11) {
						// 大月的30号到下月1号已隔两天
						if (mDay == 1) {
							value = "前天";
						}
					} else if (mDay == 1) {
						value = "昨天";
					} else if (mDay == 2) {
						value = "前天";
					}
				} else if (updatedDay == 29 && mDay == 1 && (updatedMonth == 4 || updatedMonth == 6
						|| updatedMonth == 9 || updatedMonth == 11)) {
					// 小月的29号到下月1号已隔两天
					value = "前天";
				}
			}

		} catch (Exception e) {
			// Any parse or index failure yields an empty label, which updateCurrentWeather still
			// shows with the publish time.
			value = "";
			Log.d("SetWeatherValue", "IsTodayUpdate erro!!");
		}
		return value;
	}

}
