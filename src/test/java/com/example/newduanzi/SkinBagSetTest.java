/*
 * Drives the skin-pack list screen under Robolectric against a local skins host. Each test taps a
 * row's button and waits, through the main looper, for the background download to end. It then
 * checks the button label, the toast, the unzipped files and the SkinBagSeries and SkinBagImg
 * tables. The helpers all read the one list activity in the set field, and a row must be
 * downloaded before it can be applied or opened. Two tests also build the weather screen and read
 * its GL renderer's private fields by reflection to see which picture it chose.
 */
package com.example.newduanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.cache.WeatherDao;
import com.example.util.GlobalVar;
import com.example.welcome.BackgroundRenderer;
import com.example.welcome.FirstViewActivity;
import com.example.welcome.R;
import com.example.welcome.SlideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import com.sun.net.httpserver.HttpHandler;

import stubs.SkinsServer;
import stubs.StubServers;

/** Skin packs: download and unzip from the skins host, apply one, and open a downloaded one's images. */
@RunWith(RobolectricTestRunner.class)
public class SkinBagSetTest {

    /**
     * The list screen under test; applyingASeriesPutsItAloneInUse replaces it with a fresh
     * instance, so later button calls read the new one.
     */
    private SkinBagSet set;
    /**
     * Default zone captured when the test object is built, so tests that move the clock by
     * changing the default zone can put it back in restoreHost.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void startSkinList() throws Exception {
        SkinsServer.start();
        // the splash sets the skin folder and seeds SkinBag.db
        Robolectric.buildActivity(FirstViewActivity.class).setup();
        // Built after the splash so the list reads what the splash prepared; setup runs the full
        // create, start and resume sequence.
        set = Robolectric.buildActivity(SkinBagSet.class).setup().get();
    }

    @After
    public void restoreHost() {
        // Puts the host back in its normal mode after fail, chunked or damage, so each test starts
        // with a working host.
        SkinsServer.restore();
        TimeZone.setDefault(zone);
    }

    private Button button(int row) {
        ListView list = (ListView) set.findViewById(R.id.skinbagset_listview);
        // Runs posted work first so that a list refresh queued by a finished download has re-bound
        // the rows; getChildAt only returns laid-out rows, so the row must be visible.
        ShadowLooper.idleMainLooper();
        return (Button) list.getChildAt(row).findViewById(R.id.skinbagoperation_state_button);
    }

    /** Taps the row's button and waits until the download thread's messages are handled. */
    private void download(int row) throws Exception {
        button(row).performClick();
        // one message at a time up to the tap's own, so the download's reply can't come in before the check
        for (int i = 0; i < 50 && set.useStates.get(row) != 3; i++) {
            ShadowLooper.runMainLooperOneTask();
        }
        // A freshly bound row view rather than the on-screen child, so the label reflects
        // useStates now without waiting for the list to refresh.
        View shown = set.adapter.getView(row, null, (ListView) set.findViewById(R.id.skinbagset_listview));
        assertEquals("下载中", ((Button) shown.findViewById(R.id.skinbagoperation_state_button)).getText().toString());
        // Polls at most 200 times 50 ms, about ten seconds, letting the download thread post its
        // result; any state other than 3, success or failure, ends the wait.
        for (int i = 0; i < 200 && set.useStates.get(row) == 3; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private String seriesRow(String column, String series) {
        SQLiteDatabase db = set.dbHelper.getReadableDatabase();
        Cursor c = db.query("SkinBagSeries", new String[] { column }, "series = ?", new String[] { series }, null, null, null);
        // Assumes the series row exists: with no match, moveToFirst returns false and getString
        // throws.
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        return value;
    }

    @Test
    public void downloadingASeriesUnzipsItsImagesAndOffersToApplyIt() throws Exception {
        assertEquals("春意盎然", set.informations.get(0));
        assertEquals("下载", button(0).getText().toString());
        download(0);
        File dir = new File(GlobalVar.skinBagPath, "spring");
        // Nonzero lengths show both entries were unpacked into a folder named after the series.
        assertTrue(new File(dir, "spring1.jpg").length() > 0);
        assertTrue(new File(dir, "spring2.jpg").length() > 0);
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        assertEquals("应用", button(0).getText().toString());
        // The state column is read as text, so it is compared with the string 1.
        assertEquals("1", seriesRow("state", "spring"));
        SQLiteDatabase db = set.dbHelper.getReadableDatabase();
        Cursor images = db.query("SkinBagImg", new String[] { "savepath" }, "series = ? and state = 1", new String[] { "spring" }, null, null, null);
        assertEquals(2, images.getCount());
        images.moveToFirst();
        // Each image row stores the series folder, not the image file, as its savepath.
        assertEquals(dir.getPath(), images.getString(0));
        images.close();
    }

    /** The picture on the weather screen's GL layer; fails unless its pieces were cut. */
    private static String rendered(SlideActivity weather) {
        // Fields are read by name, so renaming them in the renderer breaks this helper only at run
        // time.
        BackgroundRenderer renderer = ReflectionHelpers.getField(weather, "renderer");
        // Each assertion's message is the field name, so a failure shows which cut piece is
        // missing.
        for (String piece : new String[] { "squareBitmap", "stripBitmap", "smallStripBitmap", "tallBitmap" }) {
            assertNotNull(piece, ReflectionHelpers.getField(renderer, piece));
        }
        return ReflectionHelpers.getField(renderer, "backgroundPath");
    }

    @Test
    public void applyingASeriesPutsItAloneInUse() throws Exception {
        // noon here, so that the fine-weather day pictures are chosen
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00",
                12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
        // The zone set above has an offset of 12 minus the current UTC hour: at 03 UTC that is
        // GMT+09:00 and at 20 UTC it is GMT-08:00, both giving a local hour of 12. UTC hours 0 to
        // 23 give offsets from +12 to -11, all valid zone ids.
        ActivityController<SlideActivity> weather = Robolectric.buildActivity(SlideActivity.class).setup();
        // Before any series is applied, the built-in picture from the old subfolder of the skin
        // folder is drawn.
        assertEquals(new File(GlobalVar.skinBagPath, "old/bg_fine_day2.jpg").getPath(), rendered(weather.get()));
        download(0);
        download(1);
        // Tapping the button of a downloaded row applies it; the idle lets the list re-bind before
        // the label is read.
        button(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("使用中", button(0).getText().toString());
        button(1).performClick();
        ShadowLooper.idleMainLooper();
        // Applying the second series clears the first, so at most one row is in use.
        assertEquals("应用", button(0).getText().toString());
        assertEquals("使用中", button(1).getText().toString());
        // back on the weather screen, the series in use is on its GL layer
        weather.pause().resume();
        ShadowLooper.idleMainLooper();
        // Once the second series is applied, the screen draws that series' first image.
        assertEquals(new File(GlobalVar.skinBagPath, "summer/summer1.jpg").getPath(), rendered(weather.get()));
        Cursor used = set.dbHelper.getReadableDatabase().query("SkinBagSeries", new String[] { "series" }, "usestate = 1", null, null, null, null);
        // Exactly one row has usestate 1, matching the labels on screen.
        assertEquals(1, used.getCount());
        used.moveToFirst();
        assertEquals("summer", used.getString(0));
        used.close();
        // a fresh list reads the states back from the database
        set = Robolectric.buildActivity(SkinBagSet.class).setup().get();
        assertEquals("应用", button(0).getText().toString());
        assertEquals("使用中", button(1).getText().toString());
    }

    @Test
    public void atNightTheBuiltInSkinShowsTheNightPictureOfTheWeather() throws Exception {
        // 20:00 here
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00",
                (32 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) % 24 - 12)));
        // The zone set above has an offset of 20 minus the UTC hour, wrapped into -12 to +11. At
        // 00 UTC it is GMT-04:00, at 10 UTC GMT+10:00 and at 23 UTC GMT-03:00, each giving a local
        // hour of 20.
        StubServers.startAll();
        ActivityController<SlideActivity> weather = null;
        // Each entry holds a display name, a city code and the night picture expected for it; the
        // cities are added to the same screen in turn, so the loop index is also the city's
        // position.
        String[][] cities = { { "朝阳", "101010300", "old/bg_night2.jpg" }, { "上海", "101020100", "old/bg_night3.jpg" } };
        for (int city = 0; city < cities.length; city++) {
            // The list activity serves as the Context for the city database.
            WeatherDao.insertCityPersonal(cities[city][0], cities[city][0], cities[city][1], "CN" + cities[city][1], "GO" + cities[city][1], set);
            if (weather == null) {
                weather = Robolectric.buildActivity(SlideActivity.class).setup();
            } else {
                // back from the city manager, the added city is shown and downloaded
                weather.pause().resume();
            }
            // Waits at most 300 times 20 ms until the screen counts this city, holds its weather
            // and has stopped downloading; isDownloading is called by reflection.
            for (int i = 0; i < 300 && (SlideActivity.cityCount <= city || SlideActivity.weatherInfos.get(city) == null || ReflectionHelpers.<Boolean>callInstanceMethod(weather.get(), "isDownloading")); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // Pauses and resumes the screen, so the renderer is checked only after it holds this
            // city's weather.
            weather.pause().resume();
            ShadowLooper.idleMainLooper();
            assertEquals(new File(GlobalVar.skinBagPath, cities[city][2]).getPath(), rendered(weather.get()));
        }
    }

    @Test
    public void withTheHostDownTheSeriesIsBackToDownload() throws Exception {
        // Every request to the skins host fails, so the download ends in the network-error path.
        SkinsServer.fail();
        download(1);
        assertEquals("下载失败，网络异常", ShadowToast.getTextOfLatestToast());
        // A failed download puts the row back to state 0, the value whose label offers the
        // download again.
        assertEquals(Integer.valueOf(0), set.useStates.get(1));
        assertEquals("下载", button(1).getText().toString());
        assertEquals("0", seriesRow("state", "summer"));
        // No partly written archive is left in the series folder.
        assertTrue(!new File(GlobalVar.skinBagPath, "summer/summer.zip").exists());
    }

    @Test
    public void aDownloadedSeriesRowOpensItsImages() throws Exception {
        ListView list = (ListView) set.findViewById(R.id.skinbagset_listview);
        // Before the series is downloaded, tapping its row starts no activity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(set).getNextStartedActivity());

        download(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        Intent shown = shadowOf(set).getNextStartedActivity();
        // Once the series is downloaded, tapping the row opens SkinBagSelection.
        assertEquals(SkinBagSelection.class.getName(), shown.getComponent().getClassName());
        // The selection screen is built from the captured intent, so it sees the same extras.
        SkinBagSelection selection = Robolectric.buildActivity(SkinBagSelection.class, shown).setup().get();
        GridView grid = (GridView) selection.findViewById(R.id.skinbagselection_gridview);
        ShadowLooper.idleMainLooper();
        assertEquals(2, grid.getAdapter().getCount());
        ImageView image = (ImageView) grid.getChildAt(0).findViewById(R.id.skinbagselection_image);
        // The grid's cells hold bitmaps 64 pixels high.
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Picking the second cell returns only its file name as the result extra, not a path.
        assertEquals("spring2.jpg", shadowOf(selection).getResultIntent().getStringExtra("SkinBagSelection"));
    }

    @Test
    public void aZipSentWithoutItsLengthIsDownloaded() throws Exception {
        // The host sends the archive chunked, without a length, so the download must not need to
        // know the size in advance.
        SkinsServer.chunked();
        download(0);
        assertTrue(new File(GlobalVar.skinBagPath, "spring/spring1.jpg").length() > 0);
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        assertEquals("应用", button(0).getText().toString());
    }

    @Test
    public void aRefusedZipLeavesNoFileBehind() throws Exception {
        // start returns the host's handler, so the route below can pass non-archive requests on to
        // it.
        final HttpHandler skins = SkinsServer.start();
        StubServers.route("skins.example", exchange -> {
            // Only archive paths under /z/ get a 503; the list and all other paths still work.
            if (exchange.getRequestURI().getPath().startsWith("/z/")) {
                StubServers.send(exchange, 503, "text/plain", "busy");
            } else {
                skins.handle(exchange);
            }
        });
        download(1);
        assertEquals("下载失败，网络异常", ShadowToast.getTextOfLatestToast());
        assertEquals("下载", button(1).getText().toString());
        // The temporary download file is gone after the refused request.
        assertFalse(new File(GlobalVar.skinBagPath, "summer/summer.zip_temp").exists());
    }

    @Test
    public void aDamagedArchiveLeavesTheSeriesToDownloadAgain() throws Exception {
        // The host serves an archive that cannot be unpacked, which shows a different toast from
        // the network failure.
        SkinsServer.damage();
        download(1);
        assertEquals("下载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals("下载", button(1).getText().toString());
        assertEquals("0", seriesRow("state", "summer"));
        // After the restore, the same row downloads successfully, so the failure leaves nothing
        // that blocks a retry.
        SkinsServer.restore();
        download(1);
        assertEquals("应用", button(1).getText().toString());
    }
}
