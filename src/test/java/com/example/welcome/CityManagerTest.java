/*
 * Tests the city manager grid and the add-city screen with Robolectric, checking the cityPersonal
 * table directly with SQL in forcast.db. The grid helpers idle the main looper before reading
 * children, because adapter changes lay out later, and they turn an adapter position into a child
 * index. The add screen is always reached the way the app reaches it: by tapping the manager's add
 * cell at position cityCount, just after the stored cities. The tests set the "baidu.location" and
 * "umeng.config" properties and ChannelConfig.yyuanEnabled to supply a location and online
 * parameters, and @After clears them so none reaches the next test.
 */
package com.example.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cache.WeatherDao;
import com.example.weather.AqiInfo;
import com.example.weather.CityWeather;
import com.example.weather.WeatherInfo;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.WeatherServer;

/** The city manager (grid, add cell, edit-mode delete, refresh all, ad text) and the add-city screen. */
@RunWith(RobolectricTestRunner.class)
public class CityManagerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void clearSettings() {
        System.clearProperty("baidu.location");
        System.clearProperty("umeng.config");
        ChannelConfig.yyuanEnabled = false;
    }

    /**
     * The tqt and go ids are the city id with "CN" or "GO" in front; for example, 101010100 gives
     * CN101010100 and GO101010100, matching the strings asserted below.
     */
    private static void store(String city, String province, String id) {
        WeatherDao.insertCityPersonal(city, province, id, "CN" + id, "GO" + id, RuntimeEnvironment.getApplication());
    }

    /** cityid, tqtid, goid of each cityPersonal row of the city. */
    private List<String> rows(String city) {
        // The database file is opened directly with flag 0 (read-write), not through WeatherDao,
        // so the assertions see exactly the rows that were written. The cursor and the database
        // are closed before returning.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("forcast.db").getPath(), null, 0);
        Cursor c = db.rawQuery("select cityid,tqtid,goid from cityPersonal where city=?", new String[] {city});
        List<String> rows = new ArrayList<String>();
        while (c.moveToNext()) {
            rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
        }
        c.close();
        db.close();
        return rows;
    }

    /** The grid's cell as the screen shows it. */
    private static View cell(GridView grid, int position) {
        // getChildAt takes an index among the visible children, so the first visible position is
        // subtracted. For example, position 5 with first visible 3 is child 2.
        ShadowLooper.idleMainLooper();
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static void click(GridView grid, int position) {
        grid.performItemClick(cell(grid, position), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private static int icon(View cell) {
        return shadowOf(((ImageView) cell.findViewById(R.id.citymanager_item_weather_icon)).getDrawable()).getCreatedFromResId();
    }

    private static CityManagerActivity openManager() {
        return Robolectric.buildActivity(CityManagerActivity.class).setup().get();
    }

    /** Taps the manager's add cell and starts the screen it asks for. */
    private static CityMnagerAddCityActivity openAddScreen() {
        CityManagerActivity manager = openManager();
        // With no cities stored, cityCount is 0, so the add cell is position 0, as in the first
        // test.
        click((GridView) manager.findViewById(R.id.gridview), CityManagerActivity.cityCount);
        Intent next = shadowOf(manager).getNextStartedActivity();
        assertEquals(CityMnagerAddCityActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CityMnagerAddCityActivity.class, next).setup().get();
    }

    private static GridView cityGrid(CityMnagerAddCityActivity add) {
        return (GridView) add.findViewById(R.id.Grid_City_list);
    }

    @Test
    public void hotCityTapStoresBeijingWithItsIds() {
        // The controller is kept so the manager can be paused, stopped and later restarted, as
        // when the app returns from the add screen.
        ActivityController<CityManagerActivity> manager = Robolectric.buildActivity(CityManagerActivity.class).setup();
        GridView cities = (GridView) manager.get().findViewById(R.id.gridview);
        click(cities, 0);
        Intent next = shadowOf(manager.get()).getNextStartedActivity();
        assertEquals(CityMnagerAddCityActivity.class.getName(), next.getComponent().getClassName());
        manager.pause().stop();
        CityMnagerAddCityActivity add = Robolectric.buildActivity(CityMnagerAddCityActivity.class, next).setup().get();
        GridView grid = cityGrid(add);
        // Position 0 of the add grid is the locate cell, and position 1 is Beijing.
        assertEquals("北京", text(cell(grid, 1), R.id.citymangaer_add_griditem_city_name));
        click(grid, 1);
        assertEquals("[101010100 CN101010100 GO101010100]", rows("北京").toString());
        assertTrue(add.isFinishing());

        manager.restart().start().resume();
        // The count of 2 is the one stored city plus the add cell. With no weather fetched, the
        // cell shows the unsynced label and the d99 icon.
        assertEquals(2, cities.getAdapter().getCount());
        View beijing = cell(cities, 0);
        assertEquals("北京", text(beijing, R.id.citymanager_item_city));
        assertEquals("未同步", text(beijing, R.id.citymanager_item_temperature));
        assertEquals(R.drawable.d99, icon(beijing));
    }

    @Test
    public void typingShListsShanghaiAndItsTapStoresIt() {
        CityMnagerAddCityActivity add = openAddScreen();
        GridView grid = cityGrid(add);
        ((EditText) add.findViewById(R.id.citymanager_EditText)).setText("sh");
        ShadowLooper.idleMainLooper();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(text(cell(grid, i), R.id.citymangaer_add_griditem_city_name));
        }
        assertTrue(names.toString(), names.contains("上海"));
        assertFalse(names.contains("北京"));
        // A search narrows the grid to a single column of matches.
        assertEquals(1, grid.getNumColumns());
        click(grid, names.indexOf("上海"));
        assertEquals("[101020100 CN101020100 GO101020100]", rows("上海").toString());

        add = openAddScreen();
        EditText search = (EditText) add.findViewById(R.id.citymanager_EditText);
        search.setText("zzz");
        // "zzz" matches nothing. The clear button empties the field and restores the full grid
        // with the locate cell first.
        assertEquals(0, cityGrid(add).getAdapter().getCount());
        add.findViewById(R.id.citymanager_ImageButton).performClick();
        assertEquals("", search.getText().toString());
        assertEquals("定位", text(cell(cityGrid(add), 0), R.id.citymangaer_add_griditem_city_name));
    }

    @Test
    public void secondTapOnAStoredCityToastsAndStoresNothing() {
        click(cityGrid(openAddScreen()), 1);
        CityMnagerAddCityActivity add = openAddScreen();
        click(cityGrid(add), 1);
        // The duplicate tap shows a toast, adds no row, and leaves the add screen open.
        assertEquals("城市不能重复选择", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("北京").size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void locateWithAFixStoresTheMatchedCity() {
        System.setProperty("baidu.location", "海淀区/北京市/北京");
        CityMnagerAddCityActivity add = openAddScreen();
        click(cityGrid(add), 0);
        // With a location set, tapping the locate cell and running 5 seconds of main-looper time
        // stores the matched city with id 101010200 and closes the screen.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("[101010200 CN101010200 GO101010200]", rows("海淀").toString());
        assertTrue(add.isFinishing());
    }

    @Test
    public void locateWithoutAFixToastsAndStoresNothing() {
        CityMnagerAddCityActivity add = openAddScreen();
        click(cityGrid(add), 0);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        // With no location, 10 seconds pass and a failure toast is shown. getAllCities returns
        // null, not an empty list, when no row exists.
        assertNull(WeatherDao.getAllCities(app));
        assertFalse(add.isFinishing());
    }

    @Test
    public void aSecondLocateAfterAFailedOneStillRetries() {
        CityMnagerAddCityActivity add = openAddScreen();
        click(cityGrid(add), 0);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());

        // the fix comes only after the first check of the new attempt
        click(cityGrid(add), 0);
        // The second attempt runs 2.5 seconds before a location exists and then 5 more seconds, so
        // it has to keep checking after its first check finds nothing.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        System.setProperty("baidu.location", "海淀区/北京市/北京");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("[101010200 CN101010200 GO101010200]", rows("海淀").toString());
        assertTrue(add.isFinishing());
    }

    @Test
    public void aCityDatabaseCopyThatStoppedPartwayIsMadeAgain() throws Exception {
        File db = app.getDatabasePath("desecity.db");
        db.getParentFile().mkdirs();
        // Only the first 2048 bytes (n is the count actually read) of the raw desecity resource
        // are written. The screen must still copy the file again so a search for "bei" finds
        // Beijing.
        InputStream in = app.getResources().openRawResource(R.raw.desecity);
        byte[] start = new byte[2048];
        int n = in.read(start);
        in.close();
        FileOutputStream out = new FileOutputStream(db);
        out.write(start, 0, n);
        out.close();
        CityMnagerAddCityActivity add = openAddScreen();
        ((EditText) add.findViewById(R.id.citymanager_EditText)).setText("bei");
        ShadowLooper.idleMainLooper();
        assertEquals("北京", text(cell(cityGrid(add), 0), R.id.citymangaer_add_griditem_city_name));
    }

    @Test
    public void deleteInEditModeRemovesTheCityRows() {
        // Each city gets a cityPersonal row plus forecast, live and AQI rows, each holding only
        // the city name.
        for (String city : new String[] {"北京", "上海"}) {
            store(city, city, city.equals("北京") ? "101010100" : "101020100");
            CityWeather forecast = new CityWeather();
            forecast.city = city;
            WeatherDao.insertWeather(forecast, city, app);
            WeatherInfo live = new WeatherInfo();
            live.city = city;
            WeatherDao.insertSsWeather(live, city, app);
            AqiInfo air = new AqiInfo();
            air.city = city;
            WeatherDao.insertAqi(air, city, app);
        }
        CityManagerActivity manager = openManager();
        GridView grid = (GridView) manager.findViewById(R.id.gridview);
        // Outside edit mode a tap on the city cell deletes nothing.
        click(grid, 0);
        assertEquals(1, rows("北京").size());

        manager.findViewById(R.id.citymanager_edit_btn).performClick();
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.citymanager_item_delete).getVisibility());
        // In edit mode the delete icon shows, and a tap removes all four of Beijing's records but
        // keeps Shanghai's. The count of 2 is Shanghai plus the add cell, and Shanghai moves to
        // position 0.
        click(grid, 0);
        assertEquals(0, rows("北京").size());
        assertNull(WeatherDao.getWeather("北京", app));
        assertNull(WeatherDao.getSsWeather("北京", app));
        assertNull(WeatherDao.getAqi("北京", app));
        assertNotNull(WeatherDao.getWeather("上海", app));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("上海", text(cell(grid, 0), R.id.citymanager_item_city));
    }

    @Test
    public void refreshAllUpdatesEveryStoredCityFromTheServer() throws Exception {
        WeatherServer.start();
        store("北京", "北京", "101010100");
        store("上海", "上海", "101020100");
        CityManagerActivity manager = openManager();
        GridView grid = (GridView) manager.findViewById(R.id.gridview);
        View refresh = manager.findViewById(R.id.citymanager_refresh_btn);
        assertEquals("未同步", text(cell(grid, 0), R.id.citymanager_item_temperature));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, refresh shows a toast about the network and starts no animation.
        // The saved network info is put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        refresh.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("网络"));
        assertNull(refresh.getAnimation());
        shadowOf(cm).setActiveNetworkInfo(network);

        refresh.performClick();
        assertNotNull(refresh.getAnimation());
        // The animation is set while the refresh runs. This loop polls at most 300 × 100 ms = 30 s
        // of real time, idling the main looper on each pass so work posted when the refresh
        // finishes can clear it.
        for (int i = 0; i < 300 && refresh.getAnimation() != null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertNull(refresh.getAnimation());
        assertEquals("15°", text(cell(grid, 0), R.id.citymanager_item_temperature));
        assertEquals("12°", text(cell(grid, 1), R.id.citymanager_item_temperature));
        for (String city : new String[] {"北京", "上海"}) {
            CityWeather forecast = WeatherDao.getWeather(city, app);
            View cell = cell(grid, city.equals("北京") ? 0 : 1);
            assertFalse(forecast.imgTitle1.isEmpty());
            assertEquals(forecast.imgTitle1, text(cell, R.id.citymanager_item_weather_condition));
            // The icon is the drawable named "d" plus the stored img1; for example, img1 "32" maps
            // to d32.
            assertEquals(app.getResources().getIdentifier("d" + forecast.img1, "drawable", app.getPackageName()), icon(cell));
            assertNotNull(WeatherDao.getAqi(city, app));
        }
    }

    @Test
    public void addCellStopsAtNineCities() {
        String[] ids = {"101010100", "101010200", "101010300", "101010400", "101020100", "101020200",
                "101021300", "101030100", "101040100"};
        for (String id : ids) {
            store("城" + id, "省", id);
        }
        CityManagerActivity manager = openManager();
        // Nine stored cities put the add cell at position 9. Tapping it gives the limit toast and
        // starts no activity.
        click((GridView) manager.findViewById(R.id.gridview), 9);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("最多只能添加9个城市"));
        assertNull(shadowOf(manager).getNextStartedActivity());
    }

    @Test
    public void youyuanAdTextShowsWhenTheOnlineParameterSaysSo() throws Exception {
        TextView ad = (TextView) openManager().findViewById(R.id.youyuan_ad_tx);
        // With no online parameter the ad text is hidden.
        assertEquals(View.GONE, ad.getVisibility());

        File config = File.createTempFile("umeng", ".json");
        config.deleteOnExit();
        FileWriter w = new FileWriter(config);
        w.write("{\"yyuan\":\"yyuan1\",\"Adswitch\":\"desechannel yyuan\",\"versioncode\":\"2\"}");
        w.close();
        // The config file sets the "yyuan", "Adswitch" and "versioncode" parameters. It is loaded
        // with updateOnlineConfig and then applied by checkChannel before a new manager is opened.
        System.setProperty("umeng.config", config.getPath());
        MobclickAgent.updateOnlineConfig(app);
        new ChannelConfig().checkChannel(app);

        CityManagerActivity manager = openManager();
        ad = (TextView) manager.findViewById(R.id.youyuan_ad_tx);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("同城约会在线交友，千万帅哥美女在等你", ad.getText().toString());
        // Tapping the visible ad text opens WebViewActivity.
        ad.performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
    }
}
