/*
 * Hosts the app's bottom tab bar: a TabHost embedding SlideActivity, TrendActivity, an optional
 * AllActivity and SettingActivity, switched by a RadioGroup whose ids map to tab tags. Online
 * configuration fetched through MobclickAgent shapes it twice. onCreate decides from the
 * entainment parameter whether tab FOUR exists. onDataReceived, called when new config arrives,
 * copies values into GlobalVar and SharedPreferences and re-runs ChannelConfig.checkChannel, which
 * sets the flags read by showTupianIfEnabled. Transition animations chosen in onCheckedChanged are
 * applied in onPause.
 */
package com.example.welcome;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.Toast;

import com.example.Trend.TrendActivity;
import com.example.weather.UmengConfigHelper;
import com.example.entertainment.EntainmentMainActivity;
import com.example.newduanzi.AllActivity;
import com.example.setting.SettingActivity;
import com.example.util.DeseUtil;
import com.example.util.GlobalVar;
import com.example.util.UmOnlineConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import net.ecom.android.EcomManager;
import net.ecom.android.ecom.EcManager;

import org.json.JSONObject;

public class TabSelectorActivity extends TabActivity implements
		OnCheckedChangeListener, UmengOnlineConfigureListener {
	private TabHost tabHost;

	private RadioGroup radioGroup;
	private RadioButton tupianRadio;
	private RadioButton duanziRadio;
	private final String tag = "TabSelectorActivity";
	private final String logPrefix = tag + " INFO ";

	/**
	 * Copies one string from the config JSON into editor when it is present and non-empty. A
	 * missing key or a null json throws inside and is swallowed, so the stored value is left as it
	 * was.
	 */
	private void putStringFromJson(Editor editor, JSONObject json, String key) {
		try {
			String value = json.getString(key);
			if (null != value && !value.equals("")) {
				editor.putString(key, value);

				Log.w(logPrefix, key + " is " + value.toString());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Like putStringFromJson, but stores the value as an int and takes json before editor; a value
	 * that is not a whole number, such as "3.5", throws and nothing is written for that key.
	 */
	private void putIntFromJson(JSONObject json, Editor editor, String key) {
		try {
			String value = json.getString(key);
			if (null != value && !value.equals("")) {
				editor.putInt(key,
						Integer.valueOf(value.toString()).intValue());

				Log.w(logPrefix, key + " is " + value.toString());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only ever shows the button, never hides it, and reads sdkEnabled once, when onCreate calls
	 * this. It also assigns tupianRadio, which onCheckedChanged uses, so it must run in onCreate
	 * before any tab click.
	 */
	void showTupianIfEnabled() {

		tupianRadio = ((RadioButton) findViewById(R.id.radio_tupian));
		if (ChannelConfig.sdkEnabled) {
			tupianRadio.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Initializes EcomManager on every call, regardless of sdkEnabled, before showing its view.
	 */
	void showEcomView() {
		EcomManager.getInstance(this).init("YOUR_APP_ID",
				"YOUR_APP_SECRET", false);
		// 显示积分墙主界面
		EcManager.showEcomView(this);
	}

	/**
	 * Maps each checked radio id to a tab tag. The trend tab opens only when cityCount is non-zero
	 * and the current city's forecast entry is non-null; otherwise a toast says there is no city
	 * weather information and the tab does not change. The tupian button, and the duanzi button
	 * when it opens a separate activity, uncheck themselves after launching.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Log.w(logPrefix, "onCheckedChanged");

		switch (checkedId) {
		case R.id.radio_weather:
			tabHost.setCurrentTabByTag("ONE");
			break;
		case R.id.radio_trend:
			Log.v(logPrefix, "TabSlectoerActivity click radio_trend");
			if (SlideActivity.cityCount == 0) {
				Toast.makeText(this, " 没有城市天气信息 ", Toast.LENGTH_LONG).show();
				break;
			}
			if (SlideActivity.forecastInfos.get(SlideActivity.currentCityIndex) == null) {
				Toast.makeText(this, " 没有城市天气信息 ", Toast.LENGTH_LONG).show();
				break;
			}

			tabHost.setCurrentTabByTag("TWO");
			break;
		case R.id.radio_setting_more:
			tabHost.setCurrentTabByTag("FIVE");
			break;
		case R.id.radio_tupian:
			Log.v(logPrefix, "TabSlectoerActivity click radio life");
			// Stored now and applied in onPause, which runs as the next screen comes up.
			SyreTix.PendingTransition.set(R.anim.push_left_in,
					R.anim.push_left_out);
			showEcomView();
			MobclickAgent.onEvent(this, "tj");
			tupianRadio.setChecked(false);

			break;

		case R.id.radio_duanzi:
			GlobalVar.duanziPageOpened = true;
			GlobalVar.currentIndex = 2;
			SyreTix.PendingTransition.set(R.anim.push_left_in,
					R.anim.push_left_out);
			// Tab FOUR exists only if this same parameter was "N" when onCreate ran, so the two
			// checks must agree.
			if (MobclickAgent.getConfigParams(this, "entainment").equals("N")) {
				tabHost.setCurrentTabByTag("FOUR");
				duanziRadio.setChecked(true);
				break;
			} else {
				startActivity(new Intent(this, EntainmentMainActivity.class));
				duanziRadio.setChecked(false);
				MobclickAgent.onEvent(this, "entainments");
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFormat(PixelFormat.TRANSPARENT);
		setContentView(R.layout.slide_menu);
		// Registers this activity so that online config updates are delivered to onDataReceived.
		MobclickAgent.setOnlineConfigureListener(this);
		UmengConfigHelper.loadWeatherConfig(this);
		UmengConfigHelper.saveNotifyPrefs(getApplicationContext());
		Log.i(logPrefix, "UmOnlineConfig_weather.UmOnlineConfig_weather(this)");

		tabHost = getTabHost();
		// Tags ONE, TWO, FOUR and FIVE are the ones onCheckedChanged switches to; there is no tag
		// THREE.
		tabHost.addTab(tabHost
				.newTabSpec("ONE")
				.setIndicator("ONE")
				.setContent(new Intent(this, SlideActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("TWO").setIndicator("TWO")
				.setContent(new Intent(this, TrendActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		if (MobclickAgent.getConfigParams(this, "entainment").equals("N")) {
			tabHost.addTab(tabHost
					.newTabSpec("FOUR")
					.setIndicator("FOUR")
					.setContent(
							new Intent(this, AllActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
			);

		}

		tabHost.addTab(tabHost
				.newTabSpec("FIVE")
				.setIndicator("FIVE")
				.setContent(
						new Intent(this, SettingActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
		radioGroup = ((RadioGroup) findViewById(R.id.slide_radiogroup));
		radioGroup.setOnCheckedChangeListener(this);
		// Read from the weather button's layout params, so it is the height the layout declares
		// for that button.
		GlobalVar.tabBarHeight = ((RadioButton) findViewById(R.id.radio_weather))
				.getLayoutParams().height;

		showTupianIfEnabled();
		duanziRadio = ((RadioButton) findViewById(R.id.radio_duanzi));

	}

	/**
	 * Called with new online config. It reads each GlobalVar value through UmOnlineConfig, stores
	 * the three Notify fields from configJson in the BaiduYPPref preferences and shows the startup
	 * notice. Only when configJson is non-null does it re-run the channel check, and any exception
	 * from that check is swallowed.
	 */
	@Override
	public void onDataReceived(JSONObject configJson) {
		UmengConfigHelper.loadWeatherConfig(getApplicationContext());

		GlobalVar.baiduTokenList = UmOnlineConfig.getOnlineConfig(this,
				"Baidu_TOKENLIST");
		Log.w(logPrefix, "GlobalVar.BaiduTokenList_value is "
				+ GlobalVar.baiduTokenList);

		GlobalVar.baiduToken = UmOnlineConfig.getOnlineConfig(this,
				"Baidu_TOKEN");
		Log.w(logPrefix, "GlobalVar.BaiduTokenList_value is "
				+ GlobalVar.baiduTokenList);
		GlobalVar.deseListUrl = UmOnlineConfig.getOnlineConfig(this,
				"Baidu_Sina_Dir1");
		Log.w(logPrefix, "GlobalVar.Baidu_Sina_Dir_value is "
				+ GlobalVar.deseListUrl);
		String textMaxPage = UmOnlineConfig.getOnlineConfig(this,
				"BaiduText_MaxPage");
		// The text and picture page limits both go to pendingReadCount; when both are set, the
		// picture limit wins because it is written last. An empty value leaves the previous count.
		if (!textMaxPage.equals("")) {
			GlobalVar.pendingReadCount = Integer.valueOf(textMaxPage);
		}
		String picMaxPage = UmOnlineConfig.getOnlineConfig(this,
				"BaiduPic_MaxPage");
		if (!picMaxPage.equals("")) {
			GlobalVar.pendingReadCount = Integer.valueOf(picMaxPage);

		}
		GlobalVar.baiduTextTable = UmOnlineConfig.getOnlineConfig(this,
				"BaiduTextDB_Tablename");
		Log.w(logPrefix,
				"GlobalVar.tablename_baidu_text is " + GlobalVar.baiduTextTable);
		GlobalVar.baiduPicTable = UmOnlineConfig.getOnlineConfig(this,
				"BaiduPicDB_Tablename");
		Log.w(logPrefix,
				"GlobalVar.tablename_baidu_pic is " + GlobalVar.baiduPicTable);

		GlobalVar.baiduTokenSwitch = UmOnlineConfig.getOnlineConfig(
				this, "BaiduToken_Switch");
		Log.w(logPrefix,
				"GlobalVar.BaiduToken_Switch_value is "
						+ GlobalVar.baiduTokenSwitch);
		Editor editor = getApplicationContext().getSharedPreferences(
				"BaiduYPPref", Context.MODE_PRIVATE).edit();
		putStringFromJson(editor, configJson, "Notify_Message");
		putStringFromJson(editor, configJson, "Notify_Title");
		putIntFromJson(configJson, editor, "Notify_Counter");
		// commit writes synchronously, before showStartupNotify runs.
		editor.commit();
		DeseUtil.showStartupNotify(getApplicationContext());

		Log.w(logPrefix, "UmOnlineConfig change");

		if (configJson != null) {
			try {
				ChannelConfig channelConfig = new ChannelConfig();
				channelConfig.checkChannel(this);
			} catch (Exception e) {
			}
		}

	}

	@Override
	protected void onPause() {

		MobclickAgent.onPause(this);
		super.onPause();

		// Overrides the transition only when both animations are set and the platform is above API
		// level 4, then resets the stored pair.
		if (SyreTix.PendingTransition.enterAnim != 0
				&& SyreTix.PendingTransition.exitAnim != 0) {
			if (android.os.Build.VERSION.SDK_INT > 4) {
				super.overridePendingTransition(
						SyreTix.PendingTransition.enterAnim,
						SyreTix.PendingTransition.exitAnim);
				SyreTix.PendingTransition.reset();
			}
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);

	}
}
