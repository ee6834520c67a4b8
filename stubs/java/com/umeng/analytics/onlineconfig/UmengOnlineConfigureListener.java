// Stand-in for the Umeng analytics SDK's online-config listener (com.umeng.analytics.onlineconfig).
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

/**
 * Told, on the main thread, of the online parameters that MobclickAgent.updateOnlineConfig read.
 */
public interface UmengOnlineConfigureListener {

	void onDataReceived(JSONObject data);
}
