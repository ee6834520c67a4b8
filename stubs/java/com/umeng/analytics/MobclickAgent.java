// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): events, page and
// session calls, and the online parameters. Own code, written from the app's callers.
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The online parameters come from the JSON object (key to value) in the file or http URL named by
 * the system property "umeng.config". updateOnlineConfig reads it (a URL on a background thread),
 * keeps the parameters in the SharedPreferences file "umeng_online_config" and hands them to the
 * registered listener on the main thread (or to the next one registered, when none is). With no
 * setting nothing changes. The event ids are kept
 * in EVENTS for tests to read.
 */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	/** The system property naming the parameters file or URL. */
	public static final String CONFIG_PROPERTY = "umeng.config";
	static final String PREFS = "umeng_online_config";

	/** Every onEvent call, in order. */
	public static final List<String> EVENTS = new ArrayList<String>();

	private static UmengOnlineConfigureListener listener;
	/** Parameters that arrived while no listener was registered; the next listener gets them. */
	private static JSONObject pending;

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener l) {
		listener = l;
		if (l != null && pending != null) {
			final JSONObject json = pending;
			pending = null;
			deliver(json);
		}
	}

	public static void updateOnlineConfig(Context context) {
		// Unlike the Umeng SDK, which fetches the online parameters from Umeng's servers, this
		// stub reads only what this system property names.
		final String source = System.getProperty(CONFIG_PROPERTY);
		if (source == null || source.length() == 0) {
			return;
		}
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (source.startsWith("http://") || source.startsWith("https://")) {
			new Thread("umeng-online-config") {
				public void run() {
					apply(app, source);
				}
			}.start();
		} else {
			apply(app, source);
		}
	}

	/** Reads the parameters, keeps them and posts them to the listener. */
	static void apply(Context context, String source) {
		final JSONObject json;
		try {
			json = new JSONObject(read(source));
		} catch (Exception e) {
			Log.w(TAG, "online config not read from " + source + ": " + e);
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		editor.clear();
		Iterator<?> keys = json.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			editor.putString(key, json.optString(key, ""));
		}
		editor.commit();
		deliver(json);
	}

	private static void deliver(final JSONObject json) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onDataReceived(json);
				} else {
					pending = json;
				}
			}
		});
	}

	private static String read(String source) throws IOException {
		InputStream in;
		HttpURLConnection conn = null;
		if (source.startsWith("http://") || source.startsWith("https://")) {
			conn = (HttpURLConnection) new URL(source).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			in = conn.getInputStream();
		} else {
			in = new FileInputStream(source);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** The kept value of a parameter, "" when it is unknown (never null). */
	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * Only recorded and logged; the Umeng SDK reports events to its servers.
	 */
	public static void onEvent(Context context, String eventId) {
		EVENTS.add(eventId);
		Log.d(TAG, "event " + eventId);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "page start " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "page end " + page);
	}
}
