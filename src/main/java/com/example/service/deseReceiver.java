/*
 * Starts a weather update through WeatherUpdateService whenever the system reports a change of
 * time, timezone or date, a finished boot, or a connectivity change. A date change also notifies
 * the main activity and resets the stored "todayPshTime" count to 0. On a connectivity change, the
 * update runs only when UpdateUtil reports a network and CityManagerActivity is not active, and
 * Umeng online config is refreshed separately when DeseUtil reports a network.
 */
package com.example.service;

import SyreTix.UpdateUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.example.util.CommonPrefs;
import com.example.util.DeseUtil;
import com.example.welcome.CityManagerActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Reacts to time, date, timezone, connectivity and boot-completed broadcasts by starting a
 * weather update.
 */
public class deseReceiver extends BroadcastReceiver {

    private final String logTag = "DeseReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(logTag, "onReceive");
        String action = intent.getAction();
        Log.d(logTag, "Action = " + action);
        if (Intent.ACTION_TIME_CHANGED.equals(action)
                || Intent.ACTION_TIMEZONE_CHANGED.equals(action)
                || Intent.ACTION_DATE_CHANGED.equals(action)) {
            startWeatherUpdate(context);
            // action cannot be null here, because one of the equals checks above already matched
            // it.
            if (action.equals(Intent.ACTION_DATE_CHANGED)) {
                WeatherUpdateService.notifyMainActivity(context);
                // commit writes the reset synchronously, before the receiver returns.
                CommonPrefs.getEditor(context).putInt("todayPshTime", 0).commit();
            }
        }
        // This is a separate if rather than else-if, but a time action never equals the
        // connectivity action, so at most one branch does work.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // 网络状态变化
            if (UpdateUtil.isNetworkAvailable(context) && !CityManagerActivity.isActive) {
                startWeatherUpdate(context);
            }
            // The two network checks come from different helpers and are evaluated independently,
            // so the config refresh can run even when the update was skipped.
            if (DeseUtil.isNetworkAvailable(context)) {
                MobclickAgent.updateOnlineConfig(context);
                Log.w(logTag, "updateOnlineConfig");
            }
        } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            // 系统重启
            startWeatherUpdate(context);
        }
    }

    private void startWeatherUpdate(Context context) {
        Log.d(logTag, "startWeatherUpdateService");
        WeatherUpdateService.start(context);
    }
}
