/*
 * Shows one weather page for the city at pageIndex, which newInstance stores in the arguments and
 * onCreate reads back. When SlideActivity.weatherInfos holds data for the page, onCreateView has a
 * WeatherPanel fill the current, future and air-quality views and then wires clicks. Taps open an
 * air-quality dialog, open a translucent life-index dialog filled from
 * SlideActivity.forecastInfos, or slide future-weather rows 2 to 4 horizontally in alternating
 * directions. A page without weather data gets the bare layout and no click handling.
 */
package com.example.welcome;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weather.AqiDetailDialog;

public class SlideFragment extends Fragment implements View.OnClickListener{
	
	private LinearLayout airQualityLayout,lifeIndicationLayout;
	private int pageIndex;
	/**
	 * Each animateFutureWeather call flips this between 1 and -1 before choosing a direction; it
	 * starts at 1, so the first tap uses -1.
	 */
	int slideDirection=1;
	View futureLayout1,futureLayout2,futureLayout3,futureLayout4;
	WeatherPanel viewBuilder;
	AqiDetailDialog airDialog;
	Dialog dailyDialog;
	ViewGroup rootView;
	/**
	 * The index travels in the arguments Bundle, so it is still available when the system
	 * recreates the fragment.
	 */
	public static SlideFragment newInstance(int pageIndex) {
		SlideFragment fragment = new SlideFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("page", pageIndex);
		fragment.setArguments(bundle);
		return fragment;
	}
	private void showAirDialog() {
		// A dialog that is still showing is dismissed first, so this fragment has at most one air
		// dialog on screen.
		if (airDialog != null && airDialog.isShowing()) {
			airDialog.dismiss();
		}
		airDialog = new AqiDetailDialog(getActivity());
		airDialog.show();
	}
	public void setClickListeners() {
		System.out.println("SetSlideUIClick");
		// Relies on initClickViews having assigned both layouts; called before it, these lines
		// would throw a NullPointerException.
		airQualityLayout.setOnClickListener(this);
		lifeIndicationLayout.setOnClickListener(this);
	}
	public void initClickViews(View layout) {
		airQualityLayout = (LinearLayout)layout.findViewById(R.id.city_air_quality_layout);
		lifeIndicationLayout = (LinearLayout)layout.findViewById(R.id.city_life_indication_layout);
		futureLayout1=layout.findViewById(R.id.Future_weather_layout_1);
		futureLayout1.setOnClickListener(this);
		ImageView youyuan=(ImageView)layout.findViewById(R.id.youyuan);
		youyuan.setOnClickListener(new YouyuanClickListener(this));
		// INVISIBLE rather than GONE keeps the image's space in the layout when the channel
		// disables it.
		if (ChannelConfig.yyuanEnabled) {
			youyuan.setVisibility(View.VISIBLE);
		} else {
			youyuan.setVisibility(View.INVISIBLE);
		}
		System.out.println("initClickID OK");
	}
		public void animateFutureWeather()
	     {
	    	 
	    	 // Rows 2 to 4 are looked up from rootView on every call rather than once in
	    	 // initClickViews.
	    	 futureLayout3=rootView.findViewById(R.id.Future_weather_layout_3);
	    	 futureLayout2=rootView.findViewById(R.id.Future_weather_layout_2);
	    	 futureLayout4=rootView.findViewById(R.id.Future_weather_layout_4);
	    	long freeMem = Runtime.getRuntime().freeMemory();
	        System.out.println("free memo---->"+freeMem);
	    	 
	         
	    	 // Any value other than 1 or -1 resets to 1.
	    	 if(1==slideDirection)
	    		 slideDirection=-1;
	    	 else if(-1==slideDirection)
	    		 slideDirection=1;
	    	 else
	    		 slideDirection=1;
	         // Offsets are multiples of the first row's width. With a width of 120 px, rows 4, 3
	         // and 2 move 360, 240 and 120 px. Direction -1 moves each row from its offset to 0,
	         // and direction 1 moves it from 0 out to its offset. getWidth returns 0 until layout
	         // has run.
	         int widthofLayout = rootView.findViewById(R.id.Future_weather_layout_1).getWidth();
	         int offset4=3*widthofLayout;
	         int offset3=2*widthofLayout,offset2=widthofLayout;
	   		 final TranslateAnimation Ta4, Ta3, Ta2;
	   		 if(slideDirection==1){
	             Ta4 = new TranslateAnimation(0, offset4, 0, 0);
	             Ta3 = new TranslateAnimation(0, offset3, 0, 0);
	             Ta2 = new TranslateAnimation(0, offset2, 0, 0);
	   		 }else{
		         Ta4 = new TranslateAnimation(offset4, 0, 0, 0);
		         Ta3 = new TranslateAnimation(offset3, 0, 0, 0);
		         Ta2 = new TranslateAnimation(offset2, 0, 0, 0);	   			 
	   		 }
	         Ta4.setDuration(100);
	         // fillAfter holds each row at its end position after the 100 ms run.
	         Ta4.setFillAfter(true);
	         Ta3.setDuration(100);
	         Ta3.setFillAfter(true);
	         Ta2.setDuration(100);
	         Ta2.setFillAfter(true);
	   		futureLayout4.setVisibility(View.VISIBLE);
	   		futureLayout3.setVisibility(View.VISIBLE);
	   		futureLayout2.setVisibility(View.VISIBLE);
	         futureLayout4.startAnimation(Ta4);
	         futureLayout3.startAnimation(Ta3);
	         futureLayout2.startAnimation(Ta2);
	         // Only Ta2 gets the end listener; all three animations share the 100 ms duration and
	         // are started together.
	         Ta2.setAnimationListener(new AnimationEndListener(this));
	     }
	void fillLifeDetails(View rootView) {
		TextView title_left=(TextView)rootView.findViewById(R.id.life_list_title_left);
		TextView title_right=(TextView)rootView.findViewById(R.id.life_list_title_right);
		TextView daily_weather=(TextView)rootView.findViewById(R.id.life_each_list_info1);
		TextView uv=(TextView)rootView.findViewById(R.id.life_each_list_info2);
		TextView carwash=(TextView)rootView.findViewById(R.id.life_each_list_info3);
		TextView airDress=(TextView)rootView.findViewById(R.id.life_each_list_info4);
		TextView comfort=(TextView)rootView.findViewById(R.id.life_each_list_info5);
		TextView sleep=(TextView)rootView.findViewById(R.id.life_each_list_info6);
		TextView sun=(TextView)rootView.findViewById(R.id.life_each_list_info7);
		// If this page has no forecast entry, every text view keeps its layout default.
		if (SlideActivity.forecastInfos.get(pageIndex) != null) {
			title_left.setText(SlideActivity.forecastInfos.get(pageIndex).city+"生活资讯");
			title_right.setText(SlideActivity.forecastInfos.get(pageIndex).indexCy);
			daily_weather.setText("今天"+SlideActivity.forecastInfos.get(pageIndex).indexCyD);
			uv.setText("紫外线:"+SlideActivity.forecastInfos.get(pageIndex).indexUv);
			carwash.setText("洗车:"+SlideActivity.forecastInfos.get(pageIndex).indexXc);
			airDress.setText("旅游："+SlideActivity.forecastInfos.get(pageIndex).indexTr);
			comfort.setText("舒适："+SlideActivity.forecastInfos.get(pageIndex).indexCo);
			sleep.setText("晨练："+SlideActivity.forecastInfos.get(pageIndex).indexCl);
			sun.setText("晾晒："+SlideActivity.forecastInfos.get(pageIndex).indexLs);
		}
	}
	void showDailyDetailDialog() {
		if (dailyDialog != null && dailyDialog.isShowing()) {
			dailyDialog.dismiss();
		}
		LayoutInflater inflater =LayoutInflater.from(getActivity());
	    View dailyDetailView=inflater.inflate(R.layout.dailydetaildialogxml, null);			
		dailyDialog=new Dialog(getActivity());
		dailyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dailyDialog.setContentView(dailyDetailView);
		fillLifeDetails(dailyDetailView);	
		Window dialogWindow=dailyDialog.getWindow();
		WindowManager.LayoutParams params=dialogWindow.getAttributes();
		params.width=ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		// An alpha of 0.7 makes the whole dialog window partly transparent.
		params.alpha=0.7f;
		dialogWindow.setAttributes(params);
		dailyDialog.show();
		dailyDialog.setCanceledOnTouchOutside(true);
		// Touches on the dialog content go to TouchCancelListener, while touches outside the
		// window cancel the dialog through setCanceledOnTouchOutside.
		dailyDetailView.setOnTouchListener(new TouchCancelListener(this));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.city_air_quality_layout:
				showAirDialog();
				break;
			case R.id.Future_weather_layout_1:
				animateFutureWeather();
				// futureLayout4 is only assigned inside animateFutureWeather, so this line must
				// come after that call.
				futureLayout4.setClickable(false);
				break;
			case R.id.city_life_indication_layout:
				showDailyDetailDialog();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // getArguments holds the page only when the fragment was built through newInstance.
	    pageIndex=getArguments().getInt("page");
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.slide, container, false);
		Resources res=getResources();
		viewBuilder=new WeatherPanel();
		// Returning here skips initClickViews and setClickListeners, so taps on a page without
		// weather data do nothing.
		if (SlideActivity.weatherInfos.get(pageIndex) == null)
			return rootView;
		viewBuilder.updateCurrentWeather(rootView, pageIndex, res);
		viewBuilder.updateFutureWeather(rootView, pageIndex, res);
		viewBuilder.updateAirQuality(rootView, pageIndex);	
		initClickViews(rootView);
		setClickListeners();
		return rootView;
	}
  

}
