/*
 * Sets up process-wide services once, when the application starts. It publishes itself in the
 * static instance and records display metrics through ScreenUtil. It creates a Baidu location
 * client with its listener and options, hands a DatabaseHelper to mContentProvider, configures the
 * universal image loader with a cache directory under the app's own cache, and collects device
 * information. The location listener is built with this application at construction, before
 * onCreate runs, while the client is created and configured inside onCreate. Nothing in this class
 * writes locationResult.
 */
package com.example.welcome;

import android.app.Application;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.example.entertainment.DatabaseHelper;
import com.example.entertainment.DefaultSettings;
import com.example.entertainment.DeviceInfo;
import com.example.entertainment.mContentProvider;
import com.example.util.ScreenUtil;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class DeseApplication extends Application {
	public LocationClient locationClient=null;
	public BDLocationListener locationListener=new BaiduLocationListener(this);
    public static DeseApplication instance = null;
    public String locationResult = null;
    private void initScreenMetrics() {
        WindowManager wm = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        ScreenUtil.init(metric);
    }
    void initImageLoader() {
		 File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
		                "imageloader/Cache");
		 // The path is stored in DefaultSettings before the disc cache is built, so it is recorded
		 // even when LruDiscCache creation fails below.
		 DefaultSettings.imageCacheDir=cacheDir.getPath();
		 Log.i("ImageLoaderConfig", "cacheDir = "+DefaultSettings.imageCacheDir);
		 // 2 * 1024 * 1024 = 2,097,152 bytes of memory cache; disc size limit is 50 * 1024 * 1024
		 // = 52,428,800 bytes and 200 files, kept by the disc cache in cacheDir. LIFO makes the most
		 // recently requested image load first.
		 DiskCache discCache = null;
		 try {
			 discCache = new LruDiscCache(cacheDir, null, new HashCodeFileNameGenerator(), 50 * 1024 * 1024, 200);
		 } catch (IOException e) {
			 // left null: the builder then makes its own cache with the size and count below
		 }
		 // memoryCacheExtraOptions caps decoded images kept in memory at 480 by 800 pixels, and
		 // denyCacheImageMultipleSizesInMemory keeps one decoded size per image. Four loader
		 // threads run at NORM_PRIORITY - 2, that is 5 - 2 = 3, below normal priority.
		 ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(getApplicationContext())
		 .memoryCacheExtraOptions(480, 800)
         .threadPoolSize(4)
         .threadPriority(Thread.NORM_PRIORITY - 2)
         .denyCacheImageMultipleSizesInMemory()
         .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 2 Mb
         .memoryCacheSize(2 * 1024 * 1024)
         .discCacheSize(50 * 1024 * 1024)
         .tasksProcessingOrder(QueueProcessingType.LIFO)
         .discCacheFileCount(200)
         .discCache(discCache)
         .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
         .imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
         .writeDebugLogs()
         .build();
		 ImageLoader.getInstance().init(config);
	}
    void initLocation() {
    	// The client must exist before setLocationOption runs, because that method calls
    	// setLocOption on it; reversing the two calls would throw a NullPointerException.
    	locationClient=new LocationClient(getApplicationContext());
    	locationClient.registerLocationListener(locationListener);
    	setLocationOption();
    }
    void setLocationOption() {
    	LocationClientOption option = new LocationClientOption();
    	// GPS is not opened and Battery_Saving mode is used, and results come back in bd09ll
    	// coordinates with address information attached.
    	option.setOpenGps(false);
    	option.setLocationMode(LocationMode.Battery_Saving);//设置定位模式
    	option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
    	option.setIsNeedAddress(true);//返回的定位结果包含地址信息
    	option.setNeedDeviceDirect(false);//不需要返回手机机头的方向
    	locationClient.setLocOption(option);
    }
    @Override  
    public void onCreate() {  
        super.onCreate();  
        // Set first, so anything reached from the init calls below can already read
        // DeseApplication.instance.
        instance = this; 
       
        initScreenMetrics();
        initLocation();
        mContentProvider.dbHelper = DatabaseHelper.getInstance(this);
        initImageLoader();
        DeviceInfo.collectDeviceInfo(getApplicationContext());
    }  
    
}
