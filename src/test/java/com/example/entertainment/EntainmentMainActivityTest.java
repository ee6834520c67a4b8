/*
 * Drives the news main screen: the sel_flag preference chooses which category tabs appear, and the
 * first tab's list fills from NewsServer. The tests then pull the list and press the refresh
 * button, open a row into its article and comments, send keys, click the two ad rows, and toggle
 * categories in the sliding drawer. setUp resets state, and open stores sel_flag, builds the
 * activity and waits until the list holds the expected articles plus header and footer. Results
 * are read from the adapter's row views, the action-bar tabs, toasts, preferences, and the static
 * counters of MobclickAgent and EcManager.
 */
package com.example.entertainment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.example.welcome.R;
import com.example.welcome.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import net.ecom.android.ecom.EcManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.NewsServer;

/** The news screen: category tabs, the list from the news stand-in, refresh, drawer, rows and ads. */
@RunWith(RobolectricTestRunner.class)
public class EntainmentMainActivityTest {

    /**
     * Both fields are set by open, so they stay null in a test that never calls it.
     */
    private EntainmentMainActivity main;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Also starts NewsServer and empties the news tables, so each test's list comes only from
        // the server.
        News.reset(RuntimeEnvironment.getApplication());
    }

    /** Opens the news screen with the given sel_flag and waits for the first tab's list. */
    private void open(String selFlag) throws Exception {
        // Twelve articles is what the first tab holds in these tests.
        open(selFlag, 12);
    }

    private void open(String selFlag, int articles) throws Exception {
        // commit writes at once, so the activity reads the new value during setup.
        CommonPrefs.getEditor(RuntimeEnvironment.getApplication()).putString("sel_flag", selFlag).commit();
        main = Robolectric.buildActivity(EntainmentMainActivity.class).setup().get();
        list = (ListView) main.findViewById(R.id.xListView);
        // The extra 2 are the header and footer rows.
        News.until(() -> list.getCount() == articles + 2);
    }

    /**
     * Reads each action-bar tab's text in tab order.
     */
    private List<String> tabs() {
        List<String> tabs = new ArrayList<String>();
        ActionBar bar = main.getSupportActionBar();
        for (int i = 0; i < bar.getTabCount(); i++) {
            tabs.add(bar.getTabAt(i).getText().toString());
        }
        return tabs;
    }

    @Test
    public void opensWithATabPerSelectedCategoryAndTheFirstTabsList() throws Exception {
        // The '1's in positions 1, 3 and 20 give three tabs.
        open("10100000000000000001");
        assertEquals(List.of("娱乐", "热点", "房产"), tabs());
        // category holds the key of the first tab's category.
        assertEquals("news_entertainment", EntainmentMainActivity.category);
        List<String> titles = News.titles(list);
        assertEquals("新片定档暑期，导演携主演亮相发布会", titles.get(0));
        assertEquals("喜剧演员开讲脱口秀专场", titles.get(11));
        // Position 10 is an ad row, picked at random when it is bound, so it may show either ad.
        assertTrue(titles.get(10), titles.get(10).contains("有缘") || titles.get(10).contains("天天特价"));
        // the first article has three pictures: the three-picture row, no side picture
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("刚刚", ((TextView) first.findViewById(R.id.publish_time_txv)).getText());
        assertEquals(View.VISIBLE, first.findViewById(R.id.pic3).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.title_img).getVisibility());
        // one picture shows beside the title
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.title_img).getVisibility());
    }

    @Test
    public void aRowShowsAtMostThreePicturesAndNoneOfTheRowItLastShowed() throws Exception {
        open("01000000000000000000", 5);
        List<String> titles = News.titles(list);
        // The + 1 turns a title index into an adapter position past the header.
        View row = list.getAdapter().getView(titles.indexOf("老城区改造启动，百年老街换新颜") + 1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.pic3).getVisibility());
        // the same view bound to an article with two pictures
        row = list.getAdapter().getView(titles.indexOf("图书馆延长开放时间，夜读成新风尚") + 1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.pic2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.pic3).getVisibility());
    }

    @Test
    public void pullingTheListOrTheRefreshButtonFetchesNewerArticles() throws Exception {
        open("10000000000000000000");
        // The newer article has to come first after the pull.
        NewsServer.publish("news_entertainment", "快讯：新片票房夺冠");
        long t = SystemClock.uptimeMillis();
        // A press at y 50, nine moves of 50 px down to y 460 with 20 ms of looper time after each,
        // and a release at 460: a 410 px downward drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 460; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 460, 0));
        // 12 + 1 new article.
        News.until(() -> list.getCount() == 13 + 2);
        assertEquals("快讯：新片票房夺冠", News.titles(list).get(0));
        // The toast reports one update.
        News.until(() -> "有1条更新".equals(ShadowToast.getTextOfLatestToast()));

        // the action-bar button reloads too, hidden behind the progress while it loads
        View button = main.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_btn_add);
        NewsServer.publish("news_entertainment", "快讯：演唱会加场");
        button.performClick();
        // only up to the reload's own message, so its reply can't come in before the check
        while (main.handler.hasMessages(1)) {
            // Runs one main-looper task at a time while message 1 is still queued on main.handler.
            ShadowLooper.runMainLooperOneTask();
        }
        // The button stays hidden while the reload runs.
        assertEquals(View.GONE, button.getVisibility());
        // 14 articles after the second publish, and the button is back once loading ends.
        News.until(() -> list.getCount() == 14 + 2 && button.getVisibility() == View.VISIBLE);
        assertEquals("快讯：演唱会加场", News.titles(list).get(0));
    }

    @Test
    public void aRowOpensItsArticleAndThenItsComments() throws Exception {
        open("10000000000000000000");
        // Reuses the article helper from DetailActivityTest.
        DetailActivity detail = DetailActivityTest.openFirstRow(main, list);
        String html = shadowOf(detail.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>新片定档暑期，导演携主演亮相发布会</h1>"));
        // After the article is opened, its row title turns grey, rgb(185, 185, 185).
        News.until(() -> ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title_txv))
                .getCurrentTextColor() == Color.rgb(185, 185, 185));

        // an upward drag past the end of the page turns to the comments page
        View pages = detail.findViewById(R.id.mojitutourial_sliding_view);
        long t = SystemClock.uptimeMillis();
        // Presses at y 350, then moves to 250, 150 and 50 at t + 50, 150, 250 and 350 ms: a 300 px
        // upward drag that ends at t + 400.
        for (int y = 350; y >= 50; y -= 100) {
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, y == 350 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 50, 0));
        ListView comments = (ListView) detail.findViewById(R.id.detail_mListView);
        // Three comments plus header and footer.
        News.until(() -> comments.getCount() == 3 + 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_comment).getVisibility());
        assertEquals(View.INVISIBLE, detail.webView.getVisibility());
        // Reads the username field of each comment row in place of a title.
        assertEquals(List.of("影迷小王", "路人甲", "追剧达人"), News.titles(comments, R.id.username));
    }

    @Test
    public void theScreensKeepBackAndLeaveOtherKeysToTheSystem() throws Exception {
        open("10000000000000000000");
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // Neither screen consumes the volume key.
        assertFalse(main.dispatchKeyEvent(volume));
        DetailActivity detail = DetailActivityTest.openFirstRow(main, list);
        assertFalse(detail.dispatchKeyEvent(volume));
        // Back is consumed by each screen, and each is then finishing.
        assertTrue(detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(detail.isFinishing());
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(main.isFinishing());
    }

    @Test
    public void deviceInfoTakesANetworkOperatorItCannotRead() {
        Context app = RuntimeEnvironment.getApplication();
        // GPRS network type and an empty operator string.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_GPRS);
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperator("");
        // Cleared, so the assertion shows that collectDeviceInfo sets it again.
        UrlUtil.deviceId = null;
        DeviceInfo.collectDeviceInfo(app);
        assertNotNull(UrlUtil.deviceId);
    }

    @Test
    public void eachAdRowOpensItsOwnAd() throws Exception {
        open("10000000000000000000");
        MobclickAgent.EVENTS.clear();
        // Taken before the clicks, so the check shows that the tj ad raises the count by exactly
        // one.
        int shown = EcManager.shownCount;
        boolean yy = false;
        boolean tj = false;
        // the 11th row is an ad, one of the two picked at random each time it is bound
        for (int i = 0; i < 64 && !(yy && tj); i++) {
            View ad = list.getAdapter().getView(11, null, list);
            String title = ((TextView) ad.findViewById(R.id.title_txv)).getText().toString();
            // The yy ad starts WebViewActivity and logs the event eyy; the tj ad raises
            // EcManager.shownCount and logs etj.
            if (title.contains("有缘") && !yy) {
                ad.performClick();
                assertEquals(WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
                assertEquals("eyy", MobclickAgent.EVENTS.get(MobclickAgent.EVENTS.size() - 1));
                yy = true;
            } else if (title.contains("天天特价") && !tj) {
                ad.performClick();
                assertEquals(shown + 1, EcManager.shownCount);
                assertEquals("etj", MobclickAgent.EVENTS.get(MobclickAgent.EVENTS.size() - 1));
                tj = true;
            }
        }
        assertTrue(yy && tj);
    }

    @Test
    public void theDrawerChecksRemoveAndAddTabs() throws Exception {
        open("11100000000000000000");
        // the action-bar home icon opens the drawer
        shadowOf(main).clickMenuItem(android.R.id.home);
        // 100 ms of looper time lets the drawer finish opening.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(main.getSlidingMenu().isMenuShowing());
        ListView menu = (ListView) MenuFragment.getInstance().getView().findViewById(R.id.left_menu);
        // Child 1 toggles the second category: the first click unchecks it, so its flag character
        // becomes 0 and its tab goes.
        menu.getChildAt(1).findViewById(R.id.select).performClick();
        assertEquals(List.of("娱乐", "热点"), tabs());
        assertEquals("10100000000000000000", CommonPrefs.getPrefs(main).getString("sel_flag", null));
        // The looper runs between the two clicks.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Checking it again sets the flag back, but its tab is added at the end, after the third
        // category's tab.
        menu.getChildAt(1).findViewById(R.id.select).performClick();
        assertEquals(List.of("娱乐", "热点", "社会"), tabs());
        assertEquals("11100000000000000000", CommonPrefs.getPrefs(main).getString("sel_flag", null));
    }
}
