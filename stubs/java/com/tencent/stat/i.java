// Stand-in for the Tencent MTA statistics SDK's page calls under their obfuscated names
// (com.tencent.stat.i): d = the page is resumed, e = the page is paused.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class i {

	private static final String TAG = "MtaStat";
	private static long resumedAt;

	public static void d(Context context) {
		resumedAt = System.currentTimeMillis();
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void e(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName() + " after "
				+ (System.currentTimeMillis() - resumedAt) + " ms");
	}
}
