// Stand-in for the WeChat SDK's API factory (com.tencent.mm.sdk.openapi.WXAPIFactory) and for the
// WeChat app on the device. One state for both namings (IWXAPI and the obfuscated b/e).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in WeChat app is not installed until a test calls setWXApp(true, supportApi).
 * Requests it gets are kept in REQUESTS, in order.
 */
public class WXAPIFactory {

	/** The API level from which WeChat can post to moments (the app compares with this). */
	public static final int TIMELINE_SUPPORTED_SDK_INT = 553779201;

	/** Every request WeChat got, in order. */
	public static final List<d> REQUESTS = new ArrayList<d>();

	private static boolean installed;
	private static int supportApi;

	/** Test hook: installs (or removes) the stand-in WeChat with this API level. */
	public static void setWXApp(boolean isInstalled, int api) {
		installed = isInstalled;
		supportApi = api;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// The context and checkSignature are ignored here. The WeChat SDK uses them to check the
		// installed WeChat app's signature.
		return new Api(appId);
	}

	static class Api implements IWXAPI {
		private final String appId;

		Api(String appId) {
			this.appId = appId;
		}

		public boolean a() {
			return installed;
		}

		public boolean b() {
			return installed && supportApi > 0;
		}

		public int c() {
			return installed ? supportApi : 0;
		}

		public boolean a(d req) {
			if (!installed) {
				return false;
			}
			REQUESTS.add(req);
			Log.d("WXAPI", appId + " sends to scene " + req.c_3);
			return true;
		}
	}
}
