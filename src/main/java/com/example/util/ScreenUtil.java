/*
 * Caches display metrics in static fields. init must run before Dp2Px; until then density is 0 and
 * every conversion returns 0.
 */
package com.example.util;

import android.util.DisplayMetrics;
import android.util.Log;

public class ScreenUtil {

	public static int SCREEN_WIDTH_PIXELS;// 手机屏幕像素宽
	public static int SCREEN_HEIGHT_PIXELS;// 手机屏幕像素高
	public static int SCREEN_WIDTH_P;// 手机屏幕点宽
	public static int SCREEN_HEIGHT_P;// 手机屏幕点高
	public static float SCREEN_DENSITY;// 密度

	public static int Dp2Px(float dpValue) {
		// Adding 0.5 before the cast rounds positive results to the nearest integer: 3dp at
		// density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dpValue * SCREEN_DENSITY + 0.5f);
	}

	/**
	 * 获取屏幕相关信息.
	 */
	public static void init(DisplayMetrics dm) {
		SCREEN_WIDTH_PIXELS = dm.widthPixels;
		SCREEN_HEIGHT_PIXELS = dm.heightPixels;
		SCREEN_DENSITY = dm.density;
		// Sizes in dp come from pixels divided by density, so 1080 px at density 3.0 gives 360.
		SCREEN_WIDTH_P = (int) (SCREEN_WIDTH_PIXELS / SCREEN_DENSITY);
		SCREEN_HEIGHT_P = (int) (SCREEN_HEIGHT_PIXELS / SCREEN_DENSITY);
		Log.d("Application", "SCREEN_HEIGHT_PIXELS="
				+ SCREEN_HEIGHT_PIXELS + "SCREEN_WIDTH_PIXELS="
				+ SCREEN_WIDTH_PIXELS);
	}

}
