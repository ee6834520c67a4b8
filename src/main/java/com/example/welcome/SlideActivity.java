/*
 * Runs the main weather screen from the static lists, which pages and callbacks read by city
 * index. onCreate reads the saved index, the city list and its cached weather, then picks the
 * background and builds the pager. After a download or a city change, the lists are reloaded the
 * same way before pages are laid out again. Downloads run as SyreTix tasks whose callbacks reload
 * and re-lay, while numbered messages to mainHandler and uiHandler carry the steps in between.
 * With no saved city, onCreate posts message 90; a city found by location is saved in
 * onBaiduLocationResult and picked up by refreshCities through onLocationSuccess.
 */
package com.example.welcome;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.example.b.BackgroundImages;
import com.example.b.SkinEffects;
import com.example.cache.CityDatabase;
import com.example.cache.WeatherDao;
import com.example.cache.WeatherDatabaseHelper;
import com.example.newduanzi.Mysurface;
import com.example.setting.SettingActivity;
import com.example.util.GlobalVar;
import com.example.util.ScreenUtil;
import com.example.weather.AqiInfo;
import com.example.weather.CityWeather;
import com.example.weather.WeatherInfo;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Main weather screen, tab ONE of TabSelectorActivity: one SlideFragment page per saved city,
 * the city name as title, a page indicator, refresh, share and city-manager buttons, the weather
 * background (the skin in use on a GL layer, the effects of Mysurface above it) and the first-run
 * location. The static lists always hold cityCount entries, null where a city has no data.
 */
public class SlideActivity extends FragmentActivity implements View.OnClickListener {
	private final String tag = "SlideActivity";

	/**
	 * Read by other classes through static access, as PageRefreshCallback does. loadCityList and
	 * loadWeatherData replace these lists with new ones instead of editing them in place, so a
	 * reader holding an old list keeps a consistent one.
	 */
	public static List<String> cityNames = new ArrayList<String>();
	public static int cityCount = 0;
	/**
	 * Index into cityNames of the city shown. loadCityList clamps it to cityCount - 1, and
	 * saveCityIndex writes it to CITY_INDEX so the next onCreate starts there.
	 */
	public static int currentCityIndex = 0;
	public static List<CityWeather> forecastInfos = new ArrayList<CityWeather>();
	public static List<WeatherInfo> weatherInfos = new ArrayList<WeatherInfo>();
	public static List<AqiInfo> aqiInfos = new ArrayList<AqiInfo>();
	/**
	 * Resource id last applied by refreshWallpaper. The system wallpaper is set again only when a
	 * newly chosen id differs from this one.
	 */
	public static int backgroundResId = 0;

	Handler mainHandler = new SlideMessageHandler(this);
	Handler uiHandler = new SlideNetworkHandler(this);
	/**
	 * Pages by city index. rebuildPager empties the map, so getPagerFragment returns null for a
	 * page until it is put back.
	 */
	HashMap<Integer, SlideFragment> fragmentMap = new HashMap<Integer, SlideFragment>();
	boolean needsReload = false;
	boolean viewRebuilt = false;
	boolean pagerReady = false;
	boolean refreshRequested = false;
	/**
	 * Set to cityCount - 1 by refreshCities when a city was added.
	 */
	int pendingDownloads = 0;
	Mysurface surfaceView;
	UMSocialService socialService;
	Toast toast;

