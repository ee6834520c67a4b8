/*
 * Shows a title-less, translucent, full-width dialog with the air-quality reading of the city
 * currently selected in SlideActivity, read through WeatherDao once per instance, in the
 * constructor. The numeric AQI picks one of six advice texts, and pollutant values of "0" or empty
 * are shown as N/A. Any touch on the layout or outside it cancels the dialog.
 */
package com.example.weather;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.cache.WeatherDao;
import com.example.welcome.R;
import com.example.welcome.SlideActivity;

public class AqiDetailDialog extends Dialog {

	final String adviceGood  ="空气令人满意，基本无空气污染。";
	final String adviceModerate ="空气质量合格，基本对人体无害，但极少数异常敏感人群应减少户外活动哦！";
	final String adviceSensitive ="空气质量基本合格，对易患呼吸道疾病群体健康有影响，对大多数人的影响不会太明显。";
	final String adviceUnhealthy ="每个人都开始有不适感，对易患呼吸道疾病群体有更严重影响，建议佩戴口罩出门。";
	final String adviceVeryUnhealthy ="空气糟糕，对人体健康有严重影响，建议减少出门，如果外出必须佩戴口罩。";
	final String adviceHazardous ="空气有毒害，对人体有非常严重影响，应避免外出。";
	
	Context context;
	
	public AqiDetailDialog(Context context) {
		super(context);
		this.context = context;
		initWindow();
	}

	/**
	 * 初始化窗口参数
	 */
	private void initWindow() {
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View layout = inflater.inflate(R.layout.aqi_detail, null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);

		// setContentView must run before this, since findViewById inside loadAqiData searches the
		// content view.
		loadAqiData();
		
		Window window = getWindow(); // 得到对话框
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.FILL_PARENT;// 宽度铺满
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
				
		wl.alpha = 0.8f;// 透明度
		window.setAttributes(wl);
		
		setCanceledOnTouchOutside(true);// 点击外部可取消
		//把整个窗口都设置成监听点击的对象，而不是只监听某个按钮，因为本Dialog只是起到显示信息的作用，点击哪儿都是同一个效果
		layout.setOnTouchListener(new CancelOnTouchListener(this));
	}

	/**
	 * 加载当前城市的空气质量信息到对话框
	 */
	private void loadAqiData() {
		// The city comes from SlideActivity.cityNames at SlideActivity.currentCityIndex, so that
		// index must be valid for the list when the dialog is built.
		AqiInfo airInfo = WeatherDao.getAqi(SlideActivity.cityNames.get(SlideActivity.currentCityIndex),context);
		if (airInfo != null) {
			TextView aqi = (TextView) findViewById(R.id.airpi_index);
			aqi.setText(airInfo.aqi);
			
			TextView brief = (TextView) findViewById(R.id.brief);
			if (!airInfo.aqi.equals("")) {
				// 50 is the fallback when aqi is not an integer, which lands in the second band
				// and shows the moderate advice.
				int aqiInt = 50;
				try {
					aqiInt = Integer.parseInt(airInfo.aqi);
				} catch (Exception e) {
					Log.d("AqiDetailDialog", "erro in line77");
				}
				
				// Each band excludes its upper bound: 49 gives the good text, 100 the
				// sensitive-groups text, and 300 or more the hazardous text.
				if (aqiInt < 50) {
					brief.setText(adviceGood);
				} else if (aqiInt < 100) {
					brief.setText(adviceModerate);
				} else if (aqiInt < 150) {
					brief.setText(adviceSensitive);
				} else if (aqiInt < 200) {
					brief.setText(adviceUnhealthy);
				} else if (aqiInt < 300) {
					brief.setText(adviceVeryUnhealthy);
				} else {
					brief.setText(adviceHazardous);
				}
			}
			
			TextView tv = (TextView)findViewById(R.id.city_name);
			tv.setText(airInfo.city);
			
			tv = (TextView) findViewById(R.id.pm2_5_index);
			// A reading of "0" is treated as absent, the same as an empty string.
			if (airInfo.pm25.equals("0")||airInfo.pm25.equals("")) {
				tv.setText("N/A");
			} else {
				tv.setText(airInfo.pm25);				
			}

			tv = (TextView) findViewById(R.id.pm10_index);
			if (airInfo.pm10.equals("0")||airInfo.pm10.equals("")) {
				tv.setText("N/A");
			} else {
				tv.setText(airInfo.pm10);
			}
			
			tv = (TextView) findViewById(R.id.so2_index);
			if (airInfo.so2.equals("0")||airInfo.so2.equals("")) {
				tv.setText("N/A");
			} else {
				tv.setText(airInfo.so2);
			}
			
			tv = (TextView) findViewById(R.id.no2_index);
			if (airInfo.no2.equals("0")||airInfo.no2.equals("")) {
				tv.setText("N/A");
			} else {
				tv.setText(airInfo.no2);
			}
			
			// airpi_level
			tv = (TextView) findViewById(R.id.airpi_level);
			tv.setText(airInfo.quality);

			tv = (TextView) findViewById(R.id.pubdate);
			tv.setText(airInfo.timePoint);
		} else {
			Log.i("AqiDetailActivity", "该城市AQI查询失败");
		}
	}
}
