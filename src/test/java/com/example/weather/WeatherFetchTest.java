/*
 * Runs the weather download tasks against stubs.WeatherServer and reads the results back through
 * WeatherDao. Before each test the server is started and Beijing is stored with its city, tqt and
 * go ids, so the tasks have a city to fetch. Each task runs with execute(...).get(), which blocks
 * until its background work ends. The main looper is then drained so the callback posted to the
 * main thread has fired before any assertion. Other tests check that the parsers return null on
 * rejected or truncated answers, and that the PM2.5 list loads without duplicates. After each test
 * the stubs.data property and the server are reset, so an injected failure or data folder cannot
 * reach the next test.
 */
package com.example.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.cache.WeatherDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import SyreTix.DownloadAqiTask;
import SyreTix.DownloadTask;
import SyreTix.IndexCallback;
import SyreTix.ResultCallback;
import stubs.WeatherServer;

/** A stored city's live weather, forecast and air quality come from the weather sources into the DB. */
@RunWith(RobolectricTestRunner.class)
public class WeatherFetchTest {

    /**
     * JUnit creates and deletes this folder for each test; it holds the alternative data set.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A one-element array, because anonymous callbacks can only capture effectively final locals
     * but can still write into an array slot. JUnit creates a new instance per test, so the slot
     * starts null each time.
     */
    private final String[] result = new String[1];

    @Before
    public void storeCity() throws Exception {
        WeatherServer.start();
        WeatherDao.insertCityPersonal("北京", "北京", "101010100", "CN101010100", "GO101010100", context);
    }

    @After
    public void restoreSources() {
        System.clearProperty("stubs.data");
        WeatherServer.restore();
    }

    /**
     * get() waits for the background work, and the looper idle then delivers onResult. If the
     * callback never fires, null is returned.
     */
    private String download() throws Exception {
        DownloadTask task = new DownloadTask(context);
        task.setListener(new ResultCallback() {
            @Override
            public void onResult(String r) {
                result[0] = r;
            }
        });
        task.execute("101010100", "北京").get();
        ShadowLooper.idleMainLooper();
        return result[0];
    }

    @Test
    public void downloadTaskStoresTheLiveWeather() throws Exception {
        // The callback string is "1". The live fields are then checked one by one in the DB row
        // for Beijing.
        assertEquals("1", download());
        WeatherInfo live = WeatherDao.getSsWeather("北京", context);
        assertEquals("15", live.temperature);
        assertEquals("70%", live.humidity);
        assertEquals("北风1级", live.windDirection);
        assertEquals("8℃", live.temp1);
        assertEquals("16℃", live.temp2);
    }

    @Test
    public void downloadAqiTaskStoresTheForecastAndTheAir() throws Exception {
        // The 0 given to the constructor comes back as the index in onIndexFinished, hence "done
        // 0".
        DownloadAqiTask task = new DownloadAqiTask(context, 0);
        task.setListener(new IndexCallback() {
            @Override
            public void onIndexFinished(int index) {
                result[0] = "done " + index;
            }
        });
        task.execute("101010100", "北京").get();
        ShadowLooper.idleMainLooper();
        assertEquals("done 0", result[0]);
        CityWeather forecast = WeatherDao.getWeather("北京", context);
        assertEquals("北京", forecast.city);
        assertEquals("霾", forecast.weather1);
        assertEquals("多云转小雨", forecast.weather2);
        assertEquals("32", forecast.img1);
        AqiInfo air = WeatherDao.getAqi("北京", context);
        assertEquals("180", air.aqi);
        assertEquals("125", air.pm25);
        assertEquals("中度污染", air.quality);
    }

    @Test
    public void aFailingSourceFallsBackToTheNextAndMovesTheCounters() throws Exception {
        WeatherCounter before = WeatherDao.getMarkCounter("SS", context);
        // The "SS" row starts at mark 1. Failing the "tqtSS" source still gives "1" and a stored
        // temperature of "15". The tqt counter goes up by one and the mark drops to 0.
        assertEquals(1, before.getMark());
        WeatherServer.fail("tqtSS");
        assertEquals("1", download());
        assertEquals("15", WeatherDao.getSsWeather("北京", context).temperature);
        WeatherCounter after = WeatherDao.getMarkCounter("SS", context);
        assertEquals(before.getTqtCounter() + 1, after.getTqtCounter());
        assertEquals(0, after.getMark());
    }

    @Test
    public void rejectedAnswersGiveNoRecord() {
        // Each rejected form gives null: valid="no", result="error", and a JSON head with result
        // "0". parseGoWeatherJson is an instance method, unlike the two static XML parsers.
        assertNull(WeatherFetcher.parseWeatherXml("<weather valid=\"no\"><forecasts/></weather>"));
        assertNull(WeatherFetcher.parseAqiXml("<aqi result=\"error\" reason=\"no data\"/>"));
        assertNull(new WeatherFetcher().parseGoWeatherJson("{\"head\":{\"costTime\":\"1\",\"msg\":\"fail\",\"result\":\"0\"}}"));
        // answers cut off partway
        assertNull(WeatherFetcher.parseAqiXml("<aqi result=\"ok\">\n <api value=\"180\" level=\"4\""));
        assertNull(WeatherFetcher.parseWeatherXml("<weather valid=\"yes\" location=\"北京\">\n <forecasts>\n  <foreca date="));
    }

    @Test
    public void thePm25ListHoldsEachAreaOnceAndMayBeEmpty() throws Exception {
        // Loading twice keeps the same size, so a reload replaces entries rather than appending
        // them. Loading also stores Beijing's AQI of "180".
        WeatherUpdater.loadPm25List(context);
        int areas = WeatherUpdater.pm25List.size();
        assertTrue(areas > 0);
        WeatherUpdater.loadPm25List(context);
        assertEquals(areas, WeatherUpdater.pm25List.size());
        assertEquals("180", WeatherDao.getAqi("北京", context).aqi);

        // no area has air data: the list answer is "[]"
        File weather = folder.newFolder("weather");
        // A one-city cities.json goes into a "weather" folder. stubs.data points the server at the
        // folder root, and the server is started again so it serves from there; the list then
        // comes back with 0 entries.
        FileOutputStream out = new FileOutputStream(new File(weather, "cities.json"));
        out.write("[{\"cityid\":\"101010100\",\"tqtid\":\"CN101010100\",\"goid\":\"GO101010100\",\"name\":\"北京\"}]".getBytes("UTF-8"));
        out.close();
        System.setProperty("stubs.data", folder.getRoot().getPath());
        WeatherServer.start();
        WeatherUpdater.loadPm25List(context);
        assertEquals(0, WeatherUpdater.pm25List.size());
    }
}
