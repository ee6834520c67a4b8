/*
 * Receives the start and completion callbacks of a Sina share posted from SinaShareClickListener,
 * and keeps that listener as owner; both callback bodies are empty, so nothing reacts to the
 * result.
 */
package com.example.welcome;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

class SinaShareListener implements com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener {
	final SinaShareClickListener owner;
	SinaShareListener(SinaShareClickListener cl) {
		this.owner = cl;
	}
   
	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
		
		
	}
	@Override
	public void onStart() {
		

			
	}
}
