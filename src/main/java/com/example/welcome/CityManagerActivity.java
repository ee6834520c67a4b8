/*
 * Shows the user's saved cities in a grid and lets them delete cities, add new ones, or refresh
 * weather for all of them. The city count and names are reloaded from SyreTix.CityCatalog into
 * static fields on every refresh; CityMnagerAddCityActivity reads those fields to find duplicates.
 * In edit mode, tapping a city deletes its row and cached weather, and the grid is then rebuilt.
 * Pending slide transitions are stored in SyreTix.PendingTransition by the back and add paths.
 * onPause applies and clears them, so they must be set before the activity pauses.
 */
package com.example.welcome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cache.WeatherDao;
import com.example.cache.WeatherDatabaseHelper;
import com.example.util.GlobalVar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CityManagerActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	GridView cityGrid;
	ImageView editButton;
	ImageView refreshButton; 
	/**
	 * Static so the add-city screen can read them; only meaningful after refreshCityList has run
	 * at least once.
	 */
	public static String[] cityNames;
	public static int cityCount=0;
	public static boolean editMode=false;
	public static boolean isActive=false;
	private SyreTix.DownloadAllTask weatherTask;
	List cityList = new ArrayList(36);
	ArrayList cityEntries = new ArrayList(36);
	/**
	 * True only between onCreate and the first onResume, so that first resume skips a second
	 * reload of the grid.
	 */
	boolean isCreated=false;
	private Handler handler=new CityManagerHandler(this);

	
	static int clickedPosition;
	
	
	void setupAdView() {
		TextView youyuanAdTx = (TextView) findViewById(R.id.youyuan_ad_tx);
		youyuanAdTx.setText("同城约会在线交友，千万帅哥美女在等你");
		youyuanAdTx.setOnClickListener(new OpenWebViewListener(this));

		youyuanAdTx.setFocusable(true);
		// The ad text is shown only when the channel flag allows; otherwise it stays INVISIBLE and
		// still takes up its layout space.
		if(ChannelConfig.yyuanEnabled){
			youyuanAdTx.setVisibility(View.VISIBLE);			
		}else{
			youyuanAdTx.setVisibility(View.INVISIBLE);
		}		
	}
	
	/**
	 * index is a grid position, and it must be below the old cityCount because cityNames still
	 * holds the pre-delete array until refreshCityList reloads it.
	 */
	public void deleteCity(int index){
		// This decrement only drives the empty check below; refreshCityList then overwrites
		// cityCount with the count read back from the catalog.
		cityCount--;
		System.out.println("doDeleteCity DEBUG");
		WeatherDatabaseHelper dbHelper = new WeatherDatabaseHelper(this, GlobalVar.forecastDbName, GlobalVar.forecastDbVersion);
		SQLiteDatabase db = dbHelper.getWritableDatabase();	
		db.delete("cityPersonal",
                "city = ?",
                new String[] { cityNames[index] });
		db.close();
		//删除其中一个城市的缓存后，把该城市的所有缓存都删去，下次添加城市后会重新缓存
		WeatherDao.deleteWeather(cityNames[index], this);
		WeatherDao.deleteSsWeather(cityNames[index], this);
		WeatherDao.deleteAqi(cityNames[index], this);
		
		// Deleting the last city leaves edit mode and disables the edit button; onResume makes it
		// clickable again.
		if(cityCount==0){
			editMode=false;
			editButton.setImageResource(R.drawable.citymanager_edit_btn);
			editButton.setClickable(false);
		}
		refreshCityList(this);
		System.out.println("doDeleteCity after LoacalNUM_PAGES value="+cityCount);

	}
	
	/**
	 * Rebuilds the adapter from fresh catalog data instead of updating the old one; the adapter is
	 * handed this activity, so editMode and the static fields should be set before calling.
	 */
	public void refreshCityList(Context context){
		cityCount=SyreTix.CityCatalog.getCityCount(context);
		cityNames=SyreTix.CityCatalog.getCityNames(context);
		System.out.println("city manager activity re_SetAdapter debug //LoacalNUM_PAGES="+cityCount);
		cityGrid=(GridView)findViewById(R.id.gridview);
		CityListAdapter adapter=new CityListAdapter(this, context);
		cityGrid.setAdapter(adapter);			
	}
	
	public void toggleEditMode(){
		if(editMode){
			editMode=false;
			refreshCityList(this);
			editButton.setImageResource(R.drawable.citymanager_edit_btn);
			refreshButton.setClickable(true);
		}else{
			if(!editMode)
				editMode=true;
			refreshCityList(this);
			editButton.setImageResource(R.drawable.citymanager_edit_btn_complete);
			refreshButton.setClickable(false);
		}
	}

	void refreshWeather(){
		if(!SyreTix.UpdateUtil.isNetworkAvailable(this)){
			Toast.makeText(this, "抱歉，由于网络连接问题，无法为您更新天气数据，请检查您的网络连接或稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		// The spinner animation only starts when there are cities to update; the download task
		// still starts either way.
		if(cityCount!=0){
			Animation rotateAnim=AnimationUtils.loadAnimation(this,
	                R.anim.rotate_anim);
			refreshButton.startAnimation(rotateAnim);
		}
		CityUpdateCallback callback=new CityUpdateCallback(this);
		// only start a new download when none is running
		if(weatherTask==null || weatherTask.getStatus() == AsyncTask.Status.FINISHED){
	    	 weatherTask=new SyreTix.DownloadAllTask(this);
	    	 weatherTask.setListener(callback);
	    	 weatherTask.execute("a", "b");			
		}
	}
	void addCity(){
		// Caps the list at 9 cities, so adding is blocked once the count reaches 9.
		if(SyreTix.CityCatalog.getCityCount(this)>=9){
			Toast.makeText(getApplicationContext(), "最多只能添加9个城市,请点击编辑删除不需要的城市,然后再继续添加", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent= new Intent(this,CityMnagerAddCityActivity.class);
				if(Build.VERSION.SDK_INT>4){
					// Stores the slide-up/slide-down pair; onPause applies it when the add screen
					// covers this one.
					SyreTix.PendingTransition.set(R.anim.slide_up_in,R.anim.slide_down_out);
				}

				startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		// An edit tap does not return, but editButton and refreshButton are different views, so
		// only one branch matches.
		if(v==editButton){
			toggleEditMode();
		}
		if(v==refreshButton){
			refreshWeather();
			return;
		}	
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.citymanager_main_gridview);
		if(SlideActivity.backgroundResId!=0){
			View background = findViewById(R.id.citymanager_bg_switcher);
			background.setBackgroundResource(SlideActivity.backgroundResId);
		}
		refreshCityList(this);
		cityGrid.setOnItemClickListener(this);
		System.out.println("CityManagerActivity oncreate");

		editButton=(ImageView)findViewById(R.id.citymanager_edit_btn);
		refreshButton=(ImageView)findViewById(R.id.citymanager_refresh_btn);
		
		
		
		editButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);

		isCreated=true;
		isActive=true;
		String yyuan = MobclickAgent.getConfigParams(this,
				"yyuan");
		if(yyuan != null && !yyuan.equals("") && yyuan.contains("yyuan1"))
			setupAdView();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		isActive=false;
		if(weatherTask!=null)
			weatherTask.cancel(true);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		clickedPosition=position;
		System.out.println("item_ 000 onclick");
			
		// The tile just after the last city is the add tile. For example, with 3 cities, position
		// 3 adds a city; with no cities, position 0 does.
		if(position==cityCount && cityCount!=0||position==0 && cityCount==0)
		{
			addCity();
		}
		else if(editMode)
		{
			deleteCity(clickedPosition);
		}
		

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed=true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	
			
		    // finish() comes first, and the transition is recorded afterwards; it takes effect
		    // when onPause calls overridePendingTransition.
		    finish();
		    // The pending transition is reset and then set to the slide-right pair, which onPause applies as
		    // the exit transition.
		    SyreTix.PendingTransition.reset();

			if(Build.VERSION.SDK_INT>4){
				SyreTix.PendingTransition.set(R.anim.slide_right,R.anim.slide_right_out);
			}
				
		 }else
		{
			processed=super.onKeyDown(keyCode, event);
		}
			return processed;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		if(editMode){
			editMode=false;
		}
		
		
		// The transition is applied only when both animation ids were set, and it is then cleared
		// so a later pause does not replay it.
		if(Build.VERSION.SDK_INT>4 && SyreTix.PendingTransition.enterAnim!=0 && SyreTix.PendingTransition.exitAnim!=0){
			super.overridePendingTransition(SyreTix.PendingTransition.enterAnim, SyreTix.PendingTransition.exitAnim);
			SyreTix.PendingTransition.reset();
		}
		
		super.onPause();
		
	}


	@Override
	protected void onResume() {		
		super.onResume();
		System.out.println("city manager activity onResume debug creat_To_resume value="+isCreated);
		// Runs on every resume except the first after onCreate, for example when returning from
		// the add screen. It leaves edit mode and reloads the grid so newly inserted cities
		// appear.
		if(!isCreated){
			editMode=false;
			refreshCityList(this);
			editButton.setImageResource(R.drawable.citymanager_edit_btn);
		}

		if(isCreated)
			isCreated=false;
		editButton.setClickable(true);
		
		
	}

	
}
