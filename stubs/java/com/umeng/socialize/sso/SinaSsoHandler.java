// Stand-in for the Umeng social SDK's Sina Weibo SSO handler (com.umeng.socialize.sso.SinaSsoHandler).
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSsoHandler;

public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		super(SHARE_MEDIA.SINA, 5650);
	}
}
