/*
 * Gates each log call behind a global switch and a per-call flag, then sends it to the
 * android.util.Log level chosen by number.
 */
package com.example.util;

import android.util.Log;

/**
 * Log打印工具 控制所有log的打印
 */
public class DeseLog {
	/**
	 * 日志总开关
	 */
	public static boolean enabled = true;

	public static void log(String tag, String strMessage, boolean openFlag,
			int level) {

		if (true == enabled && true == openFlag) {

			// 日志打印等级: 0=v 1=d 2=i 3=w 4=e
			switch (level) {
			case 0:
				Log.v(tag, strMessage);
				break;
			case 1:
				Log.d(tag, strMessage);
				break;
			case 2:
				Log.i(tag, strMessage);
				break;
			case 3:
				Log.w(tag, strMessage);
				break;
			case 4:
				Log.e(tag, strMessage);
				break;
			// A level outside 0 to 4 is dropped silently, as is every call when either switch is
			// false.
			default:
				break;
			}
		}
	}
}
