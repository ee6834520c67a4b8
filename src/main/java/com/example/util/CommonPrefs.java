/*
 * Hands out the single private "CommonData" preferences file, so every caller shares one settings
 * store.
 */
package com.example.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonPrefs {

	private static String prefsName = "CommonData";

	/**
	 * Changes made through the returned editor persist only once the caller commits or applies
	 * them.
	 */
	public static SharedPreferences.Editor getEditor(Context context) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
				.edit();
	}

	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
}
