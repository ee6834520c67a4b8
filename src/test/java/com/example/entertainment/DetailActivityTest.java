/*
 * Opens an article screen from the first row of the news list and drives its popups: the more
 * popup's text sizes and refresh, and the add popup's forward action, which leads into a share
 * popup with Sina and WeChat targets. Before each test a fresh main screen is opened with only the
 * first category selected, and the helper waits until the web view has loaded data. The results
 * are read from CommonPrefs, the web view's settings, the last loaded data, and the SHARES and
 * REQUESTS lists, which the tests clear before use.
 */
package com.example.entertainment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.welcome.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.d;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The article screen's popups: refresh, text sizes, and forwarding through the share popup. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Set by openArticle before each test.
     */
    private DetailActivity detail;

    @Before
    public void openArticle() throws Exception {
        News.reset(RuntimeEnvironment.getApplication());
        // One character per category; the main-screen tests show each '1' adds a tab, so a single
        // leading '1' gives only the first tab.
        CommonPrefs.getEditor(RuntimeEnvironment.getApplication()).putString("sel_flag", "10000000000000000000").commit();
        EntainmentMainActivity main = Robolectric.buildActivity(EntainmentMainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.xListView);
        // 12 articles plus the header and footer rows that News.titles skips.
        News.until(() -> list.getCount() == 12 + 2);
        detail = openFirstRow(main, list);
    }

    /** Clicks the first row of the news list and starts the article screen it asks for. */
    static DetailActivity openFirstRow(EntainmentMainActivity main, ListView list) throws Exception {
        // Child 0 is the list header, so child 1 is the first article row.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.getChildAt(1).performClick();
        // The click only records the intent; the test builds the article screen itself from that
        // intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().windowFocusChanged(true).get();
        // The article counts as shown once loadDataWithBaseURL has been called at least once.
        News.until(() -> shadowOf(detail.webView).getLastLoadDataWithBaseURL() != null);
        return detail;
    }

    @Test
    public void theMorePopupStoresTextSizesAndRefreshesTheArticle() throws Exception {
        detail.findViewById(R.id.top_more_title).performClick();
        // The large size is stored as 4 and applied as a text zoom of 200; the small size, clicked
        // further down, is stored as 1 and gives 75.
        detail.morePopup.getContentView().findViewById(R.id.txsize_large).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, CommonPrefs.getPrefs(detail).getInt("webviewTextSize", 0));
        assertEquals(200, detail.webView.getSettings().getTextZoom());
        assertFalse(detail.morePopup.isShowing());

        detail.findViewById(R.id.top_more_title).performClick();
        // A long click on the small button applies it as well.
        detail.morePopup.getContentView().findViewById(R.id.txsize_small).performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, CommonPrefs.getPrefs(detail).getInt("webviewTextSize", 0));
        assertEquals(75, detail.webView.getSettings().getTextZoom());

        // Refresh is detected by the web view recording a new load object, compared by identity
        // with this one.
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf(detail.webView).getLastLoadDataWithBaseURL();
        detail.findViewById(R.id.top_more_title).performClick();
        detail.morePopup.getContentView().findViewById(R.id.reflesh).performClick();
        assertFalse(detail.morePopup.isShowing());
        News.until(() -> shadowOf(detail.webView).getLastLoadDataWithBaseURL() != shown);
    }

    @Test
    public void forwardToSinaReachesTheSocialStandIn() throws Exception {
        // Robolectric's networks have no type names, which DeseUtil.isNetworkAvailable reads
        for (NetworkInfo info : detail.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            // Wi-Fi networks get "WIFI"; every other type gets "MOBILE".
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        // SHARES keeps entries across tests, so it is cleared to make index 0 this share.
        UMSocialService.SHARES.clear();
        detail.findViewById(R.id.top_add_title).performClick();
        detail.addPopup.getContentView().findViewById(R.id.forwarded).performClick();
        // The share popup is not a field of the activity, so it is taken as the latest popup the
        // application has shown.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.tv_sina).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(share.isShowing());
        assertEquals(1, UMSocialService.SHARES.size());
        assertEquals(SHARE_MEDIA.SINA, UMSocialService.SHARES.get(0).platform);
        // The shared text is the article title followed directly by its link, with no space.
        assertEquals("新片定档暑期，导演携主演亮相发布会http://a0.pstatp.com/a61001/", UMSocialService.SHARES.get(0).text);
        assertEquals("http://a0.pstatp.com/img/photo.jpg", UMSocialService.SHARES.get(0).image.url);
        assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forwardToWeChatSendsThumbnailsItTakes() throws Exception {
        // the list keeps the article's first picture, a 640x480 photo, in the disc cache
        News.until(() -> ImageLoader.getInstance().getDiskCache().get("http://a0.pstatp.com/img/photo.jpg").exists());
        // Reports an installed WeChat app with a version that supports the timeline, so the
        // friends target can send.
        WXAPIFactory.setWXApp(true, WXAPIFactory.TIMELINE_SUPPORTED_SDK_INT);
        // REQUESTS keeps entries across tests, so it is cleared before the three sends.
        WXAPIFactory.REQUESTS.clear();
        forwardTo(R.id.tv_weixin);
        forwardTo(R.id.tv_weixin_fri);
        // an article with no stored picture list shares the app icon
        ContentValues noImages = new ContentValues();
        noImages.putNull("image_list");
        // DetailActivity.itemId is the id of the article that is open, so only its stored picture
        // list is cleared.
        DatabaseHelper.getInstance(detail).getWritableDatabase().update("article_news", noImages, "item_id = ?",
                new String[] {DetailActivity.itemId});
        forwardTo(R.id.tv_weixin);
        // Puts the app back to not installed for the tests that follow.
        WXAPIFactory.setWXApp(false, 0);
        List<Integer> scenes = new ArrayList<Integer>();
        for (d request : WXAPIFactory.REQUESTS) {
            scenes.add(request.c_3);
            // WeChat takes thumbnails of at most 32 KB
            assertTrue(request.b.thumbData.length <= 32 * 1024);
        }
        // The two tv_weixin sends give scene 0 and the tv_weixin_fri send gives scene 1, in the
        // order they were sent.
        assertEquals(List.of(0, 1, 0), scenes);
    }

    /**
     * Opens the add popup, presses forward, and then clicks the given target in the share popup
     * that appears.
     */
    private void forwardTo(int target) {
        detail.findViewById(R.id.top_add_title).performClick();
        detail.addPopup.getContentView().findViewById(R.id.forwarded).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(target).performClick();
    }
}
