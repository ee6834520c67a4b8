/*
 * Robolectric tests of the 4×2 widget provider and its clock service. The first test fills the
 * weather database through WeatherDao with two cities, points CITY_INDEX at the second and stores
 * its live weather and air quality. It then enables the provider, creates a widget through
 * ShadowAppWidgetManager and checks the drawn text. Next it starts TimeService, overwrites the
 * widget with placeholders and sends time-tick and screen-on broadcasts, checking which fields
 * each one redraws. The second test checks that enabling and then disabling the provider stops
 * TimeService.
 */
package com.example.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.example.cache.WeatherDao;
import com.example.weather.AqiInfo;
import com.example.weather.WeatherInfo;
import com.example.welcome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/** The 4×2 widget shows the CITY_INDEX city from the DB; the clock service keeps its time. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);

    /**
     * This casts the found view to TextView, so an id that is missing or names another kind of
     * view throws instead of returning text.
     */
    private String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheIndexedCityAndTheClockTicks() {
        WeatherDao.insertCityPersonal("北京", "北京", "101010100", "CN101010100", "GO101010100", app);
        WeatherDao.insertCityPersonal("上海", "上海", "101020100", "CN101020100", "GO101020100", app);
        // The test opens the database file by its path, with flags 0 (OPEN_READWRITE), to set the
        // index, which it does not set through WeatherDao.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("forcast.db").getPath(), null, 0);
        // The update changes every row. Index 1 gives 上海, the second city inserted, as the
        // assertions below expect.
        db.execSQL("update CITY_INDEX set city_index=1");
        db.close();
        WeatherInfo live = new WeatherInfo();
        live.temperature = "12";
        live.weather = "多云";
        live.windDirection = "东南风4级";
        // Weather is stored under the city name, so it must match the name passed to
        // insertCityPersonal exactly.
        WeatherDao.updateSsWeather(live, "上海", app);
        AqiInfo air = new AqiInfo();
        air.quality = "优";
        WeatherDao.updateAqi(air, "上海", app);

        // The launcher adds the first 4×2 widget: the provider is enabled, then asked to update.
        new Widget4_2().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        ShadowAppWidgetManager widgets = shadowOf(manager);
        int id = widgets.createWidget(Widget4_2.class, R.layout.widget4_2);
        View widget = widgets.getViewFor(id);
        assertEquals("上海", text(widget, R.id.widget_city));
        // The widget appends a degree sign to the stored temperature, so "12" is shown as "12°".
        assertEquals("12°", text(widget, R.id.widget_temp));
        assertEquals("多云", text(widget, R.id.widget_weather));
        assertEquals("东南风4级", text(widget, R.id.widget_wind));
        // The air field is the fixed prefix 空气 followed by the stored quality 优.
        assertEquals("空气优", text(widget, R.id.widget_air));
        // Setting up the widget must have started TimeService; lastStartedService reports the last
        // start recorded.
        assertEquals(TimeService.class.getName(), lastStartedService());

        // The service is started with flags 0 and start id 1.
        ServiceController<TimeService> clock = Robolectric.buildService(TimeService.class).create().startCommand(0, 1);
        try {
            // Placeholders replace the time and the city, so each later redraw can be seen field
            // by field.
            RemoteViews stale = new RemoteViews(app.getPackageName(), R.layout.widget4_2);
            stale.setTextViewText(R.id.widget_time, "--:--");
            stale.setTextViewText(R.id.widget_city, "--");
            manager.updateAppWidget(id, stale);
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            ShadowLooper.idleMainLooper();
            assertTrue(text(widget, R.id.widget_time).matches("\\d\\d:\\d\\d"));
            // The city is still the placeholder, which shows that a tick redraws only the time.
            assertEquals("--", text(widget, R.id.widget_city));

            // The screen comes on: the widget, registered by the clock service, redraws its city too.
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            ShadowLooper.idleMainLooper();
            assertEquals("上海", text(widget, R.id.widget_city));
        } finally {
            // The service is destroyed in finally, so it does not outlive the test even when an
            // assertion fails.
            clock.destroy();
        }
    }

    @Test
    public void removingTheOnlyWidgetTypeStopsTheClock() {
        // A 4×2 widget is added and taken away again; no 4×1 widget was ever placed.
        new Widget4_2().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        new Widget4_2().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        Intent stopped = shadowOf(app).getNextStoppedService();
        // A missing stop gives null, which fails the assertion with a message instead of a
        // NullPointerException.
        assertEquals(TimeService.class.getName(), stopped == null ? null : stopped.getComponent().getClassName());
    }

    /**
     * This drains every recorded service start and returns the class name of the last one, or null
     * when there is none. Because it consumes the queue, a second call returns null until another
     * service is started.
     */
    private String lastStartedService() {
        String last = null;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            last = intent.getComponent().getClassName();
        }
        return last;
    }
}
