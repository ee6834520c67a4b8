/*
 * Checks the first launch. The manifest's launcher entry must be FirstViewActivity; one second of
 * main-looper time makes it start TabSelectorActivity and finish. The tab screen must map tags
 * ONE, TWO and FIVE to their activities and check radio_weather. The databases seeded at start are
 * then opened directly and their rows counted. A second test fills the image loader's disk cache
 * past its file limit and waits for the count to come back down.
 */
package com.example.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RadioGroup;

import com.example.entertainment.DefaultSettings;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

/** The start job: the launcher's splash seeds the databases and hands over to the tab screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherPassesTheSplashToTheTabScreen() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String splash = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        assertEquals(FirstViewActivity.class.getName(), splash);

        FirstViewActivity first = Robolectric.buildActivity(FirstViewActivity.class, launcher).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // getNextStartedActivity returns the intent the splash started once the looper time has
        // passed.
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(TabSelectorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        TabSelectorActivity tabs = Robolectric.buildActivity(TabSelectorActivity.class, next).setup().get();
        ShadowTabHost host = shadowOf(tabs.getTabHost());
        assertEquals(SlideActivity.class.getName(),
                shadowOf(host.getSpecByTag("ONE")).getContentAsIntent().getComponent().getClassName());
        assertEquals(com.example.Trend.TrendActivity.class.getName(),
                shadowOf(host.getSpecByTag("TWO")).getContentAsIntent().getComponent().getClassName());
        assertEquals(com.example.setting.SettingActivity.class.getName(),
                shadowOf(host.getSpecByTag("FIVE")).getContentAsIntent().getComponent().getClassName());
        assertEquals(R.id.radio_weather, ((RadioGroup) tabs.findViewById(R.id.slide_radiogroup)).getCheckedRadioButtonId());

        // Flag 0 is OPEN_READWRITE; without CREATE_IF_NECESSARY, the open fails if the start did
        // not create the file.
        SQLiteDatabase forecast = SQLiteDatabase.openDatabase(app.getDatabasePath("forcast.db").getPath(), null, 0);
        // The query must return two Setting rows, one for each of the keys WAN and BKAN.
        Cursor rows = forecast.rawQuery("select SettingInfoValue from Setting where SettingInfo in ('WAN','BKAN')", null);
        assertEquals(2, rows.getCount());
        rows.close();
        assertEquals(3, count(forecast, "MarkCounter"));
        forecast.close();
        SQLiteDatabase skins = SQLiteDatabase.openDatabase(app.getDatabasePath("SkinBag.db").getPath(), null, 0);
        // The skin database must hold more than one series, so the query checks a count rather
        // than an exact number.
        assertTrue(count(skins, "SkinBagSeries") > 1);
        skins.close();
        assertTrue(app.getDatabasePath("dese.db").exists());
    }

    /** The pictures the app caches (news, jokes) stay within 200 files in the cache folder it names. */
    @Test
    public void theImageCacheKeepsToItsFileCount() throws Exception {
        DiskCache cache = ImageLoader.getInstance().getDiskCache();
        // The loader must be configured with DefaultSettings.imageCacheDir as its cache folder.
        assertEquals(DefaultSettings.imageCacheDir, cache.getDirectory().getPath());
        // 250 saves of 100 zero bytes each put 50 files over the expected limit of 200.
        for (int i = 0; i < 250; i++) {
            cache.save("http://p3.pstatp.com/list/" + i + ".jpg", new ByteArrayInputStream(new byte[100]), null);
        }
        // Trimming can finish after save returns, so the count is polled every 50 ms for up to 5
        // seconds.
        for (int i = 0; i < 100 && pictures(cache.getDirectory()) > 200; i++) {
            Thread.sleep(50);
        }
        assertEquals(200, pictures(cache.getDirectory()));
        // The last key saved still has its file, so trimming removed older entries and kept the
        // newest.
        assertTrue(cache.get("http://p3.pstatp.com/list/249.jpg").exists());
    }

    private static int pictures(File dir) {
        // Files whose names start with journal belong to the cache's bookkeeping, not to pictures,
        // and are left out of the count.
        return dir.listFiles((d, name) -> !name.startsWith("journal")).length;
    }

    private static int count(SQLiteDatabase db, String table) {
        // The table name is concatenated into the SQL; this file passes only the fixed names
        // MarkCounter and SkinBagSeries.
        Cursor c = db.rawQuery("select count(*) from " + table, null);
        // count(*) always yields one row, so moveToFirst succeeds and column 0 holds the count.
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }
}
