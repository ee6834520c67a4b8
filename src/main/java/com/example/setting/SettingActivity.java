/*
 * Builds the settings screen. onCreate inflates the layout, initViews looks up the widgets,
 * initSwitchStates paints each on/off switch from WeatherDao values and shared preferences, and
 * setListeners routes every click to onClick. onClick does one of three things: it flips a stored
 * setting and its switch image, it opens another screen, or it shows a dialog or bottom popup for
 * clearing the image cache, the wallpaper warning, or unbinding a Sina or Tencent Weibo account.
 * onResume re-reads the auto-update preference, the bound account names and the image cache size
 * each time the screen comes back. Animation flags, the image cache path and screen indexes are
 * shared with other screens through static GlobalVar fields.
 */
package com.example.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.Umeng_User.ConversationActivity_li;
import com.example.Umeng_User.SharePlatform;
import com.example.weather.WeatherCounter;
import com.example.cache.WeatherDao;
import com.example.newduanzi.AllActivity;
import com.example.newduanzi.SkinBagSet;
import com.example.util.CommonPrefs;
import com.example.util.GlobalVar;
import com.example.util.WeiboPrefs;
import com.example.welcome.R;
import com.example.welcome.SlideActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.text.DecimalFormat;

/**
 * The activity is its own click listener, and the view id picks the action in onClick.
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	private final String TAG = "SettingActivity";

	private final String infoPrefix = "SettingActivity INFO ";
	private final String errorPrefix = "SettingActivity ERROR ";

    private Activity activity;
	/**
	 * Mirrors the mark stored under the "SS" counter. 0 labels the row with server 1, and any
	 * other value labels it with server 2.
	 */
	private int weatherServiceIndex;
	Resources resources;
	private ImageView wallpaperSwitch, backgroundAnimationSwitch,
			weatherAnimationSwitch, weatherUpdateSwitch, notifySwitch;

	private RelativeLayout aboutLayout, feedbackLayout, sinaCountLayout,
			skinbagLayout, wallpaperLayout, duanziLayout, tengxunCountLayout,
			personalCenterLayout;
	private LinearLayout clearCacheLayout, changeWeatherDateLayout,
			collectionLayout;
	private TextView weatherServiceText;
	TextView sinaCountText;
	View rootView;
	TextView tengxunCountText;

	/**
	 * Counts the entries clearDirectory tried to delete; clearImageCache sets it back to 0 before
	 * each pass.
	 */
	int fileCount = 0;
	long timestamp = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 makes
     * the first press always show the hint.
     */
    private long lastBackPressTime = 0;

	TextView cacheSizeText;

	/**
	 * Social service used by the personal center row to open the user center.
	 */
	final UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.login", RequestType.SOCIAL);

	  Toast toast; 
	  
	/**
	 * Makes the popup focusable and dismissible by outside touches, gives it the share background
	 * and the popup animation, then anchors it to the bottom center of the given activity's
	 * window.
	 */
	public static void showPopupWindow(Activity context,
			final PopupWindow popupWindow) {
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.share_bg));

		popupWindow.setAnimationStyle(R.style.market_popup_menu_animation);

		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// show popupWindow
		popupWindow.showAtLocation(context.getWindow().getDecorView(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * Builds a bottom popup that asks before unbinding an account; any platform other than SINA
	 * gets the Tencent wording. Confirm hands the popup and platform to UnbindOauthListener, and
	 * cancel hands the popup to DismissPopupListener.
	 */
	private void showUnbindDialog(SharePlatform platform) {

		String platformToUnbind;
		if (SharePlatform.SINA == platform) {
			platformToUnbind = "注销新浪微博账号？";
		} else {
			platformToUnbind = "注销腾讯微博账号？";
		}
		View layout = LayoutInflater.from(this).inflate(
				R.layout.popup_window_horizontal, null);
		final PopupWindow unbind = new PopupWindow(layout,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView unbindInfromtaion = (TextView) layout
				.findViewById(R.id.sns_pop_tv_message);
		unbindInfromtaion.setText(platformToUnbind);

		Button ok = (Button) layout.findViewById(R.id.sns_pop_bt_1);
		ok.setText(R.string.confirm);
		ok.setOnClickListener(new UnbindOauthListener(this, unbind, platform));

		Button cancel = (Button) layout.findViewById(R.id.sns_pop_bt_2);
		cancel.setText(R.string.cancel);
		cancel.setOnClickListener(new DismissPopupListener(this, unbind));

		SettingActivity.showPopupWindow(this, unbind);
	}

	/**
	 * Deletes only the direct entries of a directory and counts each one in fileCount whether or
	 * not delete succeeds. A path that is not a directory is left alone.
	 */
	private void clearDirectory(File file) {

		if (file.isDirectory()) {
			final File[] fileArray = file.listFiles();
			for (int i = 0; i < fileArray.length; i++) {
				fileArray[i].delete();
				fileCount++;
			}
		}

	}

    /**
     * Recomputes the image cache path the same way on every call. It uses the external cache dir
     * when storage is mounted and the SDK is above 7, otherwise the internal cache dir, and
     * appends GlobalVar.imageSubPath in both cases.
     */
    final void clearImageCache()
    {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
        	if(Build.VERSION.SDK_INT <=7)
        	{
        		GlobalVar.imageCachePath = activity.getCacheDir().getPath()+GlobalVar.imageSubPath;
        	}
        	else
        	{
        		GlobalVar.imageCachePath = activity.getExternalCacheDir().getPath()+GlobalVar.imageSubPath;
        	}
        }else{
        	 GlobalVar.imageCachePath = activity.getCacheDir().getPath()+GlobalVar.imageSubPath;
        }
        
        Log.w("Setting","pathimg is "+GlobalVar.imageCachePath);
        
        File filePath = new File(GlobalVar.imageCachePath);
        // Zeroed so the count covers only this pass.
        fileCount=0;
        clearDirectory(filePath);
        GlobalVar.isUpdating = true;

    }

    /**
     * Sums sizes recursively: a plain file gives its length, a directory the total of its
     * children, and a missing path gives 0, so an absent cache reports nothing.
     */
    public   long getFileSize(File f) { 
        
        long size = 0; 
        if(!f.exists())return size;
            if (f.isFile()) 
                size += f.length();
            if (f.isDirectory()) { 
                
                 File[] fs = f.listFiles(); 
                 for (int i = 0; i < fs.length; i++) 
                          size += getFileSize(fs[i]);
        } 
        return size; 
       }
    
    /**
     * Scales a byte count by powers of 1024 into B, K, M or G with one decimal via the "#.0"
     * pattern. For example, 1536 is not below 1024 but is below 1048576, so it becomes 1536/1024 =
     * 1.5 and returns "1.5K", while 512 gives "512.0B".
     */
    public  String formatFileSize(long fileS) {//转换文件大小
        String fileSizeString = "";
        DecimalFormat df;
        try{
            df = new DecimalFormat("#.0");
        }
        catch(Exception e)
        {
            return fileSizeString;
        }
        
        // Zero bytes yields an empty string, so the cache label in onResume then shows no size.
        if(fileS==0) fileSizeString="";
        else
        {
            fileSizeString = fileS < 1024 ? df.format((double)fileS) + "B"
                    : (fileS < 1048576 ? df.format((double)fileS / 1024)
                            + "K" : (fileS < 1073741824 ? df
                            .format((double)fileS / 1048576) + "M"
                            : df.format((double)fileS / 1073741824) + "G"));
        }
        
        return fileSizeString;
    }

	/**
	 * Must run before initSwitchStates and setListeners, because both use the fields looked up
	 * here.
	 */
	void initViews() {
		
		weatherAnimationSwitch = (ImageView) findViewById(R.id.weatheranimation_switch);
		wallpaperSwitch = (ImageView) findViewById(R.id.wallpaper_switch);

		backgroundAnimationSwitch = (ImageView) findViewById(R.id.backgroundanimation_switch);
		weatherUpdateSwitch = (ImageView) findViewById(R.id.weatherUpdateService_switch);
		notifySwitch = (ImageView) findViewById(R.id.setting_notify_switch);
		aboutLayout = (RelativeLayout) findViewById(R.id.setting_about);
		clearCacheLayout = (LinearLayout) findViewById(R.id.setting_manual_clearCache);
		changeWeatherDateLayout = (LinearLayout) findViewById(R.id.setting_manual_changeweatherDate);
		weatherServiceText = (TextView) findViewById(R.id.weatherServiceID);
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedback);
		collectionLayout = (LinearLayout) findViewById(R.id.collection_layout);
		sinaCountLayout = (RelativeLayout) findViewById(R.id.sina_count_layout);
		tengxunCountLayout = (RelativeLayout) findViewById(R.id.tengxun_count_layout);
		sinaCountText = (TextView) findViewById(R.id.sina_counte_id);
		tengxunCountText = (TextView) findViewById(R.id.tengxun_counte_id);
		personalCenterLayout = (RelativeLayout) findViewById(R.id.personal_center_layout);
		wallpaperLayout = (RelativeLayout) findViewById(R.id.setting_wallpaper_layout);
		skinbagLayout = (RelativeLayout) findViewById(R.id.setting_skinbag_layout);
		cacheSizeText = (TextView) findViewById(R.id.setting_CacheFile_Size);
		duanziLayout = (RelativeLayout) findViewById(R.id.setting_duanzi_layout);

		// The remote config value "entainment" decides the row's visibility. Null, empty or
		// containing "Y" shows the row, and anything else, such as "N", hides it.
		String mEntertainmentOfCilck_Temp = MobclickAgent.getConfigParams(this,
				"entainment");
		if (mEntertainmentOfCilck_Temp == null
				|| mEntertainmentOfCilck_Temp.contains("Y")
				|| mEntertainmentOfCilck_Temp.equals("")) {
			duanziLayout.setVisibility(View.VISIBLE);
		} else
			duanziLayout.setVisibility(View.GONE);
	}

	/**
	 * Also stores resources, which onClick, toggleWallpaperSwitch and onResume use later, so
	 * onCreate has to call this before any of them runs.
	 */
	void initSwitchStates() {
		resources = getResources();
		int switch_on_id = resources.getIdentifier("switch_on", "drawable",
				"com.example.welcome");
		int switch_off_id = resources.getIdentifier("switch_off", "drawable",
				"com.example.welcome");
		int cur_pref_animation;
		int cur_weatherAnimation;
		// WeatherDao stores each animation as 1 for on and 0 for off. Any other value leaves both
		// the GlobalVar flag and the switch image untouched.
		cur_pref_animation = WeatherDao.getWeatherSettingValue(
				"BKAN", this);
		cur_weatherAnimation = WeatherDao.getWeatherSettingValue(
				"WAN", this);
		if (cur_weatherAnimation == 1) {
			GlobalVar.weatherAnimationFlag = true;
			weatherAnimationSwitch.setImageResource(switch_on_id);
		}
		if (cur_weatherAnimation == 0) {
			GlobalVar.weatherAnimationFlag = false;
			weatherAnimationSwitch.setImageResource(switch_off_id);
		}
		if (cur_pref_animation == 1) {
			GlobalVar.backgroundAnimationFlag = true;
			backgroundAnimationSwitch.setImageResource(switch_on_id);
		}
		if (cur_pref_animation == 0) {
			GlobalVar.backgroundAnimationFlag = false;
			backgroundAnimationSwitch.setImageResource(switch_off_id);
		}
		boolean weatherUpdateService = getCheckboxPreference();

		if (weatherUpdateService)
			weatherUpdateSwitch.setImageResource(switch_on_id);
		if (!weatherUpdateService) {
			weatherUpdateSwitch.setImageResource(switch_off_id);

		}
		// The label follows the "SS" counter mark: 0 shows server 1, any other mark shows server
		// 2.
		WeatherCounter wc = WeatherDao.getMarkCounter("SS", this);
		weatherServiceIndex = wc.getMark();
		
		if (weatherServiceIndex == 0) {
			weatherServiceText.setText("手动切换天气服务器 1");
		} else {
			weatherServiceText.setText("手动切换天气服务器 2");
		}
		// The notify and wallpaper switches both show off when their key has never been written.
		if(CommonPrefs.getPrefs(this)
        .getBoolean("setting_notify", false)){
            notifySwitch.setImageResource(switch_on_id);
        }else{
            notifySwitch.setImageResource(switch_off_id);
        }
		if (getSharedPreferences("SharePlatform", MODE_PRIVATE).getBoolean(
				"wallpaper_switcher", false)) {
			wallpaperSwitch.setImageResource(switch_on_id);
		} else {
			wallpaperSwitch.setImageResource(switch_off_id);
		}
	}

	/**
	 * Reads "checkbox_preference" from the default preferences and treats a missing key as
	 * enabled.
	 */
	boolean getCheckboxPreference() {
		boolean weatherUpdateService = PreferenceManager
				.getDefaultSharedPreferences(this).getBoolean(
						"checkbox_preference", true);
		return weatherUpdateService;
	}

	/**
	 * Flips the mark of each of the "WL", "SS" and "AQI" counters and persists it. A mark of 0
	 * becomes 1 and bumps the chinaWeather counter; any other mark becomes 0 and bumps the tqt
	 * counter. For example, an SS mark of 0 with chinaWeatherCounter 4 ends as mark 1 with 5, and
	 * weatherServiceIndex becomes 1.
	 */
	void resetWeatherService() {
		WeatherCounter wlwc = WeatherDao.getMarkCounter("WL", this);
		WeatherCounter sswc = WeatherDao.getMarkCounter("SS", this);
		WeatherCounter aqiwc = WeatherDao.getMarkCounter("AQI", this);
		// The index is refreshed from storage first, so the flip starts from the persisted mark
		// rather than the field's earlier value.
		weatherServiceIndex = sswc.getMark();
		Log.d("settingActivity", "111resetweatherServiceValue ssweatherService"
				+ weatherServiceIndex);
		if (wlwc.getMark() == 0) {
			wlwc.setMark(1);
			int count = wlwc.getChinaWeatherCounter();
			wlwc.setChinaWeatherCounter(count + 1);
			WeatherDao.updateMarkCounter(wlwc, this);
		} else {
			wlwc.setMark(0);
			int count = wlwc.getTqtCounter();
			wlwc.setTqtCounter(count + 1);
			WeatherDao.updateMarkCounter(wlwc, this);
		}

		if (weatherServiceIndex == 0) {
			sswc.setMark(1);
			int count = sswc.getChinaWeatherCounter();
			sswc.setChinaWeatherCounter(count + 1);
			WeatherDao.updateMarkCounter(sswc, this);
			weatherServiceIndex = 1;
			Log.d("settingActivity",
					"222resetweatherServiceValue ssweatherService=0 reset"
							+ weatherServiceIndex);
		} else {
			sswc.setMark(0);
			int count = sswc.getTqtCounter();
			sswc.setTqtCounter(count + 1);
			WeatherDao.updateMarkCounter(sswc, this);
			weatherServiceIndex = 0;
			Log.d("settingActivity",
					"333resetweatherServiceValue else reset"
							+ weatherServiceIndex);
		}
		if (aqiwc.getMark() == 0) {
			aqiwc.setMark(1);
			int count = aqiwc.getChinaWeatherCounter();
			aqiwc.setChinaWeatherCounter(count + 1);
			WeatherDao.updateMarkCounter(aqiwc, this);
		} else {
			aqiwc.setMark(0);
			int count = aqiwc.getTqtCounter();
			aqiwc.setTqtCounter(count + 1);
			WeatherDao.updateMarkCounter(aqiwc, this);
		}
	
	}

	void setListeners() {
		weatherAnimationSwitch.setOnClickListener(this);
		
		backgroundAnimationSwitch.setOnClickListener(this);
		weatherUpdateSwitch.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		changeWeatherDateLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		sinaCountLayout.setOnClickListener(this);
		tengxunCountLayout.setOnClickListener(this);
		personalCenterLayout.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		wallpaperLayout.setOnClickListener(this);
		skinbagLayout.setOnClickListener(this);
		notifySwitch.setOnClickListener(this);
		duanziLayout.setOnClickListener(this);
	}

	/**
	 * Flips "wallpaper_switcher" in the "SharePlatform" preferences and repaints the switch.
	 * commit writes synchronously before the image changes, and a missing key counts as off, so
	 * the first toggle turns it on.
	 */
	void toggleWallpaperSwitch() {
		int switch_on_id = resources.getIdentifier("switch_on", "drawable",
				"com.example.welcome");
		int switch_off_id = resources.getIdentifier("switch_off", "drawable",
				"com.example.welcome");
		SharedPreferences wallpaperSetting = this.getSharedPreferences(
				"SharePlatform", MODE_PRIVATE);
		boolean swicherStatus = wallpaperSetting.getBoolean(
				"wallpaper_switcher", false);
		if (!swicherStatus) {
			SharedPreferences.Editor editor = wallpaperSetting.edit();
			editor.putBoolean("wallpaper_switcher", true);
			editor.commit();
			wallpaperSwitch.setImageResource(switch_on_id);
		} else {
			SharedPreferences.Editor editor = wallpaperSetting.edit();
			editor.putBoolean("wallpaper_switcher", false);
			editor.commit();
			wallpaperSwitch.setImageResource(switch_off_id);
		}
	}

	@Override
	public void onClick(View v) {
		int switch_on_id = resources.getIdentifier("switch_on", "drawable",
				"com.example.welcome");
		int switch_off_id = resources.getIdentifier("switch_off", "drawable",
				"com.example.welcome");
		int weatheranimation_state;
		int backgroundanimation_state;
		Intent intent = null;

		switch (v.getId()) {

		case R.id.weatheranimation_switch:

			// The state is read once into a local. After the first if writes 1, the second if
			// still tests the old 0, so each click flips the switch exactly once.
			weatheranimation_state = WeatherDao.getWeatherSettingValue(
					"WAN", this);
			if (weatheranimation_state == 0) {
				GlobalVar.weatherAnimationFlag = true;
				weatherAnimationSwitch.setImageResource(switch_on_id);
				WeatherDao.updateSetting("WAN", 1,
						this);
			}
			if (weatheranimation_state == 1) {
				GlobalVar.weatherAnimationFlag = false;
				weatherAnimationSwitch.setImageResource(switch_off_id);
				WeatherDao.updateSetting("WAN", 0,
						this);
			}
			break;
		
		case R.id.backgroundanimation_switch:

			backgroundanimation_state = WeatherDao.getWeatherSettingValue(
					"BKAN", this);
			if (backgroundanimation_state == 0) {
				GlobalVar.backgroundAnimationFlag = true;
				backgroundAnimationSwitch.setImageResource(switch_on_id);
				WeatherDao.updateSetting("BKAN",
						1, this);
			}

			if (backgroundanimation_state == 1) {
				GlobalVar.backgroundAnimationFlag = false;
				backgroundAnimationSwitch.setImageResource(switch_off_id);
				WeatherDao.updateSetting("BKAN",
						0, this);
			}
			break;
		case R.id.weatherUpdateService_switch:
			intent = new Intent(this, AutoUpdateSetting.class);
			startActivity(intent);

			break;

		// Toggles "setting_notify" in CommonPrefs, treating an unset key as off.
		case R.id.setting_notify_switch:
			if(CommonPrefs.getPrefs(this)
	                .getBoolean("setting_notify", false)){
				CommonPrefs.getEditor(this).putBoolean("setting_notify", false).commit();
				notifySwitch.setImageResource(switch_off_id);
	        }else{
	        	CommonPrefs.getEditor(this).putBoolean("setting_notify", true).commit();
	        	notifySwitch.setImageResource(switch_on_id);
	        }
			
			break;
		case R.id.setting_wallpaper_layout:
			// onCreateDialog builds dialog ids 1 and 2: 1 for clearing the image cache, 2 for the
			// wallpaper warning.
			showDialog(2);

			break;
		case R.id.setting_skinbag_layout:
			Log.w(infoPrefix, "Start setting_skinbag_layout");

			Intent intent_skinbag = new Intent(this, SkinBagSet.class);
			if(Build.VERSION.SDK_INT >4){
	   			SyreTix.PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
			}						
			this.startActivity(intent_skinbag);
			break;
		case R.id.personal_center_layout:
			shareService.openUserCenter(this, 17);
			break;

		case R.id.sina_count_layout:
			// Unbinding is offered only when a screen name is shown, meaning the text is neither
			// empty nor the unbound label that onResume writes.
			if (!sinaCountText.getText().toString().equals("")
					&& !sinaCountText.getText().toString()
							.equals("未绑定"))
				showUnbindDialog(SharePlatform.SINA);
			break;
		case R.id.tengxun_count_layout:
			if (!tengxunCountText.getText().toString().equals("")
					&& !tengxunCountText.getText().toString().equals("未绑定"))
				showUnbindDialog(SharePlatform.TENCENT);
			break;
		case R.id.collection_layout:
			// The shared GlobalVar index is set before AllActivity is started.
			GlobalVar.currentIndex = 3;
			this.startActivity(new Intent(getApplicationContext(),
					AllActivity.class));
			break;
		case R.id.setting_duanzi_layout:
			// Both shared GlobalVar values are set before the transition and the start of
			// AllActivity.
			GlobalVar.openedFromSetting = true;
			GlobalVar.currentIndex = 2;
			SyreTix.PendingTransition.set(R.anim.push_left_in,
					R.anim.push_left_out);
			this.startActivity(new Intent(this, AllActivity.class));
			break;
		case R.id.setting_manual_clearCache:
			showDialog(1);
			break;
		case R.id.setting_manual_changeweatherDate:
			// The row is unclickable while the counters are flipped and persisted, and the label
			// is then repainted from the weatherServiceIndex that resetWeatherService leaves.
			changeWeatherDateLayout.setClickable(false);
			resetWeatherService();

			Log.d("settingActivity",
					"444onclick after resetweatherServiceValue="
							+ weatherServiceIndex);
			if (weatherServiceIndex == 0) {
				weatherServiceText.setText("手动切换天气服务器 1");
				Log.d("settingActivity",
						"555onclick after resetweatherServiceValue=0 手动切换天气服务器 1");
			} else {
				weatherServiceText.setText("手动切换天气服务器 2");
				Log.d("settingActivity",
						"666onclick after resetweatherServiceValue=0 手动切换天气服务器 2");
			}
			changeWeatherDateLayout.setClickable(true);
			break;

		case R.id.feedback:
			if(Build.VERSION.SDK_INT >4){
	   			SyreTix.PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
			}
			this.startActivity(new Intent(this, ConversationActivity_li.class));

			break;
		case R.id.setting_about:
			if(Build.VERSION.SDK_INT >4){
	   			SyreTix.PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
			}
			this.startActivity(new Intent(this, aboutActivity.class));

			break;
		}
	}

	/**
	 * Order matters: views are looked up first, then the switches are painted (which also sets
	 * resources), then the listeners are attached.
	 */
	@Override
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.layout_setting);
	        
	        rootView=this.findViewById(R.id.layout_setting);
			// A background id of 0 means none was chosen, so the layout keeps its own background.
			if(SlideActivity.backgroundResId!=0)
			{
				rootView.setBackgroundResource(SlideActivity.backgroundResId);
			}
	        activity = this;  
	        toast = new Toast(activity);
	        this.initViews();
	        this.initSwitchStates();
	        this.setListeners();
	        new FeedbackAgent(this).sync();    
	
	    }
	
	/**
	 * Builds the dialogs requested through showDialog; any id other than 1 or 2 gets null.
	 */
	@Override
	 protected Dialog onCreateDialog(int id){
			Dialog dialog = null;
			AlertDialog.Builder builder = null;
			switch (id) {
			case 1:  //dialog id 
				  builder = new AlertDialog.Builder(this);
				  builder.setIcon(android.R.drawable.ic_dialog_info);
				  builder.setTitle("系统提示");
				  builder.setMessage("是否清除本地磁盘存储的图片信息来释放磁盘空间？");
				  builder.setPositiveButton("确定", new ClearCacheListener(this));
				  builder.setNeutralButton("取消", new CancelClickListener(this));
				  dialog = builder.create();
				  
				break;
			case 2:
				
				builder = new AlertDialog.Builder(this);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle("系统提示");
				builder.setMessage("请注意！开关开启后！将使用天气背景作为桌面壁纸，将会覆盖您目前的桌面壁纸");
				builder.setPositiveButton("确定", new PositiveClickListener(this));
				builder.setNeutralButton("取消", new NoOpClickListener(this));
				dialog = builder.create();
				break;
			default:
				break;
			}
			return dialog;
		}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long currentTime = System.currentTimeMillis();

			// First back press only shows a hint; a second within 2000 ms finishes. Every other
			// key goes to super.
			if ((currentTime - lastBackPressTime) > 2000) {
				Toast.makeText(getApplicationContext(), "两秒内连续按两次返回 退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = currentTime;
			} else {
				finish();
			}
			
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}

		// Back returns true here, so the default back handling never runs as well.
		return true;
	}

	/**
	 * Refreshes what can change while the screen is hidden: the auto-update switch, the bound
	 * account names and the image cache size.
	 */
	@Override
	public void onResume() {

		super.onResume();
		int switch_on_id = resources.getIdentifier("switch_on", "drawable",
				"com.example.welcome");
		int switch_off_id = resources.getIdentifier("switch_off", "drawable",
				"com.example.welcome");
		boolean weatherUpdateService = getCheckboxPreference();

		if (weatherUpdateService)
			weatherUpdateSwitch.setImageResource(switch_on_id);
		if (!weatherUpdateService) {
			weatherUpdateSwitch.setImageResource(switch_off_id);

		}
		
		String mSina_screen_name_temp = WeiboPrefs.getSinaString(
				getApplicationContext(), "screen_name");
		
		String mTencent_screen_name_temp = WeiboPrefs.getTencentString(
				getApplicationContext(), "screen_name");
		
		sinaCountText.setText(mSina_screen_name_temp);
		tengxunCountText.setText(mTencent_screen_name_temp);
		
		Log.w("setting", "Sina_screen_name is " + mSina_screen_name_temp);
		Log.w("setting", "Tencent_screen_name is " + mTencent_screen_name_temp) ;
		// An empty screen name is replaced by the unbound label, which onClick checks before
		// offering to unbind.
		if (sinaCountText.getText().toString().equals(""))
			sinaCountText.setText("未绑定");
		if (tengxunCountText.getText().toString().equals(""))
			tengxunCountText.setText("未绑定");

		long cacheSize;
		
		// Uses the image cache path in GlobalVar.imageCachePath, set by the start screen and
		// recomputed the same way by clearImageCache.
		cacheSize=getFileSize(new File(GlobalVar.imageCachePath));
		
		Log.w("Setting","getFileSize is "+cacheSize);
		// With a size of 0, the label ends in a bare space, because formatFileSize returns an
		// empty string.
		String mCachesize_temp = "清除图片缓存 "+formatFileSize(cacheSize);
		cacheSizeText.setText(mCachesize_temp);
	}

}
