/*
 * Shows the about screen, whose back image finishes it through FinishClickListener. On pause, when
 * the SDK is above 4, it applies a slide-right exit transition.
 */
package com.example.setting;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import com.example.welcome.R;

public class aboutActivity extends Activity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting_about);
		ImageView backView = (ImageView)findViewById(R.id.bt_about_back);
		backView.setOnClickListener(new FinishClickListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		// The pair is set, then SyreTix.PendingTransition.enterAnim and exitAnim are passed to
		// overridePendingTransition, and reset is called afterwards.
		if(Build.VERSION.SDK_INT >4){
   			SyreTix.PendingTransition.set(R.anim.slide_right, R.anim.slide_right_out);
   			super.overridePendingTransition(SyreTix.PendingTransition.enterAnim,SyreTix.PendingTransition.exitAnim);
   			SyreTix.PendingTransition.reset();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
