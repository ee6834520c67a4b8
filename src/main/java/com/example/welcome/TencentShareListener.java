/*
 * Receives the start and completion callbacks of a social share post for a
 * TencentShareClickListener and ignores both, discarding the platform, status code and entity.
 */
package com.example.welcome;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

class TencentShareListener implements SnsPostListener {
	final TencentShareClickListener owner;

	TencentShareListener(TencentShareClickListener shareClickListener) {
		this.owner = shareClickListener;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity) {

	}

}
