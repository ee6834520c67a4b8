// Stand-in for the Umeng social SDK's service (com.umeng.socialize.controller.UMSocialService):
// share, user info, comments and user centre, without any network or screen of its own.
package com.umeng.socialize.controller;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A share is recorded in SHARES (descriptor, platform, text, image), binds the platform
 * (UMInfoAgent.OAUTHED), counts on the entity and is reported to the listener: onStart, then
 * onComplete(platform, 200, entity). The comment and user-centre screens are not opened; the calls
 * are recorded in OPENED ("comment:<descriptor>", "usercenter").
 */
public class UMSocialService {

	private static final String TAG = "UMSocialService";
	public static final int SUCCESS = 200;
	/** Answer of getPlatformInfo for a platform that is not bound. */
	public static final int NOT_AUTHORIZED = -1;

	/** Every share made, in order. */
	public static final List<Share> SHARES = new ArrayList<Share>();
	/** Every comment / user-centre screen asked for, in order. */
	public static final List<String> OPENED = new ArrayList<String>();

	/** One share as the platform got it. */
	public static class Share {
		public final String descriptor;
		public final SHARE_MEDIA platform;
		public final String text;
		public final UMImage image;

		Share(String descriptor, SHARE_MEDIA platform, String text, UMImage image) {
			this.descriptor = descriptor;
			this.platform = platform;
			this.text = text;
			this.image = image;
		}
	}

	private final SocializeEntity entity;
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMImage shareMedia;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public SocializeEntity getEntity() {
		return entity;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMImage image) {
		shareMedia = image;
	}

	public void initEntity(Context context, SocializeClientListener listener) {
		// Answers at once, on the calling thread, with the local counts. The Umeng SDK fetches
		// them from its server.
		if (listener != null) {
			listener.onStart();
			listener.onComplete(SUCCESS, entity);
		}
	}

	/** Shares the content set on this service to the platform. */
	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		// Binds the platform with no login. The Umeng SDK first asks the user to authorise a
		// platform that is not bound.
		UMInfoAgent.OAUTHED.add(platform);
		SHARES.add(new Share(entity.descriptor, platform, shareContent, shareMedia));
		entity.addShare();
		Log.d(TAG, "share to " + platform + ": " + shareContent);
		if (listener != null) {
			listener.onComplete(platform, SUCCESS, entity);
		}
	}

	/** The same share without the SDK's edit screen. */
	public void directShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		postShare(context, platform, listener);
	}

	/** Reports the user info of a bound platform (UMInfoAgent.PLATFORM_INFO). */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform, UMDataListener listener) {
		listener.onStart();
		if (UMInfoAgent.OAUTHED.contains(platform)) {
			Map<String, Object> info = new HashMap<String, Object>();
			if (UMInfoAgent.PLATFORM_INFO.get(platform) != null) {
				info.putAll(UMInfoAgent.PLATFORM_INFO.get(platform));
			}
			listener.onComplete(SUCCESS, info);
		} else {
			listener.onComplete(NOT_AUTHORIZED, null);
		}
	}

	public void openComment(Context context, boolean forceLogin) {
		OPENED.add("comment:" + entity.descriptor);
		Log.d(TAG, "comments of " + entity.descriptor);
	}

	public void openUserCenter(Context context, int flags) {
		OPENED.add("usercenter");
		Log.d(TAG, "user centre");
	}
}
