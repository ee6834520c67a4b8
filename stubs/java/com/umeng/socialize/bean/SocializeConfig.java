// Stand-in for the Umeng social SDK's share configuration (com.umeng.socialize.bean.SocializeConfig).
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The offered platforms in their order, the SSO handlers by request code and the WeChat app ids. */
public class SocializeConfig {

	public final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));
	public boolean defaultShareLocation = true;
	public String wxAppId, wxUrl, wxCircleAppId, wxCircleUrl;
	private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();

	public void removePlatform(SHARE_MEDIA... medias) {
		platforms.removeAll(Arrays.asList(medias));
	}

	/** The given platforms come first, in this order; the others keep theirs after them. */
	public void setPlatformOrder(SHARE_MEDIA... medias) {
		List<SHARE_MEDIA> rest = new ArrayList<SHARE_MEDIA>(platforms);
		platforms.clear();
		for (SHARE_MEDIA m : medias) {
			if (rest.remove(m)) {
				platforms.add(m);
			}
		}
		platforms.addAll(rest);
	}

	public void setDefaultShareLocation(boolean share) {
		defaultShareLocation = share;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(Integer.valueOf(handler.getRequestCode()), handler);
	}

	/** The handler whose request code this is, or null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(Integer.valueOf(requestCode));
	}

	public void supportWXPlatform(Context context, String appId, String url) {
		wxAppId = appId;
		wxUrl = url;
	}

	public void supportWXCirclePlatform(Context context, String appId, String url) {
		wxCircleAppId = appId;
		wxCircleUrl = url;
	}
}
