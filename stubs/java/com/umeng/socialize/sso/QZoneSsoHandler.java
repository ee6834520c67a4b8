// Stand-in for the Umeng social SDK's QQ zone SSO handler (com.umeng.socialize.sso.QZoneSsoHandler).
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSsoHandler;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity) {
		super(SHARE_MEDIA.QZONE, 5652);
	}
}
