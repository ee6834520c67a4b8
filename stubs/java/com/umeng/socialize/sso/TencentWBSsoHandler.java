// Stand-in for the Umeng social SDK's Tencent Weibo SSO handler (com.umeng.socialize.sso.TencentWBSsoHandler).
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSsoHandler;

public class TencentWBSsoHandler extends UMSsoHandler {

	public TencentWBSsoHandler() {
		super(SHARE_MEDIA.TENCENT, 5651);
	}
}
