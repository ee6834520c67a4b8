// Stand-in for the net.ecom offer-wall SDK's manager (net.ecom.android.EcomManager).
package net.ecom.android;

import android.content.Context;

/** Holds the app id and secret the app initialises the offer wall with. */
public class EcomManager {

	private static EcomManager instance;

	public String appId;
	public String appSecret;
	public boolean testMode;

	public static synchronized EcomManager getInstance(Context context) {
		if (instance == null) {
			instance = new EcomManager();
		}
		return instance;
	}

	public void init(String appId, String appSecret, boolean testMode) {
		this.appId = appId;
		this.appSecret = appSecret;
		this.testMode = testMode;
	}
}
