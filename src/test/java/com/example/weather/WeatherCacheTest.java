package com.example.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.example.cache.CityDatabase;
import com.example.cache.WeatherDao;
import com.example.cache.WeatherDatabaseHelper;
import com.example.util.GlobalVar;
import com.example.welcome.R;
import com.example.service.WeatherUpdateService;
import com.example.welcome.SlideActivity;
import com.example.widget.AbstractWidget;
import com.example.widget.Widget4_2;
import com.example.widget.WidgetUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The weather records go through the forecast cache column by column, the city and skin databases
 * are seeded from the raw resources, and the 4x2 widget shows the cached weather.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherCacheTest {

	private Context context() {
		return RuntimeEnvironment.getApplication();
	}

	private String[] addCity(Context ctx, String city, String province) {
		CityDatabase cityDb = new CityDatabase(ctx);
		cityDb.init();
		String[] ids = cityDb.findCityIds(city, province);
		cityDb.close();
		WeatherDao.insertCityPersonal(city, province, ids[0], ids[1], ids[2], ctx);
		return ids;
	}

	@Test
	public void realtimeRecordKeepsEveryColumn() {
		Context ctx = context();
		WeatherInfo w = new WeatherInfo();
		w.cityId = "101010100";
		w.temperature = "18";
		w.windDirection = "东南风";
		w.windSpeed = "2级";
		w.humidity = "46%";
		w.windStrength = "2";
		w.time = "10:25";
		w.weather = "多云转晴";
		w.img1 = "d1.gif";
		w.ptime = "08:00";
		assertTrue(WeatherDao.updateSsWeather(w, "北京", ctx));
		WeatherInfo back = WeatherDao.getSsWeather("北京", ctx);
		assertEquals("北京", back.city);
		assertEquals("18", back.temperature);
		assertEquals("东南风", back.windDirection);
		assertEquals("2级", back.windSpeed);
		assertEquals("46%", back.humidity);
		assertEquals("2", back.windStrength);
		assertEquals("08:00", back.ptime);
		assertEquals("", back.radar);
		// the expiry the updater parses is one hour ahead
		assertTrue(Long.parseLong(back.validTime) > System.currentTimeMillis());
		assertTrue(!WeatherUpdater.isWeatherExpired("北京", ctx));
	}

	@Test
	public void forecastAndAirRecordsKeepTheirIndexesAndExpiry() {
		Context ctx = context();
		CityWeather c = new CityWeather();
		c.indexCy = "较舒适";
		c.indexCyD = "建议着薄型套装。";
		c.img1 = "1";
		c.temp1 = "25℃~13℃";
		assertTrue(WeatherDao.updateWeather(c, "上海", ctx));
		CityWeather back = WeatherDao.getWeather("上海", ctx);
		assertEquals("较舒适", back.indexCy);
		assertEquals("建议着薄型套装。", back.indexCyD);
		assertEquals("", back.weather6);
		assertTrue(Long.parseLong(back.validTime) > System.currentTimeMillis());

		AqiInfo a = new AqiInfo();
		a.aqi = "55";
		a.quality = "良";
		a.timePoint = "2014-05-03 10:00";
		a.pm25 = "35";
		assertTrue(WeatherDao.updateAqi(a, "上海", ctx));
		assertTrue(!WeatherUpdater.isForecastExpired("上海", ctx));
		AqiInfo aback = WeatherDao.getAqi("上海", ctx);
		assertEquals("良", aback.quality);
		assertEquals("35", aback.pm25);
	}

	@Test
	public void tqtXmlBecomesRecords() {
		String xml = "<weather valid=\"yes\" pubdate=\"2014-05-03 08:00\" gmt=\"8\" location=\"北京\" citycode=\"CN101010100\">"
				+ "<condition ycode=\"\" code=\"1\" temp=\"18\" wind=\"东南风3级\" humidity=\"46\" pm=\"\"/>"
				+ "<lifedex cloth=\"较舒适\" cold=\"少发\" comfort=\"舒适\" uv=\"弱\" cwash=\"适宜\" sport=\"适宜\" insolate=\"适宜\" umbrella=\"\" car=\"\"/>"
				+ "<forecasts><foreca date=\"2014-05-03\" code=\"1\" code2=\"0\" text=\"多云转晴\" high=\"25\" low=\"13\" wind=\"微风\"/></forecasts>"
				+ "</weather>";
		XmlWeatherData data = WeatherFetcher.parseWeatherXml(xml);
		assertEquals("北京", data.location());
		assertEquals("18", data.conditionTemp());
		assertEquals("", data.nightLow());
		assertEquals("13", data.forecast1Low());

		AirRecord air = WeatherFetcher.parseAqiXml("<aqi result=\"ok\"><api value=\"55\" level=\"2\" description=\"良\" time=\"2014-05-03 10:00\"/>"
				+ "<apc pm25=\"35\" pm10=\"60\" so2=\"5\" no2=\"30\" time=\"\"/></aqi>");
		assertEquals("55", air.apiValue());
		assertEquals("55", air.getAqi());
		assertEquals("良", air.apiDescription());
		assertEquals("30", air.apcNo2());
	}

	@Test
	public void cityAndSkinDatabasesAreSeeded() {
		Context ctx = context();
		String[] ids = addCity(ctx, "广州", "广东");
		assertEquals("101280101", ids[0]);
		CityDatabase cityDb = new CityDatabase(ctx);
		Cursor cursor = cityDb.searchCities("海淀");
		assertEquals(1, cursor.getCount());
		cursor.close();
		cityDb.close();

		SQLiteDatabase skins = new WeatherDatabaseHelper(ctx, "SkinBag.db", 2).getReadableDatabase();
		Cursor series = skins.query("SkinBagSeries", null, null, null, null, null, null);
		assertEquals(4, series.getCount());
		series.close();
		Cursor old = skins.query("SkinBagImg", new String[]{"imagename"}, "series = ?", new String[]{"old"}, null, null, null);
		assertTrue(old.getCount() > 0);
		while (old.moveToNext()) {
			String name = old.getString(0);
			assertTrue(name, ctx.getResources().getIdentifier(name.substring(0, name.lastIndexOf(".")),
					"drawable", ctx.getPackageName()) != 0);
		}
		old.close();
		skins.close();
	}

	@Test
	public void widgetShowsTheCachedWeather() {
		Context ctx = context();
		new WeatherDatabaseHelper(ctx, GlobalVar.forecastDbName, GlobalVar.textPageCount).getWritableDatabase().close();
		addCity(ctx, "北京", "北京");
		WeatherInfo w = new WeatherInfo();
		w.temperature = "18";
		w.weather = "多云";
		w.windDirection = "东南风";
		w.windSpeed = "2级";
		WeatherDao.updateSsWeather(w, "北京", ctx);
		AqiInfo a = new AqiInfo();
		a.aqi = "55";
		a.quality = "良";
		WeatherDao.updateAqi(a, "北京", ctx);

		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));
		int id = widgets.createWidget(Widget4_2.class, R.layout.widget4_2);
		ctx.getSharedPreferences("setWidgetInUse", Context.MODE_PRIVATE).edit()
				.putBoolean(AbstractWidget.widget4_2InUseKey, true).commit();
		new WidgetUpdater().updateWidgets(ctx, true, true, 0);
		View view = widgets.getViewFor(id);
		assertEquals("北京", ((TextView) view.findViewById(R.id.widget_city)).getText().toString());
		assertEquals("18°", ((TextView) view.findViewById(R.id.widget_temp)).getText().toString());
		assertEquals("东南风2级", ((TextView) view.findViewById(R.id.widget_wind)).getText().toString());
		assertEquals("空气良", ((TextView) view.findViewById(R.id.widget_air)).getText().toString());
		assertEquals(5, ((TextView) view.findViewById(R.id.widget_time)).getText().length());
		// a clock tick leaves the weather in place
		new WidgetUpdater().updateWidgets(ctx, false, true, 0);
		assertEquals("18°", ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_temp)).getText().toString());
		assertNotNull(view.findViewById(R.id.widget_icon));
	}

	@Test
	public void airDialogAndNotificationShowTheCachedRecords() {
		Context ctx = context();
		new WeatherDatabaseHelper(ctx, GlobalVar.forecastDbName, GlobalVar.textPageCount).getWritableDatabase().close();
		addCity(ctx, "北京", "北京");
		WeatherInfo w = new WeatherInfo();
		w.temperature = "18";
		w.weather = "多云";
		w.windDirection = "东南风";
		w.windSpeed = "2级";
		w.humidity = "46%";
		w.img1 = "d1.gif";
		WeatherDao.updateSsWeather(w, "北京", ctx);
		AqiInfo a = new AqiInfo();
		a.aqi = "55";
		a.city = "北京";
		a.quality = "良";
		a.timePoint = "2014-05-03 10:00";
		WeatherDao.updateAqi(a, "北京", ctx);

		SlideActivity.cityNames.clear();
		SlideActivity.cityNames.add("北京");
		SlideActivity.currentCityIndex = 0;
		AqiDetailDialog dialog = new AqiDetailDialog(ctx);
		assertEquals("良", ((TextView) dialog.findViewById(R.id.airpi_level)).getText().toString());
		assertEquals("2014-05-03 10:00", ((TextView) dialog.findViewById(R.id.pubdate)).getText().toString());
		assertEquals("N/A", ((TextView) dialog.findViewById(R.id.pm2_5_index)).getText().toString());

		WeatherUpdateService service = Robolectric.setupService(WeatherUpdateService.class);
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			java.lang.reflect.Method m = WeatherUpdateService.class.getDeclaredMethod("showNotification");
			m.setAccessible(true);
			m.invoke(service);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("北京   多云   18℃", shadowOf(n).getContentTitle().toString());
		assertEquals("东南风2级,  湿度46%\n空气良", shadowOf(n).getContentText().toString());
	}
}
