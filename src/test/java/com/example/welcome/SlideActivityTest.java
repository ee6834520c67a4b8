/*
 * Tests SlideActivity, the paged weather screen, against the local StubServers. Each test seeds
 * cities into WeatherDao, builds the activity with Robolectric, then polls until the download
 * threads finish and a page's fragment shows its data. waitFor is the only point where the tests
 * sync with the app: it alternates sleeping, which gives the background threads time, with idling
 * the main looper, which runs the UI callbacks those threads post. SlideActivity's static lists
 * and DownloadTask's static flags persist between tests, so setup resets the flags and teardown
 * restores WeatherServer and clears the location property. The last two tests swap in the Screen
 * holder so the Mysurface effects thread gets a canvas, and they read and tap its figures through
 * reflection.
 */
package com.example.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.b.SkinEffects;
import com.example.cache.WeatherDao;
import com.example.newduanzi.Mysurface;
import com.example.util.ScreenUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import SyreTix.DownloadTask;
import stubs.StubServers;
import stubs.WeatherServer;

/** The main weather screen: a page per city, filled from the weather stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SlideActivityTest {

    /**
     * The application context that WeatherDao reads and writes; the activity under test shares it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private SlideActivity activity;

    @Before
    public void servers() throws Exception {
        StubServers.startAll();
        // These statics survive between tests in the same JVM, so each test starts with no
        // download marked as running and no failures counted.
        DownloadTask.downloading = false;
        DownloadTask.failCount = 0;
    }

    @After
    public void restore() {
        // Undoes any WeatherServer.fail calls, so a failed source does not carry into the next
        // test.
        WeatherServer.restore();
        System.clearProperty("baidu.location");
    }

    private void addCity(String city, String cityid) {
        WeatherDao.insertCityPersonal(city, city, cityid, "CN" + cityid, "GO" + cityid, context);
    }

    /** Runs the main looper (and the downloads' threads) until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs up to 500 rounds; each sleeps 20 ms and advances the main looper up to 100 ms of
        // its clock, so a condition gets at least 10 seconds of real time, and the loop stops as
        // soon as the condition holds.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The condition is checked once more after the loop, so one met in the last round passes
        // and one never met fails with "timed out".
        assertTrue("timed out", condition.call());
    }

    /** Waits for the page of the city to show its data and the downloads to end. */
    private void waitForPage(final int index) throws Exception {
        // The order matters: the size check keeps get(index) in range, and page(index) is tested
        // for null before text reads from it.
        waitFor(() -> SlideActivity.aqiInfos.size() > index && SlideActivity.aqiInfos.get(index) != null
                && !activity.isDownloading() && page(index) != null
                && text(page(index), R.id.air_quality_value).length() > 0);
    }

    private SlideActivity open() throws Exception {
        // setup runs create, start and resume, so downloads begin here; the field is set before
        // any waitFor lambda reads it.
        activity = Robolectric.buildActivity(SlideActivity.class).setup().get();
        return activity;
    }

    private View page(int index) {
        // The fragment is null until the pager has built that page, so page returns null and
        // waitForPage keeps polling.
        SlideFragment fragment = activity.getPagerFragment(index);
        return fragment == null ? null : fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String title(SlideActivity activity) {
        // The title lives in the activity's window, outside the pages, so the search starts from
        // the decor view.
        return text(activity.getWindow().getDecorView(), R.id.slide_title);
    }

    private void swipeLeft(View pager) {
        long t = SystemClock.uptimeMillis();
        // This is a leftward drag that starts 10 px short of the right edge; with a 480 px pager,
        // the down event is at x 470, the ten moves step 40 px every 20 ms to x 70, and the up
        // event lands at x 70 after 220 ms. The test then expects the pager to show item 1.
        float y = pager.getHeight() / 2f;
        float x = pager.getWidth() - 10;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * pager.getWidth() / 12f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x - pager.getWidth() * 10 / 12f, y, 0));
    }

    @Test
    public void showsTheFirstCityAndASwipeShowsTheSecond() throws Exception {
        addCity("北京", "101010100");
        addCity("上海", "101020100");
        open();
        waitForPage(0);
        View page = page(0);
        assertEquals("北京", title(activity));
        assertEquals("霾", text(page, R.id.DSP_weather_condition));
        assertEquals("8℃~16℃", text(page, R.id.DSP_weather_temp_range));
        assertEquals("70%", text(page, R.id.DSP_weather_humidity));
        Bitmap temperature = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.realtime_weather_temp)).getDrawable()).getBitmap();
        // the temperature picture is put together from the digit pictures: 1, 5, degree
        String made = shadowOf(temperature).getDescription();
        // The shadow bitmap's description lists each picture drawn into it with its offset: m1 at
        // the origin, m5 at x 40 and the degree sign at x 80, so each part sits 40 px right of the
        // one before.
        assertTrue(made, made.contains("drawable/m1\n") && made.contains("drawable/m5 at (40,0)")
                && made.contains("drawable/main_temp_degree at (80,0)"));
        View tomorrow = page.findViewById(R.id.Future_weather_2);
        assertEquals("9℃~18℃", text(tomorrow, R.id.future_weathre_item_temp_range));
        assertTrue(((ImageView) tomorrow.findViewById(R.id.future_weathre_icon)).getDrawable() != null);

        swipeLeft(activity.findViewById(R.id.slide_pager));
        waitForPage(1);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.slide_pager)).getCurrentItem());
        assertEquals("上海", title(activity));
        assertEquals("多云", text(page(1), R.id.DSP_weather_condition));
        // The selected page is stored as well: WeatherDao reports index 1 after the swipe.
        assertEquals(1, WeatherDao.getCityIndex(context));

        activity.findViewById(R.id.slide_city_btn).performClick();
        // getNextStartedActivity consumes the intent recorded by the city button's click.
        assertEquals(CityManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshShowsTheWeatherOnceTheSourcesAnswer() throws Exception {
        addCity("北京", "101010100");
        // Every listed source of current conditions fails, while the forecast still arrives, as
        // the wait below requires.
        for (String source : new String[] { "chinaweatherSS_sk", "chinaweatherSS_cityinfo", "deseSS_sk", "deseSS_cityinfo", "tqtSS", "tqtWL" }) {
            WeatherServer.fail(source);
        }
        open();
        // The wait ends on the forecast rather than on waitForPage, because the forecast is the
        // data that still comes in.
        waitFor(() -> SlideActivity.forecastInfos.get(0) != null && !activity.isDownloading());
        assertNull(SlideActivity.weatherInfos.get(0));
        // With no weather info, the condition label on the page stays empty.
        assertEquals("", text(page(0), R.id.DSP_weather_condition));

        WeatherServer.restore();
        // After restore, the refresh button downloads again and the same page fills with the
        // normal data.
        activity.findViewById(R.id.slide_refresh_btn).performClick();
        waitForPage(0);
        assertEquals("霾", text(page(0), R.id.DSP_weather_condition));
        assertEquals("70%", text(page(0), R.id.DSP_weather_humidity));
    }

    @Test
    public void theAirQualityDialogShowsTheCitysValues() throws Exception {
        addCity("北京", "101010100");
        open();
        waitForPage(0);
        assertEquals("180", text(page(0), R.id.air_quality_value));
        page(0).findViewById(R.id.city_air_quality_layout).performClick();
        // The dialog opened by the click is the latest one the shadow recorded; it repeats the
        // page's index of 180 and adds 125 and 198 for PM2.5 and PM10.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("180", text(dialog.getWindow().getDecorView(), R.id.airpi_index));
        assertEquals("125", text(dialog.getWindow().getDecorView(), R.id.pm2_5_index));
        assertEquals("198", text(dialog.getWindow().getDecorView(), R.id.pm10_index));
    }

    @Test
    public void shareToSinaSendsTheWeatherText() throws Exception {
        addCity("北京", "101010100");
        open();
        waitForPage(0);
        // SHARES is a static list, so it is emptied before the click; the count of one asserted
        // below then refers only to this share.
        UMSocialService.SHARES.clear();
        // the share asks for a connected network named "WIFI" or "MOBILE" (Robolectric's have no names)
        for (NetworkInfo info : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        activity.findViewById(R.id.slide_share_btn).performClick();
        // The share menu is a PopupWindow, found through the application shadow's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_sina).performClick();
        // Choosing the tv_sina item dismisses the popup and records one share for
        // SHARE_MEDIA.SINA.
        assertTrue(!popup.isShowing());
        assertEquals(1, UMSocialService.SHARES.size());
        assertEquals(SHARE_MEDIA.SINA, UMSocialService.SHARES.get(0).platform);
        String text = UMSocialService.SHARES.get(0).text;
        // The text starts with the city and contains the condition and 15℃, which matches the 1
        // and 5 digit pictures drawn for this city in the first test.
        assertTrue(text, text.startsWith("北京") && text.contains("霾") && text.contains("15℃"));
    }

    @Test
    public void firstRunAddsAndShowsTheLocatedCity() throws Exception {
        // No city is stored beforehand, so the screen has to take its first city from the location
        // given in this property.
        System.setProperty("baidu.location", "海淀区/北京市/北京");
        open();
        // Right after setup, no city exists yet; the located city is added later, which raises
        // cityCount to 1.
        assertEquals(0, SlideActivity.cityCount);
        waitFor(() -> SlideActivity.cityCount == 1);
        // The stored name, 海淀, is shorter than the located string.
        assertEquals("海淀", WeatherDao.getAllCities(context)[0]);
        waitForPage(0);
        assertEquals("海淀", title(activity));
        assertEquals("阵雪", text(page(0), R.id.DSP_weather_condition));
    }

    /** The system's side of the effects layer: a surface that gives a canvas, as a device's does. */
    static class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * One screen-sized bitmap backs every canvas handed out, so all frames draw onto the same
         * pixels.
         */
        final Bitmap bitmap = Bitmap.createBitmap(ScreenUtil.SCREEN_WIDTH_PIXELS, ScreenUtil.SCREEN_HEIGHT_PIXELS, Bitmap.Config.ARGB_8888);
        /**
         * The set is synchronized because lockCanvas runs on the effects' draw threads while the
         * test thread clears and counts it.
         */
        final Set<Thread> drawers = Collections.synchronizedSet(new HashSet<Thread>());

        @Override
        public Canvas lockCanvas() {
            drawers.add(Thread.currentThread());
            return new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    }

    private static int at(Mysurface surface, String field) {
        // Reads a private Mysurface int field by reflection; the name must match a field exactly,
        // or the call fails.
        return (Integer) ReflectionHelpers.getField(surface, field);
    }

    private static int at(Mysurface surface, String array, int index) {
        return ((int[]) ReflectionHelpers.getField(surface, array))[index];
    }

    private static void tap(Mysurface surface, int x, int y) {
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, and it goes straight to the surface's onTouchEvent, not
        // through the window.
        surface.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void theEffectsLayerDrawsOnOneThreadAndATapTurnsItsFiguresEachTime() throws Exception {
        open();
        final Mysurface surface = activity.surfaceView;
        Screen screen = new Screen();
        // The holder is swapped before surfaceCreated so the draw thread locks its canvases on
        // Screen.
        ReflectionHelpers.setField(surface, "surfaceHolder", screen);
        SkinEffects state = new SkinEffects();
        state.setAirship(true); // the airship
        state.setSpriteFly(true); // the sprites
        surface.applySettings(state);
        surface.surfaceCreated(screen);
        // Gives the first draw thread time to start and run before the surface goes away.
        Thread.sleep(300);
        // the surface goes and comes back at once (a turn of the phone), and the screen sets the effects again
        surface.surfaceDestroyed(screen);
        surface.surfaceCreated(screen);
        surface.applySettings(state);
        // The set is cleared after the restart, so only threads that draw after the second
        // surfaceCreated are counted.
        screen.drawers.clear();
        waitFor(() -> !screen.drawers.isEmpty());
        Thread.sleep(500);
        // After half a second of drawing, only one thread has locked the canvas: the thread from
        // before the restart has stopped, and the second applySettings started no extra thread.
        assertEquals(1, screen.drawers.size());

        try {
            // a sprite tapped on its picture turns, and once more after its cool-down of 5 steps (13 px each) on screen
            // each read and tap holds the surface's lock, so that the draw thread cannot move the figure in between
            waitFor(() -> at(surface, "spriteX", 0) > 100 && at(surface, "spriteX", 0) < 220);
            final int direction;
            final int x;
            synchronized (surface) {
                direction = at(surface, "spriteDirs", 0);
                x = at(surface, "spriteX", 0);
                // The tap lands 20 px right of and below the sprite's stored x and y.
                tap(surface, x + 20, at(surface, "spriteY", 0) + 20);
                assertEquals(-direction, at(surface, "spriteDirs", 0));
            }
            // 6 steps of 13 px is 78 px, one step more than the cool-down, so the second tap comes
            // after the cool-down ends.
            waitFor(() -> Math.abs(at(surface, "spriteX", 0) - x) >= 6 * 13);
            synchronized (surface) {
                tap(surface, at(surface, "spriteX", 0) + 20, at(surface, "spriteY", 0) + 20);
                // The second turn restores the direction the sprite had before the first tap.
                assertEquals(direction, at(surface, "spriteDirs", 0));
            }

            // the airship tapped on the middle of its picture turns
            final int width = at(surface, "airshipWidth");
            // The airship's centre must lie between 0 and the screen width, both inclusive, so the
            // tap's x falls on the screen.
            waitFor(() -> at(surface, "airshipX") + width / 2 >= 0 && at(surface, "airshipX") + width / 2 <= ScreenUtil.SCREEN_WIDTH_PIXELS);
            synchronized (surface) {
                int airshipDirection = at(surface, "airshipDirection");
                tap(surface, at(surface, "airshipX") + width / 2, at(surface, "airshipY") + at(surface, "airshipHeight") / 2);
                assertEquals(-airshipDirection, at(surface, "airshipDirection"));
            }
        } finally {
            // Runs even when an assertion fails, ending the effects run that this test started.
            surface.surfaceDestroyed(screen);
        }
    }

    @Test
    public void theSkinPicturesEffectsRunOnTheScreenAgainAfterTheCityManagerAndATapTurnsTheAirship() throws Exception {
        // Saves the default zone. The next statement sets a fixed offset of 12 minus the current
        // UTC hour: at 03:xx UTC that is GMT+09:00, and at 20:xx it is GMT-08:00, so the local
        // clock reads 12:xx in both cases. The finally block puts the saved zone back.
        TimeZone zone = TimeZone.getDefault();
        // noon here, so that 朝阳's fine weather shows the built-in 晴天 picture: the airship and the fireball
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00",
                12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
        addCity("朝阳", "101010300");
        // The controller is kept so the test can drive pause, stop, restart and resume itself.
        ActivityController<SlideActivity> controller = Robolectric.buildActivity(SlideActivity.class).setup();
        activity = controller.get();
        final Mysurface surface = activity.surfaceView;
        Screen screen = new Screen();
        ReflectionHelpers.setField(surface, "surfaceHolder", screen);
        try {
            surface.surfaceCreated(screen);
            waitForPage(0);
            assertEquals("晴", text(page(0), R.id.DSP_weather_condition));
            // Once the page shows the weather, both effects of the picture are running, not
            // paused.
            assertFalse(ReflectionHelpers.<Boolean>getField(surface, "airshipPaused"));
            assertFalse(ReflectionHelpers.<Boolean>getField(surface, "fireballPaused"));

            // 城市 → city manager → back: the system destroys the surface while the screen is away
            activity.findViewById(R.id.slide_city_btn).performClick();
            // Follows the system's order: the screen is paused and stopped before its surface is
            // destroyed, and resumed before a new surface is created.
            controller.pause().stop();
            surface.surfaceDestroyed(screen);
            controller.restart().resume();
            surface.surfaceCreated(screen);
            // Runs the callbacks that the restart and the new surface posted to the main thread,
            // before the paused flags are checked.
            ShadowLooper.idleMainLooper();
            assertFalse(ReflectionHelpers.<Boolean>getField(surface, "airshipPaused"));
            assertFalse(ReflectionHelpers.<Boolean>getField(surface, "fireballPaused"));

            // a tap on the airship where it is drawn on the screen turns it
            final int width = at(surface, "airshipWidth");
            // Strict bounds keep the centre inside the surface, so a touch sent through the window
            // reaches it.
            waitFor(() -> at(surface, "airshipX") + width / 2 > 0 && at(surface, "airshipX") + width / 2 < ScreenUtil.SCREEN_WIDTH_PIXELS);
            int direction = at(surface, "airshipDirection");
            int[] origin = new int[2];
            // The window offset is added because this tap goes through the decor view's hierarchy,
            // not straight to onTouchEvent.
            surface.getLocationInWindow(origin);
            float x = origin[0] + at(surface, "airshipX") + width / 2;
            float y = origin[1] + at(surface, "airshipY") + at(surface, "airshipHeight") / 2;
            long t = SystemClock.uptimeMillis();
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // A down and an up event 50 ms apart make a full tap.
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            assertEquals(-direction, at(surface, "airshipDirection"));
        } finally {
            surface.surfaceDestroyed(screen);
            TimeZone.setDefault(zone);
        }
    }
}
