/*
 * Checks how the trend tab and TrendView draw from SlideActivity's static city lists. One test is
 * a full run through WeatherServer, the stored city and the tab host; the others draw single
 * records built by hand. A Canvas subclass intercepts drawText and drawLine, so the test can read
 * every string drawn and count red lines and thick blue lines. cityNames, forecastInfos, cityCount
 * and currentCityIndex are static, so they are reset before each test.
 */
package com.example.Trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Process;
import android.widget.RadioButton;

import com.example.cache.WeatherDao;
import com.example.weather.CityWeather;
import com.example.weather.WeatherUpdater;
import com.example.welcome.R;
import com.example.welcome.SlideActivity;
import com.example.welcome.TabSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.WeatherServer;

/** The trend tab draws the current city's six days from its stored forecast. */
@RunWith(RobolectricTestRunner.class)
public class TrendTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Drawn strings and line counts accumulate over every draw made within one test.
     */
    private final List<String> texts = new ArrayList<String>();
    private int redLines;
    private int blueLines;

    @Before
    public void noCity() {
        SlideActivity.cityNames.clear();
        SlideActivity.forecastInfos.clear();
        SlideActivity.cityCount = 0;
        SlideActivity.currentCityIndex = 0;
    }

    /** Draws the trend of a single city whose record is given. */
    private TrendView drawn(CityWeather record) {
        // The record becomes the only city at index 0, and cityCount makes it visible to
        // TrendView. Width and height are set directly because the view is never laid out.
        SlideActivity.forecastInfos.add(record);
        SlideActivity.cityCount = 1;
        TrendView view = new TrendView(context);
        view.viewWidth = 480;
        view.viewHeight = 800;
        draw(view);
        return view;
    }

    private void draw(TrendView view) {
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }

            @Override
            public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
                // Only red lines, and blue lines wider than 1 pixel, are counted, so thin blue
                // strokes add nothing.
                redLines += paint.getColor() == Color.RED ? 1 : 0;
                blueLines += paint.getColor() == Color.BLUE && paint.getStrokeWidth() > 1 ? 1 : 0;
            }
        });
    }

    @Test
    public void trendTabDrawsTheStoredSixDays() throws Exception {
        WeatherServer.start();
        // The city is stored with its codes, fetchWlWeather loads its forecast from WeatherServer
        // into the store, and building SlideActivity reads that store into the static lists the
        // tabs use.
        WeatherDao.insertCityPersonal("北京", "北京", "101010100", "CN101010100", "GO101010100", context);
        WeatherUpdater.fetchWlWeather("101010100", context);
        Robolectric.buildActivity(SlideActivity.class).setup();
        TabSelectorActivity tabs = Robolectric.buildActivity(TabSelectorActivity.class).setup().get();
        ((RadioButton) tabs.findViewById(R.id.radio_trend)).setChecked(true);
        // With a city stored, the radio switch is accepted and the trend tab "TWO" becomes
        // current.
        assertEquals("TWO", tabs.getTabHost().getCurrentTabTag());

        TrendActivity trend = Robolectric.buildActivity(TrendActivity.class).setup().get();
        draw(trend.trendView);
        assertNull(ShadowToast.getTextOfLatestToast());
        List<DayForecast> days = trend.trendView.weatherList.forecasts;
        assertEquals(6, days.size());
        // Expected icon code, high and low for each of the six days WeatherServer serves.
        int[] codes = {32, 1, 7, 0, 18, 13};
        String[] highs = {"16", "18", "20", "17", "19", "16"};
        String[] lows = {"8", "9", "10", "9", "10", "6"};
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            assertEquals(codes[i], days.get(i).dayCode);
            // Each code indexes TrendView.iconIds to the drawable named "d" plus that code, for
            // example 32 to d32.
            assertEquals(context.getResources().getIdentifier("d" + codes[i], "drawable", context.getPackageName()),
                    TrendView.iconIds[codes[i]]);
            // Column dates start today and step forward one day each, formatted as MM/dd.
            assertTrue(texts.contains(new SimpleDateFormat("MM/dd").format(day.getTime())));
            assertTrue(texts.contains(highs[i]));
            assertTrue(texts.contains(lows[i]));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertTrue(texts.contains("北京"));
        assertTrue(texts.contains("8℃~16℃"));
        assertTrue(texts.contains("3-4级"));
        // day two, "多云转小雨", goes onto two lines cut after its 转
        assertTrue(texts.contains("多云转"));
        assertTrue(texts.contains("小雨"));
        // With six days drawn, exactly five red lines and five thick blue lines are expected.
        assertEquals(5, redLines);
        assertEquals(5, blueLines);
    }

    @Test
    public void aLongDetailKeepsWhatComesBeforeIts转() {
        CityWeather record = new CityWeather();
        record.dateY = "2014年5月3日";
        record.weather1 = "雷阵雨转中到大雨";
        record.temp1 = "13℃~25℃";
        record.img1 = "4";
        record.img2 = "22";
        TrendView view = drawn(record);
        // Day two above is split across two lines and keeps both halves. This longer detail keeps
        // only the text before 转 and drops "中到大雨". The high, 25, is the part of temp1 after the ~.
        assertTrue(texts.contains("雷阵雨"));
        assertFalse(texts.contains("中到大雨"));
        assertTrue(texts.contains("25"));
    }

    @Test
    public void aRecordWithoutForecastDrawsNothing() {
        CityWeather record = new CityWeather();
        record.city = "北京";
        TrendView view = drawn(record);
        // With no forecast fields the day list stays empty, no text is drawn, and the process is
        // not killed.
        assertTrue(view.weatherList.forecasts.isEmpty());
        assertTrue(texts.isEmpty());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void trendRadioIsRefusedWithoutACity() {
        TabSelectorActivity tabs = Robolectric.buildActivity(TabSelectorActivity.class).setup().get();
        ((RadioButton) tabs.findViewById(R.id.radio_trend)).setChecked(true);
        // Without a city the radio change is refused: the tab stays on "ONE" and a toast gives the
        // reason.
        assertEquals("ONE", tabs.getTabHost().getCurrentTabTag());
        assertEquals(" 没有城市天气信息 ", ShadowToast.getTextOfLatestToast());
    }
}
