/*
 * Settings screen that loads the live wallpaper preferences from XML and stores them in the
 * "DeseLiveWall" preferences file, the same file ApplyWallpaperListener writes.
 */
package com.example.dynamicwallpaper;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.example.welcome.R;

public class DeseWallpaperSetting  extends PreferenceActivity {
	
	

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This must come before loading the XML, or the preferences would bind to the default
		// preferences file.
		getPreferenceManager().setSharedPreferencesName("DeseLiveWall");
		addPreferencesFromResource(R.xml.deselivewallpapersettings);

	}
	
	@Override
	protected void onDestroy()  
	   {  
	       super.onDestroy();  

	   }  
}
