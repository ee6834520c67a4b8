/*
 * Shows the test1 layout and needs two back presses within 2000 ms to close. The first press shows
 * a hint and records the time, and a second press inside that window finishes the activity.
 */
package com.example.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.example.welcome.R;

public class WeatherSettingActivity extends Activity{
	

	private long lastBackPressTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test1);
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down action of back is handled here; other keys and actions go to the default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN)
		{

			long currentTime = System.currentTimeMillis();

			if ((currentTime - lastBackPressTime) > 2000) {
				Toast.makeText(getApplicationContext(), "两秒内连续按两次返回 可 退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = currentTime;
			} else {
				finish();
			}
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

}
