/*
 * Both public checks ask ConnectivityManager about one network type and report whether that
 * network is currently connected.
 */
package com.example.entertainment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断wifi、移动网络是否已连接
 */
public class NetworkUtils {

	public static boolean isWifiConnected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_WIFI);
	}

	public static boolean isMobileConnected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_MOBILE);
	}

	private static boolean isConnected(Context context, int type) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(type);
		// getNetworkInfo gives null when the device has no network of that type, and that case
		// counts as not connected.
		return info != null && info.isConnected();
	}
}
