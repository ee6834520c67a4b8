/*
 * Gives callers one private SharedPreferences file, "CommonData", either for reading or as a new
 * editor; whoever takes the editor must commit or apply it.
 */
package com.example.entertainment;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonPrefs {
	private static String PREFS_NAME = "CommonData";

    public static SharedPreferences.Editor getEditor(Context context)
    {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
    }

    public static SharedPreferences getPrefs(Context context)
    {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

}
