/*
 * Base provider for two home screen widget types, which subclasses identify by returning "4_1" or
 * "4_2". Each type's in-use flag is kept in the "setWidgetInUse" preferences. onEnabled sets the
 * flag, and onDisabled clears it, then stops TimeService once neither type is in use. Updates
 * either redraw through WidgetUpdater or start UpdateImmediatelyService, which refreshes every
 * widget for the stored city index and then stops itself.
 */
package com.example.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.example.cache.WeatherDao;
import com.example.util.DeseLog;

public abstract class AbstractWidget extends AppWidgetProvider {


    /**
     * Holds the last city index read by getCityIndex; UpdateImmediatelyService reads it right
     * after refreshing it.
     */
    static int cityIndex;
    /**
     * Shared by all instances, and reassigned by every isWidgetInUse and setWidgetInUse call to
     * the same preferences file.
     */
    public static SharedPreferences prefs;
    public static String widget4_1InUseKey = "Widget4_1isInuse";
    public static String widget4_2InUseKey = "Widget4_2isInuse";


    protected abstract String getWidgetType();

    /**
     * Reads the index from WeatherDao, stores it in the static cityIndex as a side effect, and
     * returns it.
     */
    public static int getCityIndex(Context context) {

        cityIndex = WeatherDao.getCityIndex(context);
        DeseLog.log("Widget", "GetCityIndex=" + cityIndex, false, 1);
        return cityIndex;
    }

    /**
     * Only "4_1" and "4_2" are recognised; any other type returns false, and a null type throws on
     * equals.
     */
    public static boolean isWidgetInUse(Context context, String widgetType) {
        boolean isInuse = false;
        prefs = context.getSharedPreferences("setWidgetInUse", Context.MODE_PRIVATE);
        if (widgetType.equals("4_1")) {

            // A key never written counts as not in use: only onEnabled marks a type in use.
            isInuse = prefs.getBoolean(widget4_1InUseKey, false);
            DeseLog.log("AbstractWidget", "getWidgetInuse=" + widgetType + "is in use?=" + isInuse, false, 1);
        }


        if (widgetType.equals("4_2")) {

            isInuse = prefs.getBoolean(widget4_2InUseKey, false);
            DeseLog.log("AbstractWidget", "getWidgetInuse=" + widgetType + "is in use?=" + isInuse, false, 1);
        }

        return isInuse;


    }

    /**
     * Writes with commit, which saves synchronously, so the isWidgetInUse checks made right after
     * in onDisabled see the new value; an unknown type writes nothing.
     */
    void setWidgetInUse(Context context, String widgetType, boolean isInUse) {

        DeseLog.log("AbstractWidget", "setWidgetInUse,getWidgetType is set to use?" + widgetType + ",is" + isInUse, false, 1);
        prefs = context.getSharedPreferences("setWidgetInUse", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if (widgetType.equals("4_1")) {

            editor.putBoolean(widget4_1InUseKey, isInUse);
            editor.commit();
        }

        if (widgetType.equals("4_2")) {
            editor.putBoolean(widget4_2InUseKey, isInUse);
            editor.commit();
        }


    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        DeseLog.log("AbstractWidget", "onDeleted" + getWidgetType(), false, 1);

    }

    @Override
    public void onDisabled(Context context) {

        super.onDisabled(context);

        DeseLog.log("AbstractWidget", "onDisabled getWidgetType=" + getWidgetType(), false, 1);
        setWidgetInUse(context, getWidgetType(), false);
        // TimeService serves both types, so it stops only when this type has just been cleared and
        // the other is also unused. For example, removing the last 4_1 widget while a 4_2 widget
        // remains keeps the service running.
        if (!isWidgetInUse(context, "4_1") && !isWidgetInUse(context, "4_2")) {

            // 所有组件都不再使用时停止时间服务
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(context, TimeService.class);

            context.stopService(serviceIntent);

        }

    }

    @Override
    public void onEnabled(Context context) {
        DeseLog.log("AbstractWidget", "onEnabled  getWidgetType=" + getWidgetType(), false, 1);
        // Setting the flag here is what lets onReceive act for this type; until then its
        // broadcasts are ignored.
        setWidgetInUse(context, getWidgetType(), true);


        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) return;
        // The base class first dispatches the standard widget actions, such as update, enable and
        // disable, to the matching callbacks.
        super.onReceive(context, intent);


        String action = intent.getAction();

        DeseLog.log("AbstractWidget", "AbstracWidget onReceive ,getAction==" + action, false, 1);
        DeseLog.log("AbstractWidget", "AbstracWidget onReceive getWidgetType=" + getWidgetType(), false, 1);
        // Broadcasts are skipped entirely for a type whose in-use flag is not set.
        if (isWidgetInUse(context, getWidgetType()) == true) {
            // Screen and boot events only redraw the widget; the split string still forms the full
            // SCREEN_ON action name.
            if (action.equals("android.intent.action.USER_PRESENT") || action.equals
                    ("android.intent.action" +
                            ".SCREEN_ON") || action.equals("android.intent.action.BOOT_COMPLETED")) {
                new WidgetUpdater().updateWidgetByType(context, getWidgetType());
            }

            // The app's own weather update action and clock, date or timezone changes start the
            // one-shot service, which refreshes both weather and time on every widget.
            if (action.equals("com.example.welcome.updateweather") || action.equals
                    (Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_DATE_CHANGED) || action
                    .equals(Intent.ACTION_TIMEZONE_CHANGED)) {

                context.startService(new Intent(context, UpdateImmediatelyService.class));
            }
        }//End of isWidgetInUse()


    }


    @Override
    public void onUpdate(Context context, AppWidgetManager awmgr, int[] appWidgetIds) {
        // 开启服务更新最新的天气
        context.startService(new Intent(context, UpdateImmediatelyService.class));
        // Redraws this type straight away rather than waiting for the service to finish.
        new WidgetUpdater().updateWidgetByType(context, getWidgetType());
        DeseLog.log("AbstractWidget", "onUpdate", false, 1);
        super.onUpdate(context, awmgr, appWidgetIds);
    }

    /**
     * 提供一个服务用来更新所有的组件
     */
    public static class UpdateImmediatelyService extends Service {
        public IBinder onBind(Intent intent) {
            return null;
        }

        /**
         * getCityIndex must run first because it is what refreshes the static cityIndex read on
         * the next line. The two true flags request both a weather and a time update.
         */
        protected void updateWidgetsNow()
        {
            AbstractWidget.getCityIndex(this);
            new WidgetUpdater().updateWidgets(this, true, true, AbstractWidget.cityIndex);
        }

        public void onCreate()
        {
            super.onCreate();
            DeseLog.log("UpdateImmediatelyService", "UpdateImmediatelyService onCreate", false, 1);
        }

        public void onDestroy()
        {
            Log.v("UpdateImmediatelyService", "onDestroy");
            super.onDestroy();
        }

        /**
         * Runs one refresh per start, then calls stopSelf, so the service does not keep running
         * between requests.
         */
        public void onStart(Intent intent, int startId)
        {
            DeseLog.log("UpdateImmediatelyService", "UpdateImmediatelyService onStart", false, 1);
            updateWidgetsNow();
            stopSelf();
            super.onStart(intent, startId);
        }

    }
}
