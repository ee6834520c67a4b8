/*
 * Shows a trend chart for the city picked in SlideActivity. onCreate copies that shared index into
 * TrendView's statics, returns early without content when there is no forecast data, sets the
 * chart title from WeatherDao's city list, then adds a TrendView sized to the display into the
 * inflated layout. A back press shows a prompt, and a second press within two seconds finishes the
 * activity.
 */
package com.example.Trend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.cache.WeatherDao;
import com.example.welcome.R;
import com.example.welcome.SlideActivity;

public class TrendActivity extends Activity {
	
	private long lastBackPressTime = 0;
	TrendView trendView;
	 
	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
		    // requestWindowFeature must run before setContentView, which comes last in this
		    // method.
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		    WindowManager.LayoutParams lp = getWindow().getAttributes();
		    lp.alpha = 1.0f; 
		    lp.dimAmount = 0.5f;
		    getWindow().setAttributes(lp);
		    setTheme(R.style.Transparent_half);//添加透明效果。  
		   
		    System.out.println("TrendActivity onCreate: begin onCreate ");
		    
			//得到主界面传递过来的信息
		    TrendView.selectedIndex=SlideActivity.currentCityIndex;
		     
		    // Returning here skips setContentView, so the activity shows no layout of its own.
		    if(SlideActivity.forecastInfos.isEmpty()){
		    	System.out.println("TrendActivity onCreate: no weather data, activity exit ");
		    	return;//没有天气数据时不创建该界面
		    }

			System.out.println("TrendActivity onCreate: get intent "); 
			
			//根据该参数读取数据，并显示界面
			System.out.println("得到主界面传递过来的值"+Integer.toString(TrendView.selectedIndex));
			System.out.println("得到主界面传递值可以查找数组的信息例如PositonN="+TrendView.selectedIndex+""+SlideActivity.forecastInfos.get(TrendView.selectedIndex).weather1);
			
			
			// selectedIndex must be valid both for forecastInfos, read just above, and for this
			// city array.
			String[] cityNames=WeatherDao.getAllCities(this);
			//定义为静态的了，方便从其他不响应onCreate的函数中获得该值
			TrendView.title=cityNames[TrendView.selectedIndex]+"";
			
			LayoutInflater inflater = getLayoutInflater(); 
	        //先加载写好的Layout Xml File。  
	        View view = inflater.inflate(R.layout.activity_trend, null);  
	        ViewGroup layoutViewGroup = (ViewGroup)view;
	        // The TrendView constructor reads the static selectedIndex set earlier, and its onDraw
	        // reads the title.
	        trendView = new TrendView(this);
	        
	        // 获得WindowManager对象 
	        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	        //设置高和宽
	        int width = wm.getDefaultDisplay().getWidth();
	        int height= wm.getDefaultDisplay().getHeight();
		    // Chart geometry is computed from these display sizes, not from the view's laid-out
		    // size.
		    trendView.viewWidth=width;
		    trendView.viewHeight=height;
	         
	        layoutViewGroup.addView(trendView, new ViewGroup.LayoutParams(
	        		ViewGroup.LayoutParams.FILL_PARENT, 
	        		ViewGroup.LayoutParams.FILL_PARENT));

	        setContentView(layoutViewGroup);
		    
		}

	
    //两秒内连续按两次返回键退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
        boolean res=false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { 
            // Presses at 10000 and 11500 ms are 1500 apart, under 2000, so the second finishes; a
            // press at 12500 would instead show the toast and restart the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) { 
            	Toast.makeText(getApplicationContext(),"两秒内连续按两次返回 可 退出程序",Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis(); 
            } else { 
                finish();  
            } 
            res=true;
        } else { 
        	res=super.onKeyDown(keyCode, event);
        } 
        return res; 
    } 

    @Override
    public void onWindowFocusChanged (boolean hasFocus){
 	   super.onWindowFocusChanged(hasFocus);
     }
    
}
