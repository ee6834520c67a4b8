/*
 * Preference screen for automatic weather updates, backed by the default SharedPreferences.
 * onCreate inflates the preference XML and then calls refreshSummaries, which reloads the stored
 * strings and writes them into each preference's summary. Clicking the start or end time opens a
 * 24-hour TimePickerDialog seeded from the stored "H:MM" value, with a listener that is given this
 * activity. Clicking the checkbox starts WeatherUpdateService when the stored flag is true. Each
 * getter re-reads its key on every call and caches the result in the matching field.
 */
package com.example.setting;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.example.service.WeatherUpdateService;
import com.example.welcome.R;

public class AutoUpdateSetting extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	Preference endTimePreference = null;
	private Dialog pickerDialog;
	private String updateInterval;
	private String startTime;
	private String endTime;
	private String lastTime;
	private String retryTimes;
	private String nextTime;
	private ListPreference intervalPreference = null;
	Preference startTimePreference = null;
	private Preference lastTimePreference = null;
    private Preference retryTimesPreference = null;
	private Preference nextTimePreference = null;

	/* 显示更新时间对话框 */
	private void showTimePicker(boolean showStartTimeDlg) {
		if (showStartTimeDlg) {
			// Both parts must parse as integers; with the default "8:00" the split gives
			// ["8","00"], so the picker opens at hour 8, minute 0.
			String[] timeInfo = getStartTime().split(":");
			pickerDialog = new TimePickerDialog(this, new UpdateStartTimeListener(this),
					Integer.parseInt(timeInfo[0]), Integer.parseInt(timeInfo[1]), true);
			pickerDialog.show();
		} else if (!showStartTimeDlg) {
			String[] timeInfo = getEndTime().split(":");
			pickerDialog = new TimePickerDialog(this, new UpdateEndTimeListener(this),
					Integer.parseInt(timeInfo[0]), Integer.parseInt(timeInfo[1]), true);
			pickerDialog.show();
		}
	}

	/**
	 * Must run after addPreferencesFromResource, since findPreference only finds keys declared in
	 * that XML, and a missing key would leave a null preference.
	 */
	void refreshSummaries() {
		/* 读入SharedPreferences中的信息 */
		loadSettings();

		/* 刷新Summary */
		intervalPreference = (ListPreference) findPreference("update_interval");
		// With the default interval "4", the summary reads "当前设置4小时更新一次".
		intervalPreference.setSummary("当前设置" + updateInterval + "小时更新一次");

		startTimePreference = findPreference("update_start_time");
		startTimePreference.setSummary(getStartTime());

		endTimePreference = findPreference("update_end_time");
		endTimePreference.setSummary(getEndTime());

		lastTimePreference = findPreference("update_last_time");
		lastTimePreference.setSummary(getLastTime());
		
        retryTimesPreference = findPreference("update_retry_times");
        retryTimesPreference.setSummary(getRetryTimes());

		// nextTime is not part of loadSettings, so this summary relies on getNextTime reading its
		// own key.
		nextTimePreference = findPreference("update_next_time");
		nextTimePreference.setSummary(getNextTime());

		// Only the interval preference gets this activity as its change listener, so
		// onPreferenceChange sees no other keys.
		intervalPreference.setOnPreferenceChangeListener(this);
	}

	/* 将信息保存到SharedPreferences中 */
	void saveSetting(String key, String value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/* 获取自动更新记录上次更新时间 */
	String getLastTime() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Returns "00:00" when no update has been recorded yet.
		lastTime = sp.getString("update_last_time", "00:00");
		return lastTime;
	}

	/* 获取自动更新记录最近一次自动更新失败次数 */
    String getRetryTimes() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The retry count is stored as a string, with "0" as the default.
        retryTimes = sp.getString("update_retry_times", "0");
        return retryTimes;
    }

	/* 获取自动更新记录下一次更新时间 */
	String getNextTime() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		nextTime = sp.getString("update_next_time", "00:00");
		return nextTime;
	}

	/* 获取自动更新开始时间 */
	String getStartTime() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		startTime = sp.getString("update_start_time", "8:00");
		Log.v("AutoUpdateSettingActivity", "getUpdateStartTime=" + startTime);
		return startTime;
	}

	/* 获取自动更新结束时间 */
	String getEndTime() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		endTime = sp.getString("update_end_time", "22:00");
		Log.v("AutoUpdateSettingActivity", "getUpdateEndTime=" + endTime);
		return endTime;
	}

	/* ListPreference控件获取自动更新时间间隔 */
	String getUpdateInterval() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		updateInterval = sp.getString("update_interval", "4");
		return updateInterval;
	}

	/**
	 * Reads most keys in one pass into the cached fields; update_next_time is left to getNextTime.
	 */
	void loadSettings() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		updateInterval = sp.getString("update_interval", "4");
		startTime = sp.getString("update_start_time", "8:00");
		endTime = sp.getString("update_end_time", "22:00");
		lastTime = sp.getString("update_last_time", "00:00");
        retryTimes = sp.getString("update_retry_times", "0");
	}

	boolean isCheckboxChecked() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to false when the checkbox has never been saved.
		return sp.getBoolean("checkbox_preference", false);
	}


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.v("AutoUpdateSettingActivity", "onCreate");

		addPreferencesFromResource(R.xml.auto_update_setting);
		refreshSummaries();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Log.v("AutoUpdateSettingActivity", "preference is changed");
		// The stored interval still holds the old value while this runs, so the summary is built
		// from newValue instead of from getUpdateInterval.
		if (preference.getKey().equals("update_interval")) {
			Log.v("SystemSetting", "update_interval preference is changed");
			getUpdateInterval();
			intervalPreference.setSummary("当前设置" + newValue + "小时更新一次");
		}
		// Returning true lets the ListPreference persist newValue.
		return true;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		if (preference.getKey().equals("update_interval")) {
			Log.v("AutoUpdateSettingActivity", "onPreferenceTreeClick= update_interval");
		}
		if (preference.getKey().equals("update_start_time")) {
			/* 创建更新开始时间对话框 */
			showTimePicker(true);
		}
		if (preference.getKey().equals("update_end_time")) {
			/* 创建更新结束时间对话框 */
			showTimePicker(false);
		}
		if (preference.getKey().equals("checkbox_preference")) {
			Log.d("AutoUpdateSettingActivity",
					"onPreferenceTreeClick checkbox_preference=" + isCheckboxChecked());
			// Reads the checkbox value back from SharedPreferences rather than from the preference
			// object.
			if (isCheckboxChecked()) {
                WeatherUpdateService.start(this);
            }
		}
		// Passes the click on to the default handling once the cases above have run.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
