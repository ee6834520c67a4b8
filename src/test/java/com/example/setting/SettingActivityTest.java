/*
 * Drives SettingActivity through Robolectric by clicking its rows and switches, then checks what
 * each click leaves behind: WeatherDao rows, SharedPreferences, GlobalVar statics, switch
 * drawables, started activities and services, dialogs, popups and toasts. The helpers build a
 * fresh activity, read an ImageView's source drawable id or a TextView's text, and answer the
 * latest AlertDialog. Many tests reopen the screen after a change, so the assertions show the
 * views are rebuilt from stored state and not from the old instance's fields. Tests that change
 * GlobalVar statics set them back at the end, because those statics outlive a single test.
 */
package com.example.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.Umeng_User.ConversationActivity_li;
import com.example.cache.WeatherDao;
import com.example.newduanzi.AllActivity;
import com.example.newduanzi.SkinBagSet;
import com.example.service.WeatherUpdateService;
import com.example.util.GlobalVar;
import com.example.util.WeiboPrefs;
import com.example.weather.WeatherCounter;
import com.example.welcome.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMInfoAgent;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

/** The settings tab (FIVE): each control of SettingActivity and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The Robolectric application, used to read the same preferences and database that the
     * activity writes.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start, resume and visible. Each call returns a
     * new instance, so its views reflect what is stored rather than what an earlier instance held
     * in memory.
     */
    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Returns the resource id the view's drawable was inflated from, so it can be compared
     * directly with R.drawable.switch_on or switch_off.
     */
    private static int image(SettingActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(SettingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the row, takes the AlertDialog that the click showed and presses the given button. It
     * then drains the main looper so posted work such as toasts and label refreshes has run before
     * the caller asserts. The dialog is returned so its message can be checked.
     */
    private static AlertDialog confirm(SettingActivity a, int row, int button) {
        a.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void animationSwitchesFlipTheirRowTheFlagAndTheImage() {
        SettingActivity a = open();
        // The weather animation switch starts on; after one click on each switch, both stored
        // values are 0 and both GlobalVar flags are false.
        assertEquals(R.drawable.switch_on, image(a, R.id.weatheranimation_switch));
        a.findViewById(R.id.weatheranimation_switch).performClick();
        a.findViewById(R.id.backgroundanimation_switch).performClick();
        assertEquals(0, WeatherDao.getWeatherSettingValue("WAN", app));
        assertEquals(0, WeatherDao.getWeatherSettingValue("BKAN", app));
        assertFalse(GlobalVar.weatherAnimationFlag);
        assertFalse(GlobalVar.backgroundAnimationFlag);
        assertEquals(R.drawable.switch_off, image(a, R.id.weatheranimation_switch));
        assertEquals(R.drawable.switch_off, image(a, R.id.backgroundanimation_switch));

        // A fresh screen shows the stored rows; a second click turns the weather animation back on.
        a = open();
        // The background switch is still off on a new instance, so it is drawn from the stored
        // "BKAN" value.
        assertEquals(R.drawable.switch_off, image(a, R.id.backgroundanimation_switch));
        a.findViewById(R.id.weatheranimation_switch).performClick();
        assertEquals(1, WeatherDao.getWeatherSettingValue("WAN", app));
        assertTrue(GlobalVar.weatherAnimationFlag);
        assertEquals(R.drawable.switch_on, image(a, R.id.weatheranimation_switch));
        // The second click already set weatherAnimationFlag back to true; only the background flag
        // is still false and must be restored for later tests.
        GlobalVar.backgroundAnimationFlag = true;
    }

    @Test
    public void notifyAndWallpaperSwitchesFlipTheirPrefAndImage() {
        // The notify switch needs no confirmation: one click stores true under "setting_notify" in
        // the "CommonData" preferences.
        SettingActivity a = open();
        a.findViewById(R.id.setting_notify_switch).performClick();
        assertTrue(app.getSharedPreferences("CommonData", 0).getBoolean("setting_notify", false));
        assertEquals(R.drawable.switch_on, image(a, R.id.setting_notify_switch));

        // The wallpaper row asks first, and the neutral button leaves "wallpaper_switcher" unset.
        AlertDialog dialog = confirm(a, R.id.setting_wallpaper_layout, AlertDialog.BUTTON_NEUTRAL);
        assertEquals("请注意！开关开启后！将使用天气背景作为桌面壁纸，将会覆盖您目前的桌面壁纸",
                shadowOf(dialog).getMessage().toString());
        assertFalse(app.getSharedPreferences("SharePlatform", 0).getBoolean("wallpaper_switcher", false));
        // Only the positive button stores true and turns the switch image on.
        confirm(a, R.id.setting_wallpaper_layout, AlertDialog.BUTTON_POSITIVE);
        assertTrue(app.getSharedPreferences("SharePlatform", 0).getBoolean("wallpaper_switcher", false));
        assertEquals(R.drawable.switch_on, image(a, R.id.wallpaper_switch));

        // Reopened, both images show the stored state.
        a = open();
        assertEquals(R.drawable.switch_on, image(a, R.id.setting_notify_switch));
        assertEquals(R.drawable.switch_on, image(a, R.id.wallpaper_switch));
        a.findViewById(R.id.setting_notify_switch).performClick();
        // The default passed here is true, so reading false proves that false was stored and that
        // the key was not simply missing.
        assertFalse(app.getSharedPreferences("CommonData", 0).getBoolean("setting_notify", true));
        assertEquals(R.drawable.switch_off, image(a, R.id.setting_notify_switch));
    }

    @Test
    public void autoUpdateScreenIsCheckedByDefaultAndCheckingStartsTheService() {
        SettingActivity a = open();
        assertEquals(R.drawable.switch_on, image(a, R.id.weatherUpdateService_switch));
        // This switch does not toggle in place. The click opens AutoUpdateSetting, and the intent
        // it started is then used to build that screen.
        a.findViewById(R.id.weatherUpdateService_switch).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(AutoUpdateSetting.class.getName(), started.getComponent().getClassName());

        AutoUpdateSetting auto = Robolectric.buildActivity(AutoUpdateSetting.class, started).setup().get();
        // Before anything is stored, the checkbox is checked and the interval summary shows the
        // 4-hour default.
        CheckBoxPreference box = (CheckBoxPreference) auto.findPreference("checkbox_preference");
        assertTrue(box.isChecked());
        assertEquals("当前设置4小时更新一次", auto.findPreference("update_interval").getSummary());
        ListView list = auto.getListView();
        // populateItems lays out the preference rows so performItemClick can reach them; position
        // 0 is the checkbox row.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        assertFalse(box.isChecked());
        // Unchecking starts no service, and a reopened settings screen shows the switch off, so
        // the switch follows the checkbox preference.
        assertNull(shadowOf(auto).getNextStartedService());
        a = open();
        assertEquals(R.drawable.switch_off, image(a, R.id.weatherUpdateService_switch));
        // A second click on row 0 checks the box again, and this time a WeatherUpdateService start
        // is recorded.
        shadowOf(list).performItemClick(0);
        assertEquals(WeatherUpdateService.class.getName(),
                shadowOf(auto).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void timePickersAndIntervalUpdateSummaryAndPrefs() {
        AutoUpdateSetting auto = Robolectric.buildActivity(AutoUpdateSetting.class).setup().get();
        ListView list = auto.getListView();
        shadowOf(list).populateItems();
        // Position 2 is the start-time row; it opens a TimePickerDialog.
        shadowOf(list).performItemClick(2);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picking hour 7, minute 5 yields "07:05" in both the summary and the default preferences,
        // so both values are zero-padded to two digits.
        picker.updateTime(7, 5);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("07:05", auto.findPreference("update_start_time").getSummary());
        assertEquals("07:05", PreferenceManager.getDefaultSharedPreferences(app).getString("update_start_time", ""));

        // Position 1 opens the interval list. Item 4 of that list stores "12" and shows the
        // 12-hour summary.
        shadowOf(list).performItemClick(1);
        AlertDialog hours = (AlertDialog) ShadowDialog.getLatestDialog();
        hours.getListView().performItemClick(null, 4, 4);
        // The list posts its dismiss on the dialog's decor view, which stays unattached here.
        hours.dismiss();
        // Runs whatever the item click and the dismiss posted before the summary is read.
        ShadowLooper.idleMainLooper();
        assertEquals("当前设置12小时更新一次", auto.findPreference("update_interval").getSummary());
        assertEquals("12", PreferenceManager.getDefaultSharedPreferences(app).getString("update_interval", ""));
    }

    @Test
    public void entertainmentParameterNHidesTheJokesRow() throws Exception {
        // With no online parameter loaded, the jokes row is visible.
        assertEquals(View.VISIBLE, open().findViewById(R.id.setting_duanzi_layout).getVisibility());
        File config = File.createTempFile("umeng", ".json");
        FileWriter out = new FileWriter(config);
        out.write("{\"entainment\":\"N\"}");
        out.close();
        // MobclickAgent.CONFIG_PROPERTY points the agent at the temporary JSON file, and
        // updateOnlineConfig loads it. A screen opened afterwards hides the row.
        System.setProperty(MobclickAgent.CONFIG_PROPERTY, config.getPath());
        try {
            MobclickAgent.updateOnlineConfig(app);
            assertEquals(View.GONE, open().findViewById(R.id.setting_duanzi_layout).getVisibility());
        } finally {
            // Cleared in finally so that neither the property nor the file reaches later tests,
            // even when the assertion fails.
            System.clearProperty(MobclickAgent.CONFIG_PROPERTY);
            config.delete();
        }
    }

    @Test
    public void clearingTheCacheDeletesTheFilesAndToastsTheirCount() throws Exception {
        // Three files of 1024 bytes make 3 × 1024 = 3072 bytes, which is 3072 / 1024 = 3.0 K in
        // the label.
        File dir = new File(app.getCacheDir(), "image");
        dir.mkdirs();
        for (int i = 0; i < 3; i++) {
            FileOutputStream out = new FileOutputStream(new File(dir, "img" + i));
            out.write(new byte[1024]);
            out.close();
        }
        // The trailing slash is kept, so the activity's path is the directory plus "/".
        GlobalVar.imageCachePath = dir.getPath() + "/";
        SettingActivity a = open();
        assertEquals("清除图片缓存 3.0K", text(a, R.id.setting_CacheFile_Size));

        // The neutral button deletes nothing, and all 3 files remain.
        confirm(a, R.id.setting_manual_clearCache, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(3, dir.listFiles().length);
        // The positive button deletes every file. The toast reports the count of 3, the label
        // loses its size suffix and GlobalVar.isUpdating is set true.
        AlertDialog dialog = confirm(a, R.id.setting_manual_clearCache, AlertDialog.BUTTON_POSITIVE);
        assertEquals("是否清除本地磁盘存储的图片信息来释放磁盘空间？", shadowOf(dialog).getMessage().toString());
        assertEquals(0, dir.listFiles().length);
        assertEquals("删除图片3张", ShadowToast.getTextOfLatestToast());
        assertEquals("清除图片缓存 ", text(a, R.id.setting_CacheFile_Size));
        assertTrue(GlobalVar.isUpdating);

        // Clearing the now-empty directory gives the "nothing to delete" toast instead of a count.
        confirm(a, R.id.setting_manual_clearCache, AlertDialog.BUTTON_POSITIVE);
        assertEquals("没有可删除的图片", ShadowToast.getTextOfLatestToast());
        // Restores the statics this test changed.
        GlobalVar.imageCachePath = "";
        GlobalVar.isUpdating = false;
    }

    @Test
    public void serverSwitchFlipsTheMarksAndTheLabel() {
        SettingActivity a = open();
        // The pairing shown here is stored mark 0 with label "1" and mark 1 with label "2"; the
        // label starts at server 2.
        assertEquals("手动切换天气服务器 2", text(a, R.id.weatherServiceID));
        a.findViewById(R.id.setting_manual_changeweatherDate).performClick();
        assertEquals("手动切换天气服务器 1", text(a, R.id.weatherServiceID));
        for (String row : new String[] {"WL", "SS", "AQI"}) {
            WeatherCounter c = WeatherDao.getMarkCounter(row, app);
            // The row key is passed as the assertion message, so a failure names which of "WL",
            // "SS" or "AQI" went wrong.
            assertEquals(row, 0, c.getMark());
            assertEquals(row, 1, c.getTqtCounter());
        }
        a.findViewById(R.id.setting_manual_changeweatherDate).performClick();
        assertEquals("手动切换天气服务器 2", text(a, R.id.weatherServiceID));
        // After the second click the "SS" row has mark 1 and a chinaWeather counter of 1. A new
        // screen shows server 2, read back from storage.
        WeatherCounter ss = WeatherDao.getMarkCounter("SS", app);
        assertEquals(1, ss.getMark());
        assertEquals(1, ss.getChinaWeatherCounter());
        assertEquals("手动切换天气服务器 2", text(open(), R.id.weatherServiceID));
    }

    @Test
    public void unbindClearsTheAccountLabelPrefsAndOauth() {
        // A stored screen_name together with SHARE_MEDIA.SINA in UMInfoAgent.OAUTHED makes that
        // row show the name. The tengxun row has neither, so it shows the unbound label.
        WeiboPrefs.saveSina(app, "screen_name", "天气小王");
        UMInfoAgent.OAUTHED.add(SHARE_MEDIA.SINA);
        SettingActivity a = open();
        assertEquals("天气小王", text(a, R.id.sina_counte_id));
        assertEquals("未绑定", text(a, R.id.tengxun_counte_id));

        a.findViewById(R.id.sina_count_layout).performClick();
        // The popup is found through the application shadow, which records the latest PopupWindow
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("注销新浪微博账号？",
                ((TextView) popup.getContentView().findViewById(R.id.sns_pop_tv_message)).getText().toString());
        // sns_pop_bt_1 confirms the unbind. The popup closes, the label returns to unbound,
        // screen_name becomes "" and SINA leaves OAUTHED.
        popup.getContentView().findViewById(R.id.sns_pop_bt_1).performClick();
        assertFalse(popup.isShowing());
        assertEquals("未绑定", text(a, R.id.sina_counte_id));
        assertEquals("", WeiboPrefs.getSinaString(app, "screen_name"));
        assertFalse(UMInfoAgent.OAUTHED.contains(SHARE_MEDIA.SINA));

        // An unbound account offers no popup.
        a.findViewById(R.id.tengxun_count_layout).performClick();
        // An identity comparison: the latest popup is still the same object, so clicking the
        // unbound row showed no new one.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == popup);
    }

    @Test
    public void rowsStartTheirScreens() {
        SettingActivity a = open();
        a.findViewById(R.id.setting_skinbag_layout).performClick();
        assertEquals(SkinBagSet.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.collection_layout).performClick();
        assertEquals(AllActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The collection row sets currentIndex to 3, and the jokes row sets it to 2 and sets
        // openedFromSetting. Both open AllActivity.
        assertEquals(3, GlobalVar.currentIndex);
        a.findViewById(R.id.setting_duanzi_layout).performClick();
        assertEquals(AllActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, GlobalVar.currentIndex);
        assertTrue(GlobalVar.openedFromSetting);
        a.findViewById(R.id.feedback).performClick();
        assertEquals(ConversationActivity_li.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // OPENED is cleared first, so element 0 is the personal-center open.
        UMSocialService.OPENED.clear();
        a.findViewById(R.id.personal_center_layout).performClick();
        assertEquals("usercenter", UMSocialService.OPENED.get(0));
        // Restores the statics set by the rows above.
        GlobalVar.currentIndex = 0;
        GlobalVar.openedFromSetting = false;

        a.findViewById(R.id.setting_about).performClick();
        Intent about = shadowOf(a).getNextStartedActivity();
        assertEquals(aboutActivity.class.getName(), about.getComponent().getClassName());
        // The about screen is built from the intent that was started, and its back button finishes
        // it.
        aboutActivity screen = Robolectric.buildActivity(aboutActivity.class, about).setup().get();
        screen.findViewById(R.id.bt_about_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesAndOtherKeysGoToTheSystem() {
        SettingActivity a = open();
        // A key other than back is not consumed (false is returned), so it goes to the system, and
        // no toast is shown.
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertNull(ShadowToast.getLatestToast());
        // The first back press only shows the hint toast. The second comes with no clock advance
        // in between, so it falls within the two seconds and finishes the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("两秒内连续按两次返回 退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
