/*
 * Last step of the SINA share chain: on a successful info fetch it stores the description, screen
 * name and profile image URL through WeiboPrefs.saveSina. It gets a Context through
 * shareListener.sinaShareClick.activity.
 */
package com.example.newduanzi;

import android.util.Log;

import com.example.util.WeiboPrefs;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

import java.util.Map;

/* save the user info when share to SHARE_MEDIA.SINA. Get the user info by listener */
class SinaUserInfoListener implements UMDataListener {
	
	final SinaShareListener shareListener;
	
	SinaUserInfoListener(SinaShareListener sinaShareListener) {
		shareListener = sinaShareListener;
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
				// skipped rather than written.
				WeiboPrefs.saveSina(shareListener.sinaShareClick.activity.getApplicationContext(), "description", info.get("description").toString());
			}
			if (info.get("screen_name") != null) {
				WeiboPrefs.saveSina(shareListener.sinaShareClick.activity.getApplicationContext(), "screen_name", info.get("screen_name").toString());
				Log.w("SinaWB", "name is " + info.get("screen_name").toString());
			}
	        
	        if (info.get("profile_image_url") != null) {
	        	WeiboPrefs.saveSina(shareListener.sinaShareClick.activity.getApplicationContext(), "profile_image_url", info.get("profile_image_url").toString());
	        }
		}
	}
}
