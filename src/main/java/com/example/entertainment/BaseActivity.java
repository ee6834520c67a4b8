/*
 * Base activity built on the sliding-menu fragment activity: it inflates the main menu, toggles
 * the sliding menu when the home action is chosen, and passes every other item to the superclass.
 */
package com.example.entertainment;

import android.os.Bundle;
import android.util.Log;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.example.welcome.R;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseActivity extends SlidingFragmentActivity {

	private final String tag = "BaseActivity"; 
	public BaseActivity() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(tag, "onCreate");
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handled stays true for home; other items return whatever the superclass decides.
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();

			break;
		
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}
	
}
