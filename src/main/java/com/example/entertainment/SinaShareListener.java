/*
 * Sina share callback that toasts when sharing starts. It shows the success toast only for status
 * code 200, and any other code finishes silently. The toasts use the click listener's activity as
 * their context.
 */
package com.example.entertainment;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

class SinaShareListener implements SnsPostListener{
	final ShareSinaClickListener clickListener;

	SinaShareListener(ShareSinaClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
		if (stCode == 200) {
			Toast.makeText(clickListener.activity, "分享成功.", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onStart() {
		Toast.makeText(clickListener.activity, "开始分享.", Toast.LENGTH_SHORT).show();
		
	}
	
}
