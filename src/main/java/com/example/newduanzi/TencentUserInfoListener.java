/*
 * Last step of the TENCENT share chain: on a successful info fetch it stores the description,
 * screen name and profile image URL through WeiboPrefs.saveTencent. It gets a Context through
 * tencentShareListener.tencentShareClick.activity.
 */
package com.example.newduanzi;

import android.util.Log;

import com.example.util.WeiboPrefs;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

import java.util.Map;

/* save the user info when share to SHARE_MEDIA.TENCENT. Get the user info by listener */
class TencentUserInfoListener implements UMDataListener {
	
	final TencentShareListener tencentShareListener;
	
	TencentUserInfoListener(TencentShareListener tencentShareListener) {
		this.tencentShareListener = tencentShareListener;
	}
	
	@Override
	public void onStart() {
	}


	@Override
	public void onComplete(int status, Map<String, Object> info) {
		// Only status 200 with a non-null map is handled; any other result writes nothing.
		if(status == 200 && info != null){
			if (info.get("description") != null) {
				// Each key is written only when present, as its toString value; absent keys are
				// skipped rather than written, just as the SINA listener does with its own prefs.
				WeiboPrefs.saveTencent(tencentShareListener.tencentShareClick.activity.getApplicationContext(), "description", info.get("description").toString());
			}
			if (info.get("screen_name") != null) {
				WeiboPrefs.saveTencent(tencentShareListener.tencentShareClick.activity.getApplicationContext(), "screen_name", info.get("screen_name").toString());
				Log.w("TencentWB", "name is " + info.get("screen_name").toString());
			}
	        
	        if (info.get("profile_image_url") != null) {
	        	WeiboPrefs.saveTencent(tencentShareListener.tencentShareClick.activity.getApplicationContext(), "profile_image_url", info.get("profile_image_url").toString());
	        }
		}
	}
}
