// Stand-in for the Umeng social SDK's account agent (com.umeng.socialize.controller.UMInfoAgent):
// which platforms are bound (authorised), and their user info.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * OAUTHED holds the bound platforms: a share or an SSO result binds one, removeOauth unbinds it.
 * PLATFORM_INFO holds the user info (e.g. "screen_name") that getPlatformInfo reports for a bound
 * platform; tests fill both.
 */
public class UMInfoAgent {

	public static final Set<SHARE_MEDIA> OAUTHED = new HashSet<SHARE_MEDIA>();
	public static final Map<SHARE_MEDIA, Map<String, Object>> PLATFORM_INFO = new HashMap<SHARE_MEDIA, Map<String, Object>>();

	public static void removeOauth(Context context, SHARE_MEDIA platform) {
		OAUTHED.remove(platform);
	}
}
