/*
 * Reads two online configuration parameters through MobclickAgent and decides from them which ad
 * switches are on. checkChannel compares the configured version code with this build's, and only
 * when the configured one is higher does it search the Adswitch string for this build's release
 * channel and the switch keys. It sets the static flags from that search and starts the ad SDK the
 * first time the youmi key appears. The flags are static, so other screens such as the tab bar
 * read the same values for the life of the process.
 */
package com.example.welcome;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import net.ecom.android.EcomManager;

public class ChannelConfig {

	/**
	 * Static, so they are shared by all instances; sdkEnabled is only ever set to true in this
	 * class, never cleared.
	 */
	public static boolean sdkEnabled = false, yyuanEnabled = false,
			youmi1Enabled = false;

	final String youmiKey = "youmi", yyuanKey = "yyuan",
			youmi1Key = "youmi1";

	public void initSdk(Context context) {
		if (sdkEnabled) {
			EcomManager.getInstance(context).init("YOUR_APP_ID",
					"YOUR_APP_SECRET", false);
		}

	}

	/**
	 * Returns the online versioncode parameter, or an empty string when it is not set, so callers
	 * can compare with equals without a null check.
	 */
	public String getVersionCode(Context context) {

		String temp = MobclickAgent.getConfigParams(context, "versioncode");
		if (temp == null) {
			temp = "";
		}

		return temp;
	}

	public String getAdSwitch(Context context) {

		String temp = MobclickAgent.getConfigParams(context, "Adswitch");
		if (temp == null) {
			temp = "";
		}
		return temp;
	}

	/**
	 * True unless the online version parses to a number greater than this build's version_code; an
	 * empty or non-numeric value leaves it true. Example: online 12 with local 10 gives false,
	 * online 10 with local 10 gives true.
	 */
	public boolean isVersionAllowed(Context context) {
		boolean returnValue = true;

		String temp = getVersionCode(context);
		if (!temp.equals("")) {
			String strCurrentVersion = context.getString(R.string.version_code);
			try {
				int onlineVersion = Integer.valueOf(temp).intValue();
				int currentVersion = Integer.valueOf(strCurrentVersion)
						.intValue();
				if (onlineVersion > currentVersion) {
					returnValue = false;
				}
			} catch (Exception e) {
			}
		}
		return returnValue;
	}

	/**
	 * Always returns true; its effect is the flags it sets. yyuan and youmi1 are each switched on
	 * or off by substring search, so a switch string holding the release channel and yyuan turns
	 * yyuan on and youmi1 off. If the release channel is not in the string, no flag changes.
	 */
	public boolean checkChannel(Context context) {
		String temp = getAdSwitch(context);

		// the ad switches only apply while the configured version code is above this build's
		if (!isVersionAllowed(context) && temp != null) {
			if (!temp.equals("")) {
				if (temp.contains(context.getString(R.string.Release_Channel))) {
					if (temp.contains(yyuanKey)) {
						yyuanEnabled = true;
					} else {
						yyuanEnabled = false;
					}

					if (temp.contains(youmi1Key)) {
						youmi1Enabled = true;
					} else {
						youmi1Enabled = false;
					}
					// 'youmi' is also a substring of 'youmi1', so a switch naming only youmi1
					// turns the SDK on as well; the !sdkEnabled test limits initSdk to one call
					// per process.
					if (temp.contains(youmiKey) && !sdkEnabled) {
						sdkEnabled = true;
						initSdk(context);
					}
				}
			}
		}
		return true;
	}

}
