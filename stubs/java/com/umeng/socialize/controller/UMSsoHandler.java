// Stand-in for the Umeng social SDK's SSO handler base (com.umeng.socialize.controller.UMSsoHandler).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Binds its platform when the SSO activity it started answers RESULT_OK. */
public abstract class UMSsoHandler {

	private final SHARE_MEDIA platform;
	private final int requestCode;

	protected UMSsoHandler(SHARE_MEDIA platform, int requestCode) {
		this.platform = platform;
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
			UMInfoAgent.OAUTHED.add(platform);
		}
	}
}
