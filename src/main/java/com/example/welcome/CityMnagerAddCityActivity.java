/*
 * Lets the user pick a city to add, either from a grid of hot cities loaded from resources, from
 * search results typed into a text field, or from the device location. Typed text is passed to
 * CityDatabase.searchCities and the rows become maps with cityName and cityProvince keys held in
 * cityMaps. Grid positions index straight into cityMaps. A chosen city is checked against the
 * names copied from CityManagerActivity's static fields and then stored with
 * WeatherDao.insertCityPersonal. Location runs through numbered handler messages: startLocation,
 * repeated result checks with up to 4 retries, parsing of the application's locationResult, and
 * onLocationSuccess, which matches by district and then by city.
 */
package com.example.welcome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.example.cache.CityDatabase;
import com.example.cache.WeatherDao;
import com.example.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityMnagerAddCityActivity extends Activity implements TextWatcher,AdapterView.OnItemClickListener{
	
	GridView cityGrid;
	EditText searchEdit;
	private CityDatabase cityDb;
	private List cityMaps;
	private List locatedCities;
	private Map cityMap;
	private Map locatedCity;
	private ImageButton clearButton;
	private TextView hotCityText;
	private LocationClient locationClient;	
	private CityGridAdapter cityAdapter;
	private ArrayList selectedCities;
	private boolean firstLoad = true;
	private String[] cityNames;
	private String[] provinceNames;
	private Dialog locatingDialog;
	private Dialog successDialog;
	private static String[] hotCityNames;
	private static String[] hotCityProvinces;
	
	boolean addingCity=false;
	private boolean emptySearch=false;
	/**
	 * Bounds retryLocation: it only retries while locationTimes is below 4 and locationFlag is
	 * set; stopLocation resets both.
	 */
	private int pendingCount=1;
	private int locationTimes = 0;
	private boolean locationFlag = true;
	Handler handler=new AddCityHandler(this);
	
	/**
	 * Animates the locating dialog: the icon moves from y offset 10 to 0.1 over 600 ms and back
	 * forever, the big circle pulses between 0.4 and 1.0 alpha every 550 ms, and the small circle
	 * fades from 0.8 to 0.1 over 1200 ms and restarts.
	 */
	static void startLocatingAnimation(ImageView locationIcon, ImageView bigCircle,
			ImageView smallCircle){
		
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 10.0f, 0.1f);
		translateAnimation.setDuration(600);
		locationIcon.setAnimation(translateAnimation);
		locationIcon.startAnimation(translateAnimation);
		translateAnimation.setRepeatCount(Animation.INFINITE);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 1.0f); 
		alphaAnimation.setDuration(550);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		bigCircle.setAnimation(alphaAnimation);
		bigCircle.startAnimation(alphaAnimation);
		
		AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.8f, 0.1f); 
		alphaAnimation2.setDuration(1200);
		alphaAnimation2.setRepeatCount(Animation.INFINITE);
		alphaAnimation2.setRepeatMode(Animation.RESTART);
		smallCircle.setAnimation(alphaAnimation2);
		smallCircle.startAnimation(alphaAnimation2);
		
		alphaAnimation.startNow();
		alphaAnimation2.startNow();
		translateAnimation.startNow();
	}
	
	/**
	 * Uses the list filled by loadSelectedCities, so it only sees cities that existed when this
	 * screen was created.
	 */
	final boolean isCityAdded(String name){
		boolean exist=false;
		if(selectedCities.contains(name))
			exist= true;
		
		return exist;
	}
	
	private void setupWindow() {
		getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams windowLp = getWindow().getAttributes();
		getWindow().setAttributes(windowLp);
	}
	
	private void loadSelectedCities(){
		selectedCities = new ArrayList();
		// Copies the first cityCount names from CityManagerActivity's static array; that array
		// must already be loaded, so this relies on the city manager having run refreshCityList.
		int count = CityManagerActivity.cityCount;
		for(int j=0; j<count; j++){
			
			String city = CityManagerActivity.cityNames[j];
			
			selectedCities.add(city);
		}
		
	}
	
	final void showLocatingDialog() {
		View view = View.inflate(this, R.layout.pop_firstrun_auto_location, null);
		locatingDialog = new Dialog(this, R.style.myDialogTheme);
		locatingDialog.setContentView(view);
		// The width is 210 density-independent units converted to pixels; for example, a density
		// of 2.0 gives 420 px.
		locatingDialog.getWindow().getAttributes().width = (int)(210 * ScreenUtil.SCREEN_DENSITY);
		TextView cancel = (TextView) view.findViewById(R.id.pop_cancle);
		ImageView locationIcon = (ImageView) view.findViewById(R.id.locating_icon); 
		locationIcon.bringToFront();
		ImageView locationIconBig =  (ImageView) view.findViewById(R.id.iv_location_big);
		ImageView locationIconSmall =  (ImageView) view.findViewById(R.id.iv_location_small);
		startLocatingAnimation(locationIcon, locationIconBig, locationIconSmall);
		cancel.setOnClickListener(new LocatingCancelListener(this));
		locatingDialog.setCanceledOnTouchOutside(false);
		locatingDialog.show();
	}
	
	private void showLocationSuccessDialog() {
		View view = View.inflate(this, R.layout.pop_firstrun_succeed_location, null);
		successDialog = new Dialog(this, R.style.myDialogTheme);
		successDialog.setContentView(view);
		successDialog.setCanceledOnTouchOutside(false);
		successDialog.getWindow().getAttributes().height = (int)(200 * ScreenUtil.SCREEN_DENSITY);
		successDialog.getWindow().getAttributes().width = (int)(200 * ScreenUtil.SCREEN_DENSITY);
		TextView location = (TextView) view.findViewById(R.id.tv_location_success);
		location.setText(getResources().getString(R.string.locating_success_to));
		successDialog.show();
		
	}
	
	/**
	 * Replaces cityMaps with the matches, taking column 0 as the city and column 1 as the
	 * province. onItemClick and selectCity index into cityMaps, so it must be the same list the
	 * adapter is showing.
	 */
	public List queryCities( String s )
	{
		Cursor cursor=cityDb.searchCities(s);
		
		cityMaps=new ArrayList();
		while (cursor.moveToNext()) {
			 String city=cursor.getString(0);
	         String province=cursor.getString(1);
	         cityMap=new HashMap();
	    	cityMap.put("cityProvince", province);
	    	cityMap.put("cityName", city);
	    	cityMaps.add(cityMap);

	        cityMap=null;
		 }
		cursor.close();
			return cityMaps; 
	}
	
	void initViews() {
		hotCityNames=getResources().getStringArray(R.array.array_hotcity_name);
		hotCityProvinces=getResources().getStringArray(R.array.array_hotcity_province);
		cityGrid=(GridView)findViewById(R.id.Grid_City_list);
		hotCityText = (TextView) findViewById(R.id.Text_hot_city);
		clearButton = (ImageButton) findViewById(R.id.citymanager_ImageButton);
		searchEdit=(EditText)findViewById(R.id.citymanager_EditText);	
		searchEdit.addTextChangedListener(this);
		clearButton.setVisibility(View.GONE);
		cityAdapter = new CityGridAdapter(this, this);
		cityAdapter.setCities(loadHotCities());
		// Display mode 3 is used for the hot-city grid and mode 1 for search results, as in
		// filterCities.
		cityAdapter.setDisplayMode(3);
		
		
		cityGrid.setAdapter(cityAdapter);
		cityGrid.setOnItemClickListener(this);
		
		View emptyView = findViewById(R.id.citymanager_empty);

		cityGrid.setEmptyView(emptyView);
	}

	/**
	 * index is a position in cityMaps. The three ids come from findCityIds and are stored with the
	 * city. addingCity tells finishWithAnimation whether to close the screen; a duplicate shows a
	 * toast and keeps the screen open.
	 */
	void selectCity( int index )
	{
		Map map = (Map)cityMaps.get(index);
		String city = (String)map.get("cityName");
		String province =(String)map.get("cityProvince");
		if(!isCityAdded(city)){
			String[] ids=cityDb.findCityIds(city,province);
			Log.d("CityManagerAddCityActivity", "getCityidInfo"+ids[0]+"tqtid="+ids[1]+"goid="+ids[2]);
			if(ids!=null)
				WeatherDao.insertCityPersonal(city,province,ids[0], ids[1], ids[2],this);
			addingCity=true;
		}
		else{
			Toast.makeText(getApplicationContext(), "城市不能重复选择", Toast.LENGTH_SHORT).show();
			addingCity=false;
		}

	}
	
	/**
	 * Empty text restores the hot-city grid and hides the clear button; any other text shows
	 * search results with the clear button visible. numColumn comes from afterTextChanged: 3 for
	 * hot cities, 1 for results.
	 */
	public void filterCities(String s,int numColumn) {
		
		if(!cityMaps.isEmpty())
		{
			cityMaps.clear();
			cityMaps=null;
		}
		cityGrid.setNumColumns(numColumn);
		if( TextUtils.isEmpty(s) ) {
			cityAdapter.setDisplayMode(3);
			hotCityText.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.GONE);
			cityAdapter.setCities(loadHotCities());
			cityAdapter.notifyDataSetChanged();
		} else {
			cityAdapter.setDisplayMode(1);
			hotCityText.setVisibility(View.GONE);
			clearButton.setVisibility(View.VISIBLE);
			cityAdapter.setCities(queryCities(s));
			cityAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Drops the last character from district and city names longer than 2 characters, so a
	 * 3-character name becomes 2 and a 2-character name stays as it is. Rows count as matches only
	 * when the province names contain one another.
	 */
	void onLocationSuccess(String mDistrict,String mCity,String mProvince) {
		
		String cityName = null,provinceName=null;
		String foundCity = null;
		Log.d("CityMnagerAddCityActivity", "BaiDuLocationSucc District ="+mDistrict);
		locatedCities=new ArrayList();
		try {

			if(mDistrict.length()>2)
			{
				mDistrict=mDistrict.substring(0, mDistrict.length()-1);
			}
			if(mCity.length()>2)
			{
				mCity=mCity.substring(0, mCity.length()-1);
			}
			Log.d("CityMnagerAddCityActivity", "BaiDuLocationSucc District.length()>2 District ="+mDistrict);
			Cursor cursor=cityDb.searchCities(mDistrict);
			
             while (cursor.moveToNext()) {
            	 cityName=cursor.getString(0);
            	 provinceName=cursor.getString(1);
            	 Log.d("CityMnagerAddCityActivity", "BaiDuLocationSucc localCursor.moveToNext() str1 ="+cityName+",str2="+provinceName);
            	 if(provinceName.contains(mProvince)||mProvince.contains(provinceName)){	            	
	            	 locatedCity=new HashMap();
	         		 locatedCity.put("cityProvince", provinceName);
	         		 locatedCity.put("cityName", cityName);
	         		 locatedCities.add(locatedCity);

	         		 locatedCity=null;
            	 }
             }
             if(cursor!=null)
            	 cursor.close();
             String foundProvince;
             // Only an exact single district match is accepted. Zero or several matches clear the
             // list and repeat the search with the city name.
             if(locatedCities.size()!=1){
            	 if(locatedCities.size()> 0)
            		 locatedCities.clear();
            	 // no unique match by district, fall back to the city
            	 Log.d("CityMnagerAddCityActivity", "BaiDuLocationSucc 区 县选择数据库城市  失败 ,根据city ="+mCity);
           	 cursor=cityDb.searchCities(mCity);
           	
                while (cursor.moveToNext()) {
               	 cityName=cursor.getString(0);
               	 provinceName=cursor.getString(1);
               	 Log.d("CityMnagerAddCityActivity", "BaiDuLocationSucc 区 县选择数据库城市 为 0 或者大于1 则区县 选择失败 str1 ="+cityName+",str2="+provinceName);
               	 if(provinceName.contains(mProvince)||mProvince.contains(provinceName)){	            	
   	            	 locatedCity=new HashMap();
   	         		 locatedCity.put("cityProvince", provinceName);
   	         		 locatedCity.put("cityName", cityName);
   	         		 locatedCities.add(locatedCity);
   	         		 locatedCity=null;
               	 }
                }
                if(cursor!=null)
               	 cursor.close();
                // If the city search also yields anything other than one row, foundProvince stays
                // null and nothing is inserted.
                if(locatedCities.size()==1){
               	 Map map=(Map)locatedCities.get(0);
               	 foundCity=(String)map.get("cityName");
               	 foundProvince=(String)map.get("cityProvince");
                }else{
               	 foundProvince=null;
                }
             }else{
            	 Map map=(Map)locatedCities.get(0);
            	 foundCity=(String)map.get("cityName");
            	 foundProvince=(String)map.get("cityProvince");
             }
             if(foundCity!=null && foundProvince!=null){
	             if(isCityAdded(foundCity)){
	     		     Toast.makeText(getApplicationContext(), "城市已经存在", Toast.LENGTH_SHORT).show();
	        	 }else{
	        		 String[] ids=cityDb.findCityIds(foundCity,foundProvince);
	        		 if(ids!=null)
	        			WeatherDao.insertCityPersonal(foundCity,foundProvince,ids[0], ids[1], ids[2],this);
	        	 }
             }
		} catch (Exception e) {
			Log.e("CityMnagerAddCityActivity", "BaiDuLocationSucc decode District  Failure");
		}
		handler.sendEmptyMessage(91);
	}
	
	void startLocation(){
		Log.d("CityMnagerAddCityActivity", "BaiDuLocationStart  ");
		// A new start may retry again after an earlier stopLocation cleared the flag.
		locationFlag = true;
		DeseApplication app = (DeseApplication) this.getApplication();
		locationClient = app.locationClient;
		locationClient.start();

		if (locationClient != null && locationClient.isStarted()) {

			locationClient.requestLocation();

		} else {

			Log.d("LocSDK3", "locClient is null or not started");

		}
		Message m =new Message();
		m.what = 92;
		// Removes any queued 92 before posting, so only one delayed check is pending after a fresh
		// start.
		handler.removeMessages(92);
		handler.sendMessageDelayed(m, 2000);
	}
	
	void onLocationResult(){
		DeseApplication app = (DeseApplication) this.getApplication();
		String r = app.locationResult;
		
		Log.d("CityMnagerAddCityActivity", "BaiduLocationResult result= "+r);
		if(r!=null){
			if(r.contains("District:")){
			// result is laid out as "District:<d>city:<c>province:<p>"
			int index1 = r.indexOf("city:");
			int index2 = r.indexOf("province:");
			
			// The offsets are the lengths of the labels. For "District:Acity:Bprovince:C", d is
			// taken from index 9 up to "city:", c starts 5 characters past "city:", and p runs
			// from 9 characters past "province:" to the end.
			String d = r.substring(9, index1);
			String c = r.substring(index1 + 5, index2);
			
			int index3 = r.length();
			String p = r.substring(index2 + 9,index3);
				
				Message m = new Message();
			    m.obj = new String[]{d,c,p};
			    
			    
			    m.what = 94;
				if(locatingDialog!=null && locatingDialog.isShowing()){
					locatingDialog.dismiss();
					
				}
				showLocationSuccessDialog();
				// The parsed strings travel as message 94 with a 300 ms delay, and the success
				// dialog is shown first.
				handler.sendMessageDelayed(m, 300);
			}
		    
		}else{
			// A null result triggers another attempt through message 93 until locationTimes
			// reaches 4, and then location stops with a failure toast. A non-null result without
			// "District:" does neither.
			if(locationTimes >= 4 && locationFlag){
				stopLocation();
				 Toast.makeText(getApplicationContext(), "定位失败", Toast.LENGTH_SHORT).show();
			}else{

			Log.d("CityMnagerAddCityActivity", "BaiduLocationResult time<4 and time= "+locationTimes+"locationFlag="+locationFlag);
			handler.sendEmptyMessage(93);
			}
		}
	
	}
	
	void retryLocation(){
		Log.d("CityMnagerAddCityActivity", "BaiDuLocationResume locationTimes "+ locationTimes);
		// Each retry restarts the client, requests a location and schedules message 92 again after
		// 1000 ms. Once 4 attempts are used or locationFlag is cleared, it stops.
		if(locationTimes < 4 && locationFlag){
			locationTimes ++;
			DeseApplication app = (DeseApplication) this.getApplication();
			locationClient = app.locationClient;
			locationClient.start();

			if (locationClient != null && locationClient.isStarted()) {

				locationClient.requestLocation();

			} else {

				Log.d("LocSDK3", "locClient is null or not started");

			}
			Message m =new Message();
			m.what = 92;
			handler.sendMessageDelayed(m, 1000);
		}else{
			stopLocation();
		}
	}
	
	void stopLocation(){
		Log.d("CityMnagerAddCityActivity", "BaiDuLocationStop locationTimes "+ locationTimes);
		DeseApplication app = (DeseApplication) this.getApplication();
		locationClient= app.locationClient;
		locationClient.stop();
		// Resetting the counter and clearing locationFlag stops later retries from continuing this
		// run; startLocation sets the flag again.
		locationTimes = 0;
		locationFlag = false;
		if(locatingDialog!=null && locatingDialog.isShowing()){
			locatingDialog.dismiss();
			
		}
		if(successDialog!=null && successDialog.isShowing()){
			successDialog.dismiss();
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database must be opened before initViews and before any search, because queryCities
		// and findCityIds use it.
		cityDb=new CityDatabase(getApplicationContext());

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.citymanager_add_city_list);	
		
		View background = findViewById(R.id.citymanager_add_city_bgswither);
		if(SlideActivity.backgroundResId!=0)
			background.setBackgroundResource(SlideActivity.backgroundResId);
		setupWindow();
		initViews();
		bindListeners();
		loadHotCities();
		// Runs last; it depends only on CityManagerActivity's static fields, not on the views.
		loadSelectedCities();
		
		System.out.println("citymanager add city activity on create");

	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		cityDb.close();
		System.out.println("citymanager add city activity on destroy");
	}
	
	void bindListeners() {
		clearButton.setOnClickListener(new ClearTextListener(this));
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Log.d("CityMnagerAddCityActivity", "onItemClick = "+position);
		String province = (String) ((Map)cityMaps.get(position)).get("cityProvince");
		
		// Position 0 with the province value "location" is the locate-me entry: it starts locating
		// through message 90 after 50 ms instead of adding a city.
		if(position == 0 &&	province.equals("location")){
			handler.sendEmptyMessageDelayed(90, 50);
		}else{
		selectCity(position);
		// addingCity was just set by selectCity, so the screen closes only after a successful
		// insert.
		finishWithAnimation(addingCity);
		}
	}

	@SuppressLint("NewApi")
	void finishWithAnimation(boolean result)
	{	
		// Does nothing when result is false. Otherwise it clears any stored pair and sets no enter
		// animation with a slide-down exit, then applies the pair at once rather than waiting for
		// a pause.
		if(result)
		{
			
			finish();
			if(SyreTix.PendingTransition.enterAnim!=0 && SyreTix.PendingTransition.exitAnim!=0){
				SyreTix.PendingTransition.reset();
			}
			if(Build.VERSION.SDK_INT>4){
			    SyreTix.PendingTransition.set(0,R.anim.slide_down_out);
			}
			super.overridePendingTransition(SyreTix.PendingTransition.enterAnim, SyreTix.PendingTransition.exitAnim);
		}
	
	}
	
	
	@Override
	public void afterTextChanged(Editable text) {
	// Text with a single quote or percent sign is replaced by "?" before it reaches searchCities,
	// so those characters are never passed to the query.
	String	s=text.toString().toLowerCase();
	if(s.contains("'")||s.contains("%"))
		s="?";
	
		Log.d("AddCityActivity", "----afterTextChanged");
		if(TextUtils.isEmpty(s)){
			filterCities(s, 3);
			emptySearch=true;
		}
		else{
			filterCities(s, 1);	
			emptySearch=false;
		}
		if(s.length()>20)
		{
			
		}


	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}


	/**
	 * Pairs names and provinces by index, so the province array must be at least as long as the
	 * name array. When firstLoad is set, both arrays point at the hot-city resources.
	 */
	public List loadHotCities() {
		cityMaps=new ArrayList();
		//生成热门城市
		if(firstLoad){
			cityNames=hotCityNames;
			provinceNames=hotCityProvinces;
		}
		for(int i=0;i<cityNames.length;i++){
			 cityMap=new HashMap();
	    	cityMap.put("cityProvince", provinceNames[i]);
	    	cityMap.put("cityName", cityNames[i]);
	    	cityMaps.add(cityMap);
	        cityMap=null;
		}
		System.arraycopy(hotCityNames,0,cityNames,0,hotCityNames.length);
		System.arraycopy(hotCityProvinces,0,provinceNames,0,hotCityNames.length);
		return cityMaps;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed=true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back always closes with the slide-down exit, whether or not a city was added.
			finishWithAnimation(true);
		}else{
			processed=super.onKeyDown(keyCode, event);
		}
		return processed;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on each resume so an earlier successful add does not make a later finish look
		// successful.
		addingCity=false;
		System.out.println("citymanager add city activity on resume");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}	
}
