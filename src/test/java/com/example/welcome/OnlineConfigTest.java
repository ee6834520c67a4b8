/*
 * Runs TabSelectorActivity, then feeds it online parameters. Each push writes a JSON document to a
 * temporary file, points the umeng.config system property at it, and fires a connectivity
 * broadcast so that the receiver reloads it. The results are read back from the shadow
 * notification manager, WeatherDao, the GlobalVar statics and the ChannelConfig statics. Those
 * statics outlive a test. So the instance copies the GlobalVar values when it is built, and the
 * @After method writes them back and clears the token and both ChannelConfig switches.
 */
package com.example.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.RadioButton;

import com.example.cache.WeatherDao;
import com.example.service.WeatherUpdateService;
import com.example.util.GlobalVar;
import com.example.weather.WeatherCounter;

import net.ecom.android.ecom.EcManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** Online parameters pushed while the tab screen runs: notify message, weather source marks, switches. */
@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Records each notification posted through the manager by id, so posted can read it back and
     * the size check can count it.
     */
    private final ShadowNotificationManager notifications = shadowOf(manager);
    /**
     * JUnit builds a new instance for each test, so these copies are taken before any push changes
     * the statics, and clearTheSetting writes them back.
     */
    private final String listUrl = GlobalVar.deseListUrl, textType = GlobalVar.baiduTextTable, picType = GlobalVar.baiduPicTable;

    @Before
    public void openTheTabScreenOnWifi() {
        // The network is set before the activity starts, so the activity's first look at
        // connectivity finds Wi-Fi.
        connect(true);
        Robolectric.buildActivity(TabSelectorActivity.class).setup();
    }

    /** Connects over Wi-Fi or, when not, over mobile data alone. */
    private void connect(boolean onWifi) {
        // Robolectric's network infos have no type name, which a device always gives.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(onWifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, onWifi);
        // The last argument marks the info as connected, so only one of the two is connected: with
        // onWifi false, wifi is DISCONNECTED and mobile is CONNECTED.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(onWifi ? NetworkInfo.DetailedState.DISCONNECTED : NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, !onWifi);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // The active network must be the connected one, because getActiveNetworkInfo reports it to
        // the app.
        network.setActiveNetworkInfo(onWifi ? wifi : mobile);
    }

    @After
    public void clearTheSetting() {
        // Removing the path keeps tests that run later in the same JVM from reading this test's
        // file.
        System.clearProperty("umeng.config");
        GlobalVar.deseListUrl = listUrl;
        GlobalVar.baiduTextTable = textType;
        GlobalVar.baiduPicTable = picType;
        GlobalVar.baiduToken = "";
        ChannelConfig.sdkEnabled = ChannelConfig.yyuanEnabled = false;
    }

    /** The network comes back: the receiver refreshes the online parameters, which arrive in the tab screen. */
    private void push(String json) throws Exception {
        File file = folder.newFile();
        FileOutputStream out = new FileOutputStream(file);
        // The text is written as UTF-8, so the Chinese titles arrive exactly as the asserts
        // expect.
        out.write(json.getBytes("UTF-8"));
        out.close();
        System.setProperty("umeng.config", file.getPath());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is only queued; idling the main looper runs the receiver, and the work it
        // posts to the tab screen, before the asserts run.
        ShadowLooper.idleMainLooper();
    }

    private String posted(String extra) {
        // Reads notification id 1; if nothing was posted under that id, getNotification yields
        // null and this line throws, which fails the test.
        return notifications.getNotification(1).extras.getCharSequence(extra).toString();
    }

    @Test
    public void aMessageAboveTheReadMarkIsPostedOnce() throws Exception {
        // Even an empty object makes the screen post its default title and text and start
        // WeatherUpdateService.
        push("{}");
        assertEquals("嘚色天气动态", posted(Notification.EXTRA_TITLE));
        assertEquals("欢迎使用嘚色天气", posted(Notification.EXTRA_TEXT));
        assertEquals(WeatherUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        String message = "{\"Notify_Counter\":\"3\",\"Notify_Title\":\"新皮肤\",\"Notify_Message\":\"秋日皮肤上线了\","
                + "\"WL_mark\":\"0\",\"WL_chinaweathercounter\":\"4\",\"WL_tqtcounter\":\"6\",\"Baidu_TOKEN\":\"t0\"}";
        // Clearing first makes the notification read next, and the final size check, reflect only
        // the push that follows.
        manager.cancelAll();
        push(message);
        assertEquals("新皮肤", posted(Notification.EXTRA_TITLE));
        assertEquals("秋日皮肤上线了", posted(Notification.EXTRA_TEXT));
        // The WL_ keys fill the "WL" mark counter: WL_mark 0, WL_chinaweathercounter 4 and
        // WL_tqtcounter 6 come back as mark 0, getChinaWeatherCounter 4 and getTqtCounter 6.
        WeatherCounter wl = WeatherDao.getMarkCounter("WL", app);
        assertEquals(0, wl.getMark());
        assertEquals(4, wl.getChinaWeatherCounter());
        assertEquals(6, wl.getTqtCounter());
        assertEquals("t0", GlobalVar.baiduToken);

        manager.cancelAll();
        push(message);
        // The same Notify_Counter of 3 sent a second time posts nothing, because the first push
        // recorded it as read.
        assertEquals(0, notifications.size());
    }

    @Test
    public void onMobileDataAloneTheParametersStillArrive() throws Exception {
        // Replaces the Wi-Fi state set in @Before, so the broadcast finds only mobile data
        // connected.
        connect(false);
        push("{\"Notify_Counter\":\"3\",\"Notify_Title\":\"新皮肤\",\"Notify_Message\":\"秋日皮肤上线了\"}");
        assertEquals("新皮肤", posted(Notification.EXTRA_TITLE));
    }

    @Test
    public void switchesShowTheHiddenRadioThatOpensTheOfferWall() throws Exception {
        push("{\"Adswitch\":\"desechannel:yyuan,youmi\",\"versioncode\":\"2\"}");
        assertTrue(ChannelConfig.yyuanEnabled);
        // A second tab screen is built after the push, and its radio_tupian must then be visible.
        RadioButton wall = (RadioButton) Robolectric.buildActivity(TabSelectorActivity.class).setup().get()
                .findViewById(R.id.radio_tupian);
        assertEquals(View.VISIBLE, wall.getVisibility());
        int shown = EcManager.shownCount;
        wall.performClick();
        assertEquals(shown + 1, EcManager.shownCount);
        // The click raises EcManager.shownCount by one, and the radio stays unchecked, so the tab
        // does not change.
        assertFalse(wall.isChecked());
    }
}
