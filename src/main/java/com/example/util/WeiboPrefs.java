/*
 * Keeps Sina and Tencent account data in two separate private preferences files, with a read, save
 * and clear for each platform; a read of a missing label returns "". The static prefs field is
 * reassigned at the start of every call and used only within it, so it carries nothing between
 * calls.
 */
package com.example.util;

import android.content.Context;
import android.content.SharedPreferences;

public class WeiboPrefs {

	private static SharedPreferences prefs;
	
	public static String getSinaString(Context context, String label){
		prefs = context.getSharedPreferences("SinaWBPref", Context.MODE_PRIVATE);
		return prefs.getString(label, "");
	}

	public static void clearSina(Context context){
		prefs = context.getSharedPreferences("SinaWBPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// clear removes every key in the file, not one label, so the platform's whole saved
		// binding is dropped.
		editor.clear();
        editor.commit();
	}
	
	public static void saveSina(Context context, String label, String val){
		prefs = context.getSharedPreferences("SinaWBPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(label, val);
        // commit writes to disk synchronously, so the caller waits for the write to finish.
        editor.commit();
	}
	
	public static String getTencentString(Context context, String label){
		prefs = context.getSharedPreferences("TencentWBPref", Context.MODE_PRIVATE);
		return prefs.getString(label, "");
	}

	public static void clearTencent(Context context){
		prefs = context.getSharedPreferences("TencentWBPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
        editor.commit();
	}
	
	public static void saveTencent(Context context, String label, String val){
		prefs = context.getSharedPreferences("TencentWBPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(label, val);
        editor.commit();
	}
}
