/*
 * Exercises AllActivity in its joke, picture and favourites modes against PcsServer and
 * StubServers. setUp writes an online-config file that MobclickAgent.updateOnlineConfig reads
 * through a system property, names the network types, and creates the image folder. tearDown winds
 * down every activity that start built. settle and waitUntil run the looper until the refresh
 * spinner has no animation and the list's cursor holds the same indexids, in the same order, as a
 * fresh query of the table, which is how a test knows a fetch has ended. The tests cover paging,
 * random pages and load-more, picture download and GIF play, favourites, sharing, rejected tokens,
 * replies after close, failed downloads and provider inserts.
 */
package com.example.newduanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.listApater.ALLCursorAdpater;
import com.example.newXview.XListView;
import com.example.setting.SettingActivity;
import com.example.util.GlobalVar;
import com.example.welcome.R;
import com.example.welcome.TabSelectorActivity;
import com.umeng.analytics.MobclickAgent;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpHandler;

import stubs.PcsServer;
import stubs.StubServers;

/** Jokes, pictures and favourites (AllActivity) fed from the Baidu PCS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AllActivityTest {

    /**
     * The Robolectric application, used for the cache folder, the content resolver, popups and the
     * network list.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * tearDown pauses, stops and destroys each of these controllers; a test that destroys one
     * itself removes it from the list first.
     */
    private final List<ActivityController<AllActivity>> started = new ArrayList<ActivityController<AllActivity>>();

    @Before
    public void setUp() throws Exception {
        // Each test begins with a fresh PcsServer.start.
        PcsServer.start();
        // The online parameters: one page to start from, so the first refresh takes page 1.
        File config = new File(app.getCacheDir(), "online.json");
        FileWriter out = new FileWriter(config);
        // Besides the single pages, the config names the two tables and points Baidu_Sina_Dir1 at
        // the forecast.example host, which one test routes to count token-list fetches.
        out.write("{\"entainment\":\"N\",\"BaiduText_MaxPage\":\"1\",\"BaiduPic_MaxPage\":\"1\","
                + "\"BaiduTextDB_Tablename\":\"dstext\",\"BaiduPicDB_Tablename\":\"dspic\","
                + "\"Baidu_Sina_Dir1\":\"http://forecast.example/app/list\"}");
        out.close();
        // The property is set only for this read and then cleared, so later reads do not see it.
        System.setProperty(MobclickAgent.CONFIG_PROPERTY, config.getPath());
        MobclickAgent.updateOnlineConfig(app);
        System.clearProperty(MobclickAgent.CONFIG_PROPERTY);
        // The networks carry their type names, as on a device (Robolectric leaves them null).
        for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE))
                .getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName",
                    network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        // The image folder the splash makes.
        GlobalVar.imageCachePath = app.getCacheDir().getPath() + GlobalVar.imageSubPath;
        new File(GlobalVar.imageCachePath).mkdirs();
    }

    @After
    public void tearDown() {
        for (ActivityController<AllActivity> controller : started) {
            // Winds each screen down in lifecycle order, so none of them keeps working into the
            // next test.
            controller.pause().stop().destroy();
        }
    }

    private AllActivity start(Intent intent) {
        // setup takes the activity through create, start and resume.
        ActivityController<AllActivity> controller = Robolectric.buildActivity(AllActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The jokes screen as the tab bar's "段子" opens it, with its first page fetched. */
    private AllActivity jokes() throws Exception {
        // Checking the radio_duanzi button switches the tab host to the tab tagged "FOUR".
        TabSelectorActivity tabs = Robolectric.buildActivity(TabSelectorActivity.class).setup().get();
        ((RadioButton) tabs.findViewById(R.id.radio_duanzi)).setChecked(true);
        assertEquals("FOUR", tabs.getTabHost().getCurrentTabTag());
        // The current tab's intent is started as a separate AllActivity, so the screen gets the
        // extras that tab gives it.
        AllActivity jokes = start(shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
        settle(jokes, DuanziContentProvider.contentUri);
        return jokes;
    }

    /**
     * Up to 300 rounds of a 20 ms sleep followed by one second of looper time; if the condition is
     * still false after that, the assertion fails.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(done.call());
    }

    /** Waits until the spinner has stopped and the list shows what the table holds. */
    private static void settle(final AllActivity activity, final Uri table) throws Exception {
        // listed is checked for null before rows walks it, and both sides are compared as strings
        // of indexids in the GlobalVar.orderBy order.
        waitUntil(() -> activity.refreshView.getAnimation() == null && listed(activity) != null
                && rows(listed(activity)).equals(rows(activity.getContentResolver().query(table, null, null, null,
                        GlobalVar.orderBy))));
    }

    private static Cursor listed(AllActivity activity) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The list wraps its ALLCursorAdpater in a HeaderViewListAdapter because of its header and
        // footer, so the cursor is read from the wrapped adapter.
        return ((ALLCursorAdpater) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getCursor();
    }

    /** The indexids of the rows, top first. */
    private static String rows(Cursor c) {
        // For an empty cursor the loop never runs and the result is "", which the favourites test
        // checks after removal.
        StringBuilder ids = new StringBuilder();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            ids.append(c.getInt(c.getColumnIndex("indexid"))).append(' ');
        }
        return ids.toString().trim();
    }

    private static String rows(AllActivity activity) {
        return rows(listed(activity));
    }

    private static View row(AllActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // List position to child index: add the header count and subtract the first visible
        // position; getChildAt returns null if that row has no view.
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    @Test
    public void refreshStoresAndListsAPageOfJokes() throws Exception {
        AllActivity jokes = jokes();
        assertEquals("段子", ((TextView) jokes.findViewById(R.id.title_center_txt)).getText().toString());
        // Page 1 holds the indexids 10 down to 1, newest first.
        assertEquals("10 9 8 7 6 5 4 3 2 1", rows(jokes));
        assertEquals("第1页：周一的早晨，连咖啡都没有精神。",
                ((TextView) row(jokes, 0).findViewById(R.id.content)).getText().toString());
        assertEquals(View.GONE, row(jokes, 0).findViewById(R.id.a_framlayout).getVisibility());

        // The newest page is loaded: a refresh from the title or a pull is refused and its spinner stops.
        jokes.findViewById(R.id.title_refresh_layout).performClick();
        // Only one page exists, so the title refresh is refused with a toast and the spinner
        // stops.
        assertEquals("网络繁忙请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(null, jokes.refreshView.getAnimation());
        // onRefresh is the path a pull of the list takes.
        jokes.onRefresh();
        assertEquals(null, jokes.refreshView.getAnimation());
    }

    @Test
    public void randomPageReplacesTheListAndLoadMoreAddsThePageBefore() throws Exception {
        AllActivity jokes = jokes();
        // Three pages are now allowed, and the loop clicks random until the list starts on another
        // page.
        GlobalVar.BaiduText_MaxPage_value = 3;
        while (rows(jokes).startsWith("10 ")) {
            jokes.findViewById(R.id.title_random_tunnel).performClick();
            settle(jokes, DuanziContentProvider.contentUri);
        }
        // Example: a first row of 30 gives page 3, and that page's last row is 10 × 3 - 9 = 21.
        int page = Integer.parseInt(rows(jokes).split(" ")[0]) / 10;
        assertEquals(10, rows(jokes).split(" ").length);
        assertTrue(rows(jokes).endsWith(" " + (10 * page - 9)));

        XListView list = (XListView) jokes.findViewById(android.R.id.list);
        // The last adapter item is the footer, and clicking it starts loading more.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        assertTrue(list.isLoadingMore());
        settle(jokes, DuanziContentProvider.contentUri);
        assertEquals(20, rows(jokes).split(" ").length);
        // Load-more appends the page before: for page 3 the rows end at 10 × 3 - 19 = 11, giving
        // 20 rows.
        assertTrue(rows(jokes).endsWith(" " + (10 * page - 19)));
        assertFalse(list.isLoadingMore());
    }

    @Test
    public void aPictureRowDownloadsAndShowsItsImageAndPlaysTheGif() throws Exception {
        // Index 1 opens the picture mode, whose list settles against TupianContentProvider.
        GlobalVar.currentIndex = 1;
        final AllActivity pictures = start(new Intent(app, AllActivity.class));
        settle(pictures, TupianContentProvider.contentUri);
        assertEquals("10 9 8 7 6 5 4 3 2 1", rows(pictures));
        // The play button appears once row 10's gif has been saved.
        waitUntil(() -> row(pictures, 0).findViewById(R.id.play).getVisibility() == View.VISIBLE);
        assertTrue(new File(GlobalVar.imageCachePath + "10.gif").isFile());
        assertEquals(View.GONE, row(pictures, 0).findViewById(R.id.progress_layout).getVisibility());
        assertEquals(120, ((ImageView) row(pictures, 0).findViewById(R.id.main_img)).getDrawable().getIntrinsicWidth());

        row(pictures, 0).findViewById(R.id.play).performClick();
        Intent play = shadowOf(pictures).getNextStartedActivity();
        // The player is built from the intent that the play button started.
        GifplayActivity player = Robolectric.buildActivity(GifplayActivity.class, play).setup().get();
        assertFalse(player.isFinishing());
        assertEquals(View.VISIBLE, player.findViewById(R.id.webview_dz).getVisibility());
    }

    @Test
    public void collectAddsTheRowToTheFavouritesAndUncollectRemovesIt() throws Exception {
        AllActivity jokes = jokes();
        // Collects the first row, indexid 10.
        row(jokes, 0).findViewById(R.id.collect_layout).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // The settings screen's collection item starts AllActivity in favourites mode.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.collection_layout).performClick();
        AllActivity favourites = start(shadowOf(settings).getNextStartedActivity());
        settle(favourites, CollectionContentProvider.contentUri);
        assertEquals("收藏", ((TextView) favourites.findViewById(R.id.title_center_txt)).getText().toString());
        assertEquals("10", rows(favourites));
        // In favourites the row's button offers uncollect.
        assertEquals("取消收藏", ((TextView) row(favourites, 0).findViewById(R.id.collect)).getText().toString());

        row(favourites, 0).findViewById(R.id.collect_layout).performClick();
        settle(favourites, CollectionContentProvider.contentUri);
        // The list is empty after the uncollect.
        assertEquals("", rows(favourites));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndCommentsGoToTheRowsEntity() throws Exception {
        AllActivity jokes = jokes();
        UMSocialService.SHARES.clear();
        // Forwarding opens the share popup, and the Sina target is clicked in it.
        row(jokes, 0).findViewById(R.id.forward_layout).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sina).performClick();
        UMSocialService.Share share = UMSocialService.SHARES.get(0);
        // The descriptor joins the DeseDZ_ prefix with the row's indexid, 10.
        assertEquals("DeseDZ_10", share.descriptor);
        assertEquals(SHARE_MEDIA.SINA, share.platform);
        // The text is the joke, an account mention and a link.
        assertEquals("第1页：周一的早晨，连咖啡都没有精神。@sample_account http://share.example/app", share.text);

        row(jokes, 0).findViewById(R.id.comment_layout).performClick();
        // Comments open under the same descriptor as the share.
        assertTrue(UMSocialService.OPENED.contains("comment:DeseDZ_10"));
    }

    @Test
    public void aRejectedTokenFetchesTheTokenListAgain() throws Exception {
        AllActivity jokes = jokes();
        // Returns the token that the server now refuses.
        String expired = PcsServer.expireTokenInUse();
        GlobalVar.BaiduText_MaxPage_value = 3;
        // With three pages allowed the refresh asks for page 2, but the token is refused, so the
        // list stays on page 1.
        jokes.findViewById(R.id.title_refresh_layout).performClick();
        settle(jokes, DuanziContentProvider.contentUri);
        assertEquals("网络繁忙请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("10 9 8 7 6 5 4 3 2 1", rows(jokes));
        // The token list was fetched again and no longer names the expired token.
        assertTrue(GlobalVar.baiduTokenList.startsWith("{\"tokenlist\":[{"));
        assertFalse(GlobalVar.baiduTokenList.contains(expired));

        // With the new list, the same refresh adds page 2, for 20 rows.
        jokes.findViewById(R.id.title_refresh_layout).performClick();
        settle(jokes, DuanziContentProvider.contentUri);
        assertEquals(20, rows(jokes).split(" ").length);
    }

    /** The query thread of the PCS client, once it has started. */
    private static Thread pcsQuery() {
        // Scans every live thread's stack for a frame naming BDPCSSD; returns null until one has
        // started.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (Arrays.toString(thread.getValue()).contains("BDPCSSD")) {
                return thread.getKey();
            }
        }
        return null;
    }

    /** Routes the host to the PCS stand-in, each request held until the gate opens. */
    private static void holdBack(String host, final HttpHandler pcs, final CountDownLatch gate) {
        // Every request to the host waits up to 10 s on the gate and is then handed to the PCS
        // handler.
        StubServers.route(host, exchange -> {
            try {
                gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupted wait is rethrown unchecked.
                throw new RuntimeException(e);
            }
            pcs.handle(exchange);
        });
    }

    @Test
    public void aPageThatArrivesAfterTheScreenIsClosedIsDropped() throws Exception {
        // The handler is kept so that holdBack can wrap it.
        final HttpHandler pcs = PcsServer.start();
        AllActivity jokes = jokes();
        // page 2 is held back until the user has left the screen
        final CountDownLatch left = new CountDownLatch(1);
        holdBack("pcs.baidu.com", pcs, left);
        final List<Throwable> crashes = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects any exception thrown on a background thread; the previous handler is restored
        // in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            GlobalVar.BaiduText_MaxPage_value = 3;
            jokes.findViewById(R.id.title_refresh_layout).performClick();
            waitUntil(() -> pcsQuery() != null);
            Thread query = pcsQuery();
            // start ran only once here, so index 0 is the jokes screen, and removing it keeps
            // tearDown from destroying it again.
            started.remove(0).pause().stop().destroy();
            // The page is released only after the screen is destroyed, so its reply reaches a
            // closed screen.
            left.countDown();
            // Waits up to 10 s for the query thread to finish handling that reply.
            query.join(10000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // "[]" means no thread threw.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void aPictureRefusedAgainAfterAFreshTokenListIsGivenUpAndNoTokenIsLogged() throws Exception {
        final HttpHandler pcs = PcsServer.start();
        // the pictures are held back until the token in use has expired
        final CountDownLatch expired = new CountDownLatch(1);
        // Holds back the picture downloads, sent to the d.pcs.baidu.com host.
        holdBack("d.pcs.baidu.com", pcs, expired);
        GlobalVar.currentIndex = 1;
        AllActivity pictures = start(new Intent(app, AllActivity.class));
        // The list settles before any picture arrives, because the downloads are held.
        settle(pictures, TupianContentProvider.contentUri);
        // the token list still names the expired token
        final String stale = PcsServer.expireTokenInUse();
        final AtomicInteger lists = new AtomicInteger();
        // Each token-list fetch is counted and answered with a list whose only token is the
        // expired one.
        StubServers.route("forecast.example", exchange -> {
            lists.incrementAndGet();
            StubServers.send(exchange, 200, "text/plain",
                    "{\"tokenlist\":[{\"id\":\"0\",\"access_token\":\"" + stale + "\"}]}");
        });
        expired.countDown();
        // each refused picture fetches the list once; then the fetches stop
        int seen = -1;
        for (int i = 0; i < 10 && seen != lists.get(); i++) {
            seen = lists.get();
            for (int tick = 0; tick < 25; tick++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
        }
        // At least one fetch happened, and none came after the count stopped changing.
        assertTrue(seen > 0);
        assertEquals(seen, lists.get());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only the BDPCSSD and DeseJosn tags are searched for the token.
            if (item.tag.startsWith("BDPCSSD") || item.tag.startsWith("DeseJosn")) {
                assertFalse(item.msg, item.msg.contains(stale));
            }
        }
    }

    @Test
    public void aFailedImageDownloadLeavesTheQueue() throws Exception {
        // The next download of 10.gif fails.
        PcsServer.failNextDownload("10.gif");
        GlobalVar.currentIndex = 1;
        AllActivity pictures = start(new Intent(app, AllActivity.class));
        settle(pictures, TupianContentProvider.contentUri);
        // downloadThread is a private field, read by reflection.
        Field field = AllActivity.class.getDeclaredField("downloadThread");
        field.setAccessible(true);
        final DownloadThread downloads = (DownloadThread) field.get(pictures);
        // the other pictures arrive, and the refused one is not kept turning in the queue
        Field taken = DownloadThread.class.getDeclaredField("threadInfo");
        taken.setAccessible(true);
        // a job the thread holds between its take and its requeue counts as queued
        Callable<Boolean> drained = () -> {
            // The queue and the taken job are read together under the queue's lock.
            synchronized (downloads.threadInfoQueue) {
                return downloads.threadInfoQueue.isEmpty() && taken.get(downloads) == null;
            }
        };
        waitUntil(drained);
        // The queue has to stay drained for ten more checks 20 ms apart, not just for a moment.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            assertTrue(drained.call());
        }
        // The refused picture is never written to the image folder.
        assertFalse(new File(GlobalVar.imageCachePath + "10.gif").exists());
    }

    @Test
    public void aGifScreenClosedLateLeavesTheNextOneShowing() throws Exception {
        GlobalVar.currentIndex = 1;
        final AllActivity pictures = start(new Intent(app, AllActivity.class));
        settle(pictures, TupianContentProvider.contentUri);
        waitUntil(() -> row(pictures, 0).findViewById(R.id.play).getVisibility() == View.VISIBLE);
        row(pictures, 0).findViewById(R.id.play).performClick();
        ActivityController<GifplayActivity> first = Robolectric.buildActivity(GifplayActivity.class,
                shadowOf(pictures).getNextStartedActivity()).setup();
        // Back is pressed and the first screen paused, but it is not yet stopped or destroyed.
        first.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        first.pause();
        // the gif is played again before the closed screen is destroyed
        row(pictures, 0).findViewById(R.id.play).performClick();
        GifplayActivity second = Robolectric.buildActivity(GifplayActivity.class,
                shadowOf(pictures).getNextStartedActivity()).setup().get();
        // The first screen is destroyed only after the second is set up, and the second's web view
        // must stay shown and not destroyed.
        first.stop().destroy();
        WebView shown = (WebView) second.findViewById(R.id.webview_dz);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertFalse(shadowOf(shown).wasDestroyCalled());
    }

    @Test
    public void anInsertedRowIsReadBackAtTheAddressInsertReturns() throws Exception {
        // Inserts two rows into each of the three providers.
        for (Uri table : new Uri[] { DuanziContentProvider.contentUri, TupianContentProvider.contentUri,
                CollectionContentProvider.contentUri }) {
            for (String item : new String[] { "41", "42" }) {
                ContentValues values = new ContentValues();
                values.put("itemid", item);
                values.put("text", "第" + item + "条");
                // Queries the Uri that insert returned; it must give exactly that one row with the
                // text stored.
                Cursor row = app.getContentResolver().query(app.getContentResolver().insert(table, values),
                        null, null, null, null);
                assertEquals(1, row.getCount());
                row.moveToFirst();
                assertEquals("第" + item + "条", row.getString(row.getColumnIndex("text")));
                row.close();
            }
        }
    }
}
