package com.example.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.example.util.DeseLog;

/**
 * 提供一个服务用来更新所有的组件
 */
public class AbstractWidget$UpdateImmediatelyService extends Service {
	public IBinder onBind(Intent paramIntent) {
		return null;
	}
	
	/**
	 * Calls getCityIndex first because the next line reads the static cityIndex it sets.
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
	   * The update runs synchronously on the main thread, then the service stops itself; each
	   * start does one pass.
	   */
	  public void onStart(Intent paramIntent, int paramInt)
	  {
	    DeseLog.log("UpdateImmediatelyService", "UpdateImmediatelyService onStart", false, 1);
	    updateWidgetsNow();
	    stopSelf();
	    super.onStart(paramIntent, paramInt);
	  }
	
}