	private ViewPager viewPager;
	private TextView titleText;
	private View refreshButton;
	private LinearLayout indicatorLayout;
	private GLSurfaceView backgroundView;
	private BackgroundRenderer renderer;
	private String backgroundPath = null;
	// the effects surface goes while the screen is away, and its figures stay paused until set again
	private boolean effectsStopped = false;
	private SyreTix.DownloadTask refreshTask;
	private SyreTix.DownloadAqiTask weatherTask;
	private SlideUpdateReceiver updateReceiver;
	private Dialog locatingDialog;
	private Dialog successDialog;
	private int locationTimes = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.slide_main);
		titleText = (TextView) findViewById(R.id.slide_title);
		indicatorLayout = (LinearLayout) findViewById(R.id.slide_indicator);
		refreshButton = findViewById(R.id.slide_refresh_btn);
		refreshButton.setOnClickListener(this);
		findViewById(R.id.slide_city_btn).setOnClickListener(this);
		findViewById(R.id.slide_share_btn).setOnClickListener(new SlideShareClickListener(this));

		backgroundView = (GLSurfaceView) findViewById(R.id.slide_background);
		renderer = new BackgroundRenderer(this);
		backgroundView.setPreserveEGLContextOnPause(true);
		backgroundView.setRenderer(renderer);
		surfaceView = (Mysurface) findViewById(R.id.slide_surface);
		surfaceView.setZOrderMediaOverlay(true);
		surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);

		viewPager = (ViewPager) findViewById(R.id.slide_pager);
		viewPager.setOnPageChangeListener(new SlidePageChangeListener(this));
		viewPager.setOnTouchListener(new SlideTouchListener(this));

		// The saved index is read before loadCityList so that a value past the end of a shorter
		// list is clamped there. The lists must then be loaded before refreshWallpaper and
		// rebuildPager, which read them.
		currentCityIndex = WeatherDao.getCityIndex(this);
		loadCityList();
		loadWeatherData();
		refreshWallpaper();
		rebuildPager();
		updateCityNameTitle();
		buildCityIndicator(currentCityIndex, this);

		updateReceiver = new SlideUpdateReceiver(this);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(updateReceiver, new IntentFilter("NOTIFY_MAIN_UPDATE_FROM_WeatherUpdateService"));

		// 首次运行没有城市时自动定位
		if (cityCount == 0) {
			uiHandler.sendEmptyMessageDelayed(90, 500);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The GL view is resumed and paused with the activity. With setPreserveEGLContextOnPause,
		// the uploaded background can survive the pause.
		backgroundView.onResume();
		mainHandler.sendEmptyMessage(4);
		mainHandler.sendEmptyMessage(8);
	}

	@Override
	protected void onPause() {
		backgroundView.onPause();
		// Makes the next refreshWallpaper hand the skin's effect switches to surfaceView again,
		// even when the picture has not changed.
		effectsStopped = true;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		// Drops the delayed location messages (92, 93 and 94) and any others, so none runs after
		// the activity is gone.
		mainHandler.removeCallbacksAndMessages(null);
		uiHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.slide_refresh_btn) {
			// A tap does nothing with no city or while any download is running. refreshRequested
			// is set only on this path, just before onRefreshClick.
			if (cityCount > 0 && !isDownloading()) {
				refreshRequested = true;
				onRefreshClick();
			}
		} else if (v.getId() == R.id.slide_city_btn) {
			SyreTix.PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
			startActivity(new Intent(this, CityManagerActivity.class));
		}
	}

	// ################################ 城市与天气数据 ################################

	void loadCityList() {
		// names must hold at least cityCount entries; only the first cityCount are copied. Clamp
		// example: with cityCount 3 and a saved index of 5 the index becomes 2, and with no city
		// it becomes 0.
		cityCount = SyreTix.CityCatalog.getCityCount(this);
		String[] names = SyreTix.CityCatalog.getCityNames(this);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < cityCount; i++) {
			list.add(names[i]);
		}
		cityNames = list;
		if (currentCityIndex >= cityCount) {
			currentCityIndex = cityCount > 0 ? cityCount - 1 : 0;
		}
	}

	void loadWeatherData() {
		// Builds three new lists side by side in cityNames order, so index i of each list belongs
		// to cityNames.get(i). It must run after loadCityList, because it reads that method's
		// cityCount and names.
		List<CityWeather> forecasts = new ArrayList<CityWeather>();
		List<WeatherInfo> weathers = new ArrayList<WeatherInfo>();
		List<AqiInfo> aqis = new ArrayList<AqiInfo>();
		for (int i = 0; i < cityCount; i++) {
			forecasts.add(WeatherDao.getWeather(cityNames.get(i), this));
			weathers.add(WeatherDao.getSsWeather(cityNames.get(i), this));
			aqis.add(WeatherDao.getAqi(cityNames.get(i), this));
		}
		forecastInfos = forecasts;
		weatherInfos = weathers;
		aqiInfos = aqis;
	}

	/**
	 * Re-reads the cities (the city manager may have added or deleted some); a changed list
	 * rebuilds the pager, and an added city is shown and downloaded.
	 */
	void refreshCities() {
		// List.equals compares element by element, so a reordered list also counts as a change.
		// The old reference stays valid because loadCityList assigns a new list rather than
		// clearing this one.
		List<String> oldNames = cityNames;
		loadCityList();
		loadWeatherData();
		if (!cityNames.equals(oldNames)) {
			mainHandler.sendEmptyMessage(5);
			// Only growth starts downloads. For example, going from two cities to three gives
			// pendingDownloads 2 and message 7, while a deletion only rebuilds.
			if (cityCount > oldNames.size()) {
				pendingDownloads = cityCount - 1;
				mainHandler.sendEmptyMessage(7);
			}
			updateCityNameTitle();
			mainHandler.sendEmptyMessage(16);
			mainHandler.sendEmptyMessage(14);
			mainHandler.sendEmptyMessage(8);
		}
	}

	void saveCityIndex() {
		SQLiteDatabase db = new WeatherDatabaseHelper(this, GlobalVar.forecastDbName, GlobalVar.forecastDbVersion).getWritableDatabase();
		// The statement has no WHERE clause, so every row of CITY_INDEX gets the index.
		db.execSQL("UPDATE CITY_INDEX SET city_index = ?", new Object[] { currentCityIndex });
		db.close();
	}

	// ################################ 页面 ################################

	void rebuildPager() {
		// The map is emptied first, so getPagerFragment cannot return a page of the old adapter.
		fragmentMap.clear();
		needsReload = true;
		pagerReady = true;
		viewPager.setAdapter(new SlidePagerAdapter(this, getSupportFragmentManager()));
	}

	void syncPagerPosition() {
		// With no city there is no item to select, and an unchanged position is left alone so the
		// pager does not select it again.
		if (cityCount > 0 && viewPager.getCurrentItem() != currentCityIndex) {
			viewPager.setCurrentItem(currentCityIndex);
		}
	}

	SlideFragment getPagerFragment(int index) {
		return fragmentMap.get(index);
	}

	void layoutFragment(ViewGroup rootView, int index, SlideFragment fragment) {
		// Skips a page whose view is not built yet, an index at or past cityCount, or a city with
		// no live weather. The three view-builder updates run before the click views are found and
		// their listeners set.
		if (rootView == null || index >= cityCount || weatherInfos.get(index) == null) {
			return;
		}
		fragment.viewBuilder.updateCurrentWeather(rootView, index, getResources());
		fragment.viewBuilder.updateFutureWeather(rootView, index, getResources());
		fragment.viewBuilder.updateAirQuality(rootView, index);
		fragment.initClickViews(rootView);
		fragment.setClickListeners();
	}

	void updateCityNameTitle() {
		if (cityCount == 0) {
			titleText.setText(R.string.slide_no_city);
		} else {
			// Relies on currentCityIndex < cityCount, which loadCityList ensures whenever there is
			// a city.
			titleText.setText(cityNames.get(currentCityIndex));
		}
	}

	void buildCityIndicator(int current, Context context) {
		// The dots are rebuilt from scratch each time, one per city with the one at current
		// focused. For example, three cities with current 1 give normal, focused, normal.
		indicatorLayout.removeAllViews();
		for (int i = 0; i < cityCount; i++) {
			ImageView dot = new ImageView(context);
			dot.setImageResource(i == current ? R.drawable.slide_indicator_focused : R.drawable.slide_indicator_normal);
			dot.setPadding(ScreenUtil.Dp2Px(3), 0, ScreenUtil.Dp2Px(3), 0);
			indicatorLayout.addView(dot);
		}
	}

	/**
	 * The youyuan ad image of the live pages is taken away once the channel no longer shows it.
	 */
	void deleteAdImage() {
		for (SlideFragment fragment : fragmentMap.values()) {
			if (fragment.rootView != null && !ChannelConfig.yyuanEnabled) {
				fragment.rootView.findViewById(R.id.youyuan).setVisibility(View.GONE);
			}
		}
	}

	// ################################ 下载 ################################

	/**
	 * Downloads the current city's weather; the refresh button spins until SlideRefreshCallback.
	 */
	void onRefreshClick() {
		if (cityCount == 0 || isDownloading()) {
			return;
		}
		// The task receives the city's first id followed by its name. The spin started here ends
		// in stopRefreshAnimation.
		String cityName = cityNames.get(currentCityIndex);
		String[] ids = WeatherDao.getCityIdsByCity(cityName, this);
		refreshButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_anim));
		refreshTask = new SyreTix.DownloadTask(this);
		refreshTask.setListener(new SlideRefreshCallback(this));
		refreshTask.execute(ids[0], cityName);
	}

	/**
	 * A download of this screen or of the update service is running (the tasks share one flag and
	 * the later one would end without a callback).
	 */
	boolean isDownloading() {
		// A task counts as busy in both PENDING and RUNNING, and a null task counts as idle.
		return SyreTix.DownloadTask.downloading || (refreshTask != null && refreshTask.getStatus() != AsyncTask.Status.FINISHED)
				|| (weatherTask != null && weatherTask.getStatus() != AsyncTask.Status.FINISHED);
	}

	void stopRefreshAnimation() {
		refreshButton.clearAnimation();
	}

	/**
	 * After the current city's download: new data reloads the lists and rebuilds the pages; in
	 * both cases the live weather and air quality of the city are fetched next (message 13).
	 */
	void onCityDownloadFinished(boolean reload) {
		// When reload is false, nothing is reloaded and only the follow-up fetch is sent.
		if (reload) {
			loadCityList();
			loadWeatherData();
			viewRebuilt = true;
			viewPager.getAdapter().notifyDataSetChanged();
		}
		if (cityCount > 0) {
			String cityName = cityNames.get(currentCityIndex);
			// arg1 carries the city index; obj carries the first city id and the name, in the
			// order onRefreshClick passes them to its task.
			mainHandler.obtainMessage(13, currentCityIndex, 0,
					new String[] { WeatherDao.getCityIdsByCity(cityName, this)[0], cityName }).sendToTarget();
		}
	}

	void startWeatherDownload(String cityId, String cityName, int index) {
		// While another download is running the request is dropped, not queued. When the task
		// finishes, its PageRefreshCallback reloads the lists and re-lays the pages near the
		// current one.
		if (!isDownloading()) {
			weatherTask = new SyreTix.DownloadAqiTask(this, index);
			weatherTask.setListener(new PageRefreshCallback(this));
			weatherTask.execute(cityId, cityName);
		}
	}

	/**
	 * Shows the city at the given index and downloads its weather.
	 */
	void startCityDownload(int index) {
		// Order matters: the index is set and saved before the pager, title and download read it.
		currentCityIndex = index;
		saveCityIndex();
		syncPagerPosition();
		updateCityNameTitle();
		onRefreshClick();
	}

	// ################################ 背景与动画 ################################

	private String currentCondition() {
		// Returns the empty string when there is no city or no live weather, and weatherKind maps
		// that to fine.
		if (cityCount == 0 || weatherInfos.get(currentCityIndex) == null) {
			return "";
		}
		String condition = weatherInfos.get(currentCityIndex).weather;
		return condition == null ? "" : condition;
	}

	/**
	 * Weather kind as named by the SkinBagImg columns.
	 */
	static String weatherKind(String condition) {
		// The checks run in this order and the first match wins: "雨夹雪" is snow, "雷阵雨" overcast,
		// "多云" cloudy, and "晴" or "" fine.
		if (condition.contains("雪")) {
			return "snow";
		}
		if (condition.contains("雾") || condition.contains("霾") || condition.contains("沙") || condition.contains("尘")) {
			return "haze";
		}
		if (condition.contains("雨") || condition.contains("阴")) {
			return "overcast";
		}
		if (condition.contains("云")) {
			return "cloudy";
		}
		return "fine";
	}

	/**
	 * Name of the com.example.b.BackgroundImages picture for the weather kind and hour.
	 */
	static String backgroundName(String kind, int hour) {
		// Night runs from 18:00 to 05:59 and only tells fine apart from the rest; by day, snow and
		// haze use the overcast pictures. Traces: (fine, 20) gives bg_night2; (snow, 7) gives
		// bg_overcast_morning1; (cloudy, 7) gives bg_cloudy_day_morning1; (fine, 10) gives
		// bg_fine_day2; (cloudy, 14) gives bg_cloudy_day4; (haze, 11) gives bg_overcast_day3.
		if (hour < 6 || hour >= 18) {
			return kind.equals("fine") ? "bg_night2" : "bg_night3";
		}
		if (!kind.equals("fine") && !kind.equals("cloudy")) {
			kind = "overcast";
		}
		if (hour < 9) {
			return kind.equals("overcast") ? "bg_overcast_morning1" : "bg_" + kind + "_day_morning1";
		}
		if (kind.equals("fine")) {
			return "bg_fine_day2";
		}
		return "bg_" + kind + (hour < 13 ? "_day3" : "_day4");
	}

	/**
	 * Picture of the skin in use (SkinBagSeries.usestate = 1, else the built-in "old") for this
	 * weather kind and hour; its effect switches go into state for Mysurface.applySettings.
	 */
	private String findSkinImage(String kind, int hour, SkinEffects state) {
		SQLiteDatabase db = new WeatherDatabaseHelper(this, "SkinBag.db", 2).getReadableDatabase();
		// Without a row marked in use, the built-in series "old" is searched.
		String series = "old";
		Cursor cursor = db.query("SkinBagSeries", new String[] { "series" }, "usestate = ?", new String[] { "1" }, null, null, null);
		if (cursor.moveToFirst()) {
			series = cursor.getString(0);
		}
		cursor.close();
		// Uses the same hour bands as backgroundName: night, morning before 9, and day otherwise.
		String time = (hour < 6 || hour >= 18) ? "night = 1" : (hour < 9 ? "morning = 1" : "morning = 0 and night = 0");
		// kind goes into the SQL as a column name, so it must be one of the names weatherKind
		// returns. Only the first matching row is used.
		cursor = db.query("SkinBagImg", null, "series = ? and " + kind + " = 1 and " + time, new String[] { series }, null, null, null);
		String path = null;
		if (cursor.moveToFirst()) {
			path = cursor.getString(cursor.getColumnIndex("savepath")) + File.separator + cursor.getString(cursor.getColumnIndex("imagename"));
			// The switches are written only when a row matched, so a second, fallback query can
			// still set them.
			state.setBirdFly(cursor.getInt(cursor.getColumnIndex("birdfly")) == 1);
			state.setAirship(cursor.getInt(cursor.getColumnIndex("airship")) == 1);
			state.setFireball(cursor.getInt(cursor.getColumnIndex("fireball")) == 1);
			state.setSpriteFly(cursor.getInt(cursor.getColumnIndex("spritefly")) == 1);
			state.setRainbow(cursor.getInt(cursor.getColumnIndex("rainbow")) == 1);
		}
		cursor.close();
		db.close();
		return path;
	}

	/**
	 * Chooses backgroundResId by the current city's weather and the time, shows it behind the tab
	 * activity (and as the system wallpaper when the setting is on), and puts the matching skin
	 * picture on the GL layer.
	 */
	void refreshWallpaper() {
		String kind = weatherKind(currentCondition());
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		BackgroundImages images = new BackgroundImages();
		// getNames and getIds are parallel lists: the picture's name is looked up by position, and
		// its id is taken from the same position.
		int resId = (Integer) images.getIds().get(images.getNames().indexOf(backgroundName(kind, hour)));
		getWindow().setBackgroundDrawableResource(resId);
		// The parent, the tab activity, gets the same background as this window.
		if (getParent() != null) {
			getParent().getWindow().setBackgroundDrawableResource(resId);
		}
		// Comparing with the static backgroundResId keeps the system wallpaper from being reset on
		// every call. A failed set is only logged.
		if (resId != backgroundResId) {
			backgroundResId = resId;
			if (getSharedPreferences("SharePlatform", MODE_PRIVATE).getBoolean("wallpaper_switcher", false)) {
				try {
					WallpaperManager.getInstance(this).setResource(backgroundResId);
				} catch (IOException e) {
					Log.e(tag, "setWallpaper error");
				}
			}
		}
		SkinEffects state = new SkinEffects();
		String path = findSkinImage(kind, hour, state);
		if (path == null) {
			// a skin without snow or haze pictures shows its overcast one, as the backgrounds do
			path = String.valueOf(findSkinImage("overcast", hour, state));
		}
		if (!path.equals(backgroundPath)) {
			// The first picture is uploaded when the surface is created, a new one on the next frame.
			renderer.setBackground(path, backgroundPath != null);
			backgroundPath = path;
			effectsStopped = true;
		}
		// Effects are re-applied only after a pause or a picture change; in between, calls leave
		// the running figures alone.
		if (effectsStopped) {
			effectsStopped = false;
			surfaceView.applySettings(state);
		}
	}

	static int rainLevel(String condition) {
		// Strongest first: "大暴雨" gives 4 rather than 3, "雷阵雨" gives 2, "小雨" 1 and "晴" 0. Thunder
		// with no rain word still gives 2.
		if (condition.contains("暴雨")) {
			return 4;
		}
		if (condition.contains("大雨")) {
			return 3;
		}
		if (condition.contains("中雨") || condition.contains("雷")) {
			return 2;
		}
		return condition.contains("雨") ? 1 : 0;
	}

	/**
	 * Rain (and lightning for thunder) of the current city on the effects layer.
	 */
	void refreshCurrentPage() {
		if (cityCount == 0) {
			return;
		}
		String condition = currentCondition();
		// Called before the rain check, so the city count and position are set even when it is
		// dry.
		surfaceView.setCityNum(cityCount, currentCityIndex);
		if (rainLevel(condition) > 0) {
			surfaceView.setRainLevel(rainLevel(condition));
			// Lightning runs only when the condition contains thunder, and only inside the rain
			// branch.
			surfaceView.setLightningPaused(!condition.contains("雷"));
			surfaceView.setRainPaused(false);
		} else {
			surfaceView.setLightningPaused(true);
			surfaceView.setRainPaused(true);
		}
	}

	// ################################ 分享 ################################

	void shareWeather() {
		// Stays empty when the city has no live weather. Otherwise, for example, "小雨", "18", "东北风"
		// and "3级" make "<city>：小雨，18℃，东北风3级。" followed by the sign-off.
		String text = "";
		if (cityCount > 0 && weatherInfos.get(currentCityIndex) != null) {
			WeatherInfo info = weatherInfos.get(currentCityIndex);
			text = cityNames.get(currentCityIndex) + "：" + info.weather + "，" + info.temperature + "℃，"
					+ info.windDirection + info.windSpeed + "。——来自嘚色天气";
		}
		// The text is set on the social service first, and both WeChat listeners also receive it
		// directly.
		socialService = UMServiceFactory.getUMSocialService("com.deseweather.share", RequestType.SOCIAL);
		socialService.setShareContent(text);
		View view = LayoutInflater.from(this).inflate(R.layout.sns_layout, null);
		PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.findViewById(R.id.tv_sina).setOnClickListener(new SinaShareClickListener(this, window));
		view.findViewById(R.id.tv_tencent).setOnClickListener(new TencentShareClickListener(this, window));
		view.findViewById(R.id.tv_weixin).setOnClickListener(new WeChatFriendShareListener(this, window, this, text));
		view.findViewById(R.id.tv_weixin_fri).setOnClickListener(new WeChatMomentsShareListener(this, window, this, text));
		SettingActivity.showPopupWindow(this, window);
	}

	// ################################ 首次运行定位 ################################

	private LocationClient locationClient() {
		// A single LocationClient owned by the application and used by every call here; its latest
		// result is read from the application's locationResult.
		return ((DeseApplication) getApplication()).locationClient;
	}

	void startBaiduLocation() {
		locationTimes = 0;
		// requestLocation is sent only once start has taken effect. Message 92 is removed before
		// it is posted again, so at most one is pending, due 2 s later.
		locationClient().start();
		if (locationClient().isStarted()) {
			locationClient().requestLocation();
		}
		uiHandler.removeMessages(92);
		uiHandler.sendEmptyMessageDelayed(92, 2000);
	}

	void showLocatingDialog() {
		View view = View.inflate(this, R.layout.pop_firstrun_auto_location, null);
		locatingDialog = new Dialog(this, R.style.myDialogTheme);
		locatingDialog.setContentView(view);
		locatingDialog.getWindow().getAttributes().width = ScreenUtil.Dp2Px(210);
		CityMnagerAddCityActivity.startLocatingAnimation((ImageView) view.findViewById(R.id.locating_icon),
				(ImageView) view.findViewById(R.id.iv_location_big), (ImageView) view.findViewById(R.id.iv_location_small));
		view.findViewById(R.id.pop_cancle).setOnClickListener(new SlideLocatingCancelListener(this));
		locatingDialog.setCanceledOnTouchOutside(false);
		locatingDialog.show();
	}

	void stopBaiduLocation() {
		locationClient().stop();
		locationTimes = 0;
		uiHandler.removeMessages(92);
		uiHandler.removeMessages(93);
		if (locatingDialog != null && locatingDialog.isShowing()) {
			locatingDialog.dismiss();
		}
		if (successDialog != null && successDialog.isShowing()) {
			successDialog.dismiss();
		}
	}

	void retryBaiduLocation() {
		// Allows four retries after the first attempt, each posting message 92 one second later,
		// and the fifth call stops location. locationTimes is reset by both startBaiduLocation and
		// stopBaiduLocation.
		if (locationTimes < 4) {
			locationTimes++;
			locationClient().start();
			if (locationClient().isStarted()) {
				locationClient().requestLocation();
			}
			uiHandler.sendEmptyMessageDelayed(92, 1000);
		} else {
			stopBaiduLocation();
		}
	}

	/**
	 * A fix "District:<d>city:<c>province:<p>" is matched to one city of the city database (by
	 * district, else by city, within the province), which is saved and announced with message 94.
	 */
	void onBaiduLocationResult() {
		String r = ((DeseApplication) getApplication()).locationResult;
		Log.d(tag, "BaiduLocationResult result= " + r);
		// A result without a district means no location yet: after four retries it fails with a
		// toast, and before that message 93 is posted.
		if (r == null || !r.contains("District:")) {
			if (locationTimes >= 4) {
				stopBaiduLocation();
				showToast("定位失败");
			} else {
				uiHandler.sendEmptyMessage(93);
			}
			return;
		}
		// Parsing assumes "District:" at position 0 and the order district, city, province. For
		// example, "District:海淀区city:北京市province:北京" gives district "海淀区" (9 to cityAt), city
		// "北京市" (cityAt + 5 to provinceAt) and province "北京" (to the end).
		int cityAt = r.indexOf("city:");
		int provinceAt = r.indexOf("province:");
		String province = r.substring(provinceAt + 9);
		CityDatabase cityDb = new CityDatabase(getApplicationContext());
		String[] found = matchCity(cityDb, r.substring(9, cityAt), province);
		// The district is tried first, then the city, both within the same province.
		if (found == null) {
			found = matchCity(cityDb, r.substring(cityAt + 5, provinceAt), province);
		}
		if (found == null) {
			cityDb.close();
			stopBaiduLocation();
			showToast("定位失败");
			return;
		}
		String[] ids = cityDb.findCityIds(found[0], found[1]);
		cityDb.close();
		// A city that is already saved is not inserted again, but the success dialog and message
		// 94 still follow.
		if (!cityNames.contains(found[0])) {
			WeatherDao.insertCityPersonal(found[0], found[1], ids[0], ids[1], ids[2], this);
		}
		if (locatingDialog != null && locatingDialog.isShowing()) {
			locatingDialog.dismiss();
		}
		View view = View.inflate(this, R.layout.pop_firstrun_succeed_location, null);
		((TextView) view.findViewById(R.id.tv_location_success)).setText(getString(R.string.locating_success_to) + "：" + found[0]);
		successDialog = new Dialog(this, R.style.myDialogTheme);
		successDialog.setContentView(view);
		successDialog.show();
		String time = new SimpleDateFormat("HH:mm").format(new Date());
		// obj carries the first city id, the city name and the current time as HH:mm, and the
		// message is sent one second after the success dialog opens.
		uiHandler.sendMessageDelayed(uiHandler.obtainMessage(94, new String[] { ids[0], found[0], time }), 1000);
	}

	/**
	 * The only city of the province whose name starts with name (cut by its last character when
	 * longer than two, e.g. "海淀区" to "海淀"), as {city, province}; null when none or several.
	 */
	private String[] matchCity(CityDatabase cityDb, String name, String province) {
		// A two-character name such as "朝阳" is searched as it is.
		if (name.length() > 2) {
			name = name.substring(0, name.length() - 1);
		}
		String[] found = null;
		int count = 0;
		Cursor cursor = cityDb.searchCities(name);
		while (cursor.moveToNext()) {
			String p = cursor.getString(1);
			// Provinces are matched either way round, so "北京" and "北京市" match. Every matching row
			// is counted, and found keeps the last one.
			if (p.contains(province) || province.contains(p)) {
				found = new String[] { cursor.getString(0), p };
				count++;
			}
		}
		cursor.close();
		// Two or more hits give null, as do none, so the caller falls back from district to city.
		return count == 1 ? found : null;
	}

	void onLocationSuccess(String cityID, String cityName, String weatherTime) {
		Log.d(tag, "located " + cityName + " (" + cityID + ") at " + weatherTime);
		// Location is stopped before refreshCities, which picks up the inserted city and rebuilds
		// the pager.
		stopBaiduLocation();
		refreshCities();
	}

	private void showToast(String text) {
		// Cancelling the previous toast keeps repeated failures from queueing one behind another.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.show();
	}
}
