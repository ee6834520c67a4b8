/*
 * Keeps home screen widgets up to date from a long-running service. When started, it registers a
 * receiver for the minute tick broadcast plus a Widget4_1 and a Widget4_2 instance for screen-on,
 * then refreshes both time and weather. Each later tick refreshes only the time. The static
 * receiver field doubles as the registration flag, and onDestroy unregisters everything and starts
 * the service again.
 */
package com.example.widget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.example.util.DeseLog;

public class TimeService extends Service {
    /**
     * Null means nothing is registered; registerTimerReceiver registers only while it is null, and
     * onDestroy sets it back to null.
     */
    private static TimerReceiver timerReceiver;
    // 亮屏广播也只发给代码注册的接收者：两种组件在此注册，亮屏时各自刷新
    private static AbstractWidget[] screenOnReceivers;

    public IBinder onBind(Intent intent) {
        return null;
    }

    private void registerTimerReceiver() {
        DeseLog.log("TimeService", "registReceiver", false, 1);
        IntentFilter filter = new IntentFilter();
        // ACTION_TIME_TICK is sent once a minute and reaches only receivers registered in code,
        // which is why it is registered here.
        filter.addAction(Intent.ACTION_TIME_TICK);
        if (timerReceiver == null) {
            timerReceiver = new TimerReceiver(this);
            registerReceiver(timerReceiver, filter);
            screenOnReceivers = new AbstractWidget[] {new Widget4_1(), new Widget4_2()};
            for (AbstractWidget widget : screenOnReceivers) {
                registerReceiver(widget, new IntentFilter(Intent.ACTION_SCREEN_ON));
            }
        }
    }
	
	/**
	 * Takes time first and weather second, while updateWidgets takes weather before time, so the
	 * two flags are passed in swapped order to match.
	 */
	final void updateTimeViews(boolean updateTime, boolean updateWeather) {

        DeseLog.log("TimeService", "updateTimeViews", false, 1);
        new WidgetUpdater().updateWidgets(this, updateWeather, updateTime, AbstractWidget.getCityIndex(this));

    }
	
	public void onCreate() {

        DeseLog.log("TimeService", "onCreate", false, 1);
        super.onCreate();
    }

    public void onDestroy() {
        DeseLog.log("TimeService", "onDestroy", false, 1);
        try {
            if (timerReceiver != null) {
                unregisterReceiver(timerReceiver);
                timerReceiver = null;
                // The widget receivers are unregistered only together with the timer receiver,
                // because they were registered in the same block.
                for (AbstractWidget widget : screenOnReceivers) {
                    unregisterReceiver(widget);
                }
            }
            super.onDestroy();
            // 被销毁后重新启动自身
            Intent intent = new Intent();
            intent.setClass(this, TimeService.class);
            startService(intent);
        } catch (IllegalArgumentException e) {
            DeseLog.log("TimeService", "onDestroy fail", false, 1);
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {

        DeseLog.log("TimeService", "onStartCommand time service start success", false, 1);
        registerTimerReceiver();
        updateTimeViews(true, true);
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after killing it; every start also
        // repeats a full time and weather refresh.
        return START_STICKY;
    }

    public static class TimerReceiver extends BroadcastReceiver {
        TimerReceiver(TimeService timeService) {
            service = timeService;
        }

        public void onReceive(Context context, Intent intent) {
            DeseLog.log("TimeService", "action : " + intent.getAction(), false, 1);
            // A tick updates the time views only; weather is refreshed through the other update
            // paths.
            service.updateTimeViews(true, false);
        }

        final TimeService service;
    }
}
