/*
 * Runs the weather update service under Robolectric against a stub weather host, with two stored
 * cities and the city index pointing at the second. Each test starts the service through run,
 * which also drains the main looper. By then the download tasks' results, the broadcasts, the
 * notification and the next alarm are all in place before the assertions. Preferences hold the
 * schedule state: update_last_time anchors the next start and update_retry_times counts failures
 * in a row. The last test instead reaches the service through system broadcasts.
 */
package com.example.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.example.cache.WeatherDao;
import com.example.util.CommonPrefs;
import com.example.welcome.FirstViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import stubs.WeatherServer;

/** The background update: the city at CITY_INDEX is fetched, announced, notified and rescheduled. */
@RunWith(RobolectricTestRunner.class)
public class WeatherUpdateServiceTest {

    /**
     * One hour in milliseconds; update_interval is set to 2 and the expected gap is 2 * HOUR.
     */
    private static final long HOUR = 3600 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Default preferences, where the schedule keys below are written and read back.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void storeTwoCitiesAndPickTheSecond() throws Exception {
        WeatherServer.start();
        WeatherDao.insertCityPersonal("北京", "北京", "101010100", "CN101010100", "GO101010100", app);
        WeatherDao.insertCityPersonal("上海", "上海", "101020100", "CN101020100", "GO101020100", app);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("forcast.db").getPath(), null, 0);
        // Index 1 is the second stored city, so the service should fetch only 上海 and leave 北京
        // empty.
        db.execSQL("update CITY_INDEX set city_index=1");
        db.close();
        // An update window over the whole day, so the next start is the last update plus the interval.
        prefs.edit().putString("update_start_time", "0:00").putString("update_end_time", "24:00")
                .putString("update_interval", "2").commit();
        // The download tasks run their work at once; their results still come through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) {
                // Running each task inline keeps the network work on the test thread, so no wait
                // is needed for it.
                r.run();
            }
        });
    }

    @After
    public void restoreSources() {
        WeatherServer.restore();
    }

    private void run(ServiceController<WeatherUpdateService> service) {
        // Flags 0 and start id 1; the same controller can be started again for each retry.
        service.startCommand(0, 1);
        // Handles the results the tasks posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    private ShadowAlarmManager.ScheduledAlarm nextAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // Checks that the alarm wakes this service and not some other component.
        assertEquals(WeatherUpdateService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    private long lastUpdatePlus(long interval) throws Exception {
        // Parses minute-precision text in the default zone; if the key is absent, the empty string
        // makes parse throw. The expected trigger is exactly that minute plus the interval.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(prefs.getString("update_last_time", "")).getTime() + interval;
    }

    @Test
    public void updatesTheIndexedCityThenNotifiesAndSetsTheNextStart() throws Exception {
        // Turns on the notify setting so that the notification checked below is expected.
        CommonPrefs.getEditor(app).putBoolean("setting_notify", true).commit();
        run(Robolectric.buildService(WeatherUpdateService.class).create());

        assertEquals("12", WeatherDao.getSsWeather("上海", app).temperature);
        assertEquals("多云", WeatherDao.getWeather("上海", app).weather1);
        assertEquals("39", WeatherDao.getAqi("上海", app).aqi);
        // The first, unindexed city gets no weather.
        assertNull(WeatherDao.getSsWeather("北京", app));

        List<String> sent = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            sent.add(intent.getAction());
        }
        assertTrue(sent.contains("NOTIFY_MAIN_UPDATE_FROM_WeatherUpdateService"));
        assertTrue(sent.contains("com.example.welcome.updateweather"));

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("上海   多云   12℃", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("东南风4级,  湿度31%\n空气优", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("w1", app.getResources().getResourceEntryName(n.icon));
        // The auto-cancel flag is clear, so tapping the notification does not remove it.
        assertEquals(0, n.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(FirstViewActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // A success schedules the next start at the last update plus the two-hour interval, and
        // the retry count reads 0.
        assertEquals(lastUpdatePlus(2 * HOUR), nextAlarm().triggerAtTime);
        assertEquals("0", prefs.getString("update_retry_times", ""));
    }

    @Test
    public void failuresRetryThreeTimesTenMinutesApartThenKeepTheSchedule() throws Exception {
        // Each of the three named sources fails, so the update fails.
        WeatherServer.fail("tqtSS");
        WeatherServer.fail("chinaweatherSS_sk");
        WeatherServer.fail("deseSS_sk");
        ServiceController<WeatherUpdateService> service = Robolectric.buildService(WeatherUpdateService.class).create();
        for (int retry = 1; retry <= 3; retry++) {
            long now = System.currentTimeMillis();
            run(service);
            long at = nextAlarm().triggerAtTime;
            // The alarm must be ten minutes after some moment between the start and the end of
            // this run, since the service reads the clock during the run.
            assertTrue(at >= now + 10 * 60 * 1000 && at <= System.currentTimeMillis() + 10 * 60 * 1000);
            assertEquals(String.valueOf(retry), prefs.getString("update_retry_times", ""));
        }
        // The fourth failure resets the counter to 0 and goes back to the normal schedule instead
        // of retrying again.
        run(service);
        assertEquals("0", prefs.getString("update_retry_times", ""));
        assertEquals(lastUpdatePlus(2 * HOUR), nextAlarm().triggerAtTime);
        assertNull(WeatherDao.getSsWeather("上海", app));
        // Failed updates store no weather and post no notification.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void timeSetAndBootStartTheUpdateThroughTheReceiver() {
        for (String action : new String[] {Intent.ACTION_TIME_CHANGED, Intent.ACTION_BOOT_COMPLETED}) {
            // Each action is sent in turn, and the service must be started for both.
            app.sendBroadcast(new Intent(action));
            ShadowLooper.idleMainLooper();
            List<String> started = new ArrayList<String>();
            // Drains all services started since the last check, so a start caused by the previous
            // action is not counted again.
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                started.add(intent.getComponent().getClassName());
            }
            assertTrue(action + started, started.contains(WeatherUpdateService.class.getName()));
        }
    }
}
