/*
 * Second step of the TENCENT share chain: when the direct share completes, it asks a separately
 * obtained social service for the TENCENT user's platform info. It passes itself to
 * TencentUserInfoListener, which reaches the activity back through tencentShareClick.
 */
package com.example.newduanzi;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/* after sharing to SHARE_MEDIA.TENCENT, fetch the user info */
class TencentShareListener implements SnsPostListener {
	
	final TencentShareClick tencentShareClick;
	
	TencentShareListener(TencentShareClick tencentForward) {
		tencentShareClick = tencentForward;
	}
	
	@Override
	public void onStart() {
	}
	
	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
		// eCode is not checked, so the info request is made after a failed share as well.
		UMSocialService service = UMServiceFactory.getUMSocialService("com.deseweather.forward", RequestType.SOCIAL);
		service.getPlatformInfo(tencentShareClick.activity, SHARE_MEDIA.TENCENT, new TencentUserInfoListener(this));
	}
}
