/*
 * Dispatches the activity's UI messages by their what code, mapping each code to one SlideActivity
 * method so callers can trigger activity work by posting a number. Most cases log the case and
 * then call the method. Codes 1 and 101 both end a city download, passing true and false
 * respectively. Unknown codes, including the 90 to 94 location codes, fall to default and are
 * ignored.
 */
package com.example.welcome;

import android.os.Handler;
import android.os.Message;

class SlideMessageHandler extends Handler {
	final SlideActivity activity;

	SlideMessageHandler(SlideActivity activity) {
		this.activity = activity;
	}

	@Override
	 public void handleMessage(Message msg) {

         switch (msg.what) {

             case 0:
                 System.out.println("jdoe handle case 0 CheckSlideUpdate");
                 break;

             //最终的天气数据下载完了
             case 1:
                 System.out.println("jdoe handle case 1 download finish callback ->dofinish update");
                 activity.onCityDownloadFinished(true);
                 break;
             case 2:
                System.out.println("jdoe handle case 2 doBtnUpdate ");
               activity.onRefreshClick();
                 break;
             case 3:
                 System.out.println("jdoe handle case 3 doAfterResum");
               activity.syncPagerPosition();
                 break;
             case 4:
                 System.out.println("jdoe handle case 4 Resum_initView");
                activity.refreshCities();
                 break;
             case 5:
                 System.out.println("jdoe handle case 5 inital_Adapter_resume");
               activity.rebuildPager();
                 break;
             case 6:
                 System.out.println("jdoe handle case 6 isCityRain");
                activity.refreshCurrentPage();
                 break;
             case 7:
                 System.out.println("jdoe handle case 7 NotifyDownload");
               activity.startCityDownload(
                       activity.pendingDownloads);
                 break;
             case 8:
                System.out.println("jdoe handle case 8 setbgintabactivity()");
               activity.refreshWallpaper();
                 break;
             // Codes 12 to 16 skip logging; 9 to 11 have no case and are dropped by default.
             case 12:
                activity.deleteAdImage();
                 break;
             case 13:

                 // Code 13 needs arg1 set to the index and obj set to a String array of at least
                 // two entries. Any other obj fails the cast or the element access and throws
                 // inside handleMessage.
                 int index = msg.arg1;
                 String[] city = (String[]) msg.obj;

                activity.startWeatherDownload(city[0], city[1], index);
                 break;
             case 14:
               // Uses the static currentCityIndex rather than a value carried in the message, so
               // the indicator follows whatever index is current when the message is handled.
               activity.buildCityIndicator(SlideActivity.currentCityIndex, activity.getApplicationContext());
                 break;
             case 15:
               activity.finish();

                 break;
             case 16:
               activity.saveCityIndex();
                 break;
             case 101:
                 System.out.println(
                         "jdoe handle case 101 download finish callback ");
                activity.onCityDownloadFinished(false);
                 break;
             default:
                 break;
         }

     }
    
  }
