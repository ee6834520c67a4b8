/*
 * Second step of the SINA share chain: when the direct share completes, it asks a separately
 * obtained social service for the SINA user's platform info. It passes itself to
 * SinaUserInfoListener, which reaches the activity back through sinaShareClick.
 */
package com.example.newduanzi;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/* after sharing to SHARE_MEDIA.SINA, fetch the user info */
class SinaShareListener implements SnsPostListener {
	
	final SinaShareClick sinaShareClick;
	
	SinaShareListener(SinaShareClick sinaShareForward) {
		sinaShareClick = sinaShareForward;
	}
	
	@Override
	public void onStart() {
	}
	
	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
		// eCode is not checked, so the info request is made after a failed share as well.
		UMSocialService service = UMServiceFactory.getUMSocialService("com.deseweather.forward", RequestType.SOCIAL);
		service.getPlatformInfo(sinaShareClick.activity, SHARE_MEDIA.SINA, new SinaUserInfoListener(this));
	}
}
