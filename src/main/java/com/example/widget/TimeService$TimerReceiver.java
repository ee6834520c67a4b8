package com.example.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.util.DeseLog;

/**
 * Receives time ticks for TimeService and redraws the time through it.
 */
public class TimeService$TimerReceiver extends BroadcastReceiver {
    TimeService$TimerReceiver(TimeService paramTimeService) {
        service = paramTimeService;
    }

    public void onReceive(Context paramContext, Intent paramIntent) {
        DeseLog.log("TimeService", "action : " + paramIntent.getAction(), false, 1);
        // Each tick calls updateTimeViews(true, false), which reaches updateWidgets as (false,
        // true).
        service.updateTimeViews(true, false);
    }

	final TimeService service;
}
