/*
 * Robolectric tests of WebViewActivity's load timeout. Each test builds the activity and clicks
 * the youyuan button so the web view starts a load. Because Robolectric's WebView loads nothing,
 * the test calls the web view's own client by hand to mark a page as started. It then waits in
 * real time with Thread.sleep and idles the main looper, so that whatever the activity queued
 * there runs before the reload button and the latest toast are checked.
 */
package com.example.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The youyuan page: a load that has not finished after 5 s offers the reload button. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void aSlowLoadShowsTheReloadButton() throws Exception {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        View reload = activity.findViewById(R.id.webview_reflesh_btn);
        // The button starts hidden, so a later VISIBLE can only come from the timeout.
        assertEquals(View.GONE, reload.getVisibility());
        activity.findViewById(R.id.webview_youyuan_btn).performClick();
        WebView web = (WebView) activity.findViewById(R.id.youyuan_webview);
        // the page starts loading and never finishes (Robolectric's WebView loads nothing)
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        // This waits 500 ms past the limit, 5500 ms when timeoutMillis is 5000, so the deadline
        // has passed before the looper is idled.
        Thread.sleep(activity.timeoutMillis + 500);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals("网络超时,请尝试右下角刷新按钮", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRedirectCountsTheTimeoutFromItsOwnStart() throws Exception {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        View reload = activity.findViewById(R.id.webview_reflesh_btn);
        activity.findViewById(R.id.webview_youyuan_btn).performClick();
        WebView web = (WebView) activity.findViewById(R.id.youyuan_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // the page redirects after 3 s, and the new page is still within its 5 s when the first would have ended
        client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        // The multiplication comes first, so 5000 gives 15000 / 5 = 3000 ms rather than losing
        // precision to integer division.
        Thread.sleep(activity.timeoutMillis * 3 / 5);
        client.onPageStarted(web, "http://touch.yoyuan.com.cn/fr--3853--fr/reg.jwml", null);
        // After this wait, 6000 ms have passed since the first start but only 3000 ms since the
        // redirect. The button stays GONE only if the redirect restarted the count.
        Thread.sleep(activity.timeoutMillis * 3 / 5);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, reload.getVisibility());
        // No toast may have been shown at all, not even an earlier one.
        assertNull(ShadowToast.getLatestToast());
        client.onPageFinished(web, "http://touch.yoyuan.com.cn/fr--3853--fr/reg.jwml");
    }
}
