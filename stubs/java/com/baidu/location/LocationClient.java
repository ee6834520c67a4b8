// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient): a device whose
// network fix comes from the system property "baidu.location".
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The fix is the system property "baidu.location", "district/city/province" (e.g.
 * "海淀区/北京市/北京"). requestLocation while started delivers it, as a TypeNetWorkLocation fix, to
 * the registered listeners on the main looper; with no setting there is no fix and nothing is
 * delivered. The address is filled in only when the option asks for it.
 */
public class LocationClient {

	/** The system property holding the fix. */
	public static final String LOCATION_PROPERTY = "baidu.location";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** 0 when the request is made, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		String setting = System.getProperty(LOCATION_PROPERTY);
		String[] parts = setting == null ? new String[0] : setting.split("/");
		if (parts.length == 3) {
			final BDLocation location = new BDLocation();
			location.locType = BDLocation.TypeNetWorkLocation;
			if (option.isNeedAddress) {
				location.district = parts[0];
				location.city = parts[1];
				location.province = parts[2];
			}
			handler.post(new Runnable() {
				public void run() {
					if (!started) {
						return;
					}
					for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
						l.onReceiveLocation(location);
					}
				}
			});
		}
		return 0;
	}
}
