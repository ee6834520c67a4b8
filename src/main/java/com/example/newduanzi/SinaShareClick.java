/*
 * First step of the SINA share chain: a click closes the popup, then either shows a no-network
 * toast or starts a direct share. The SinaShareListener for that share holds this click object, so
 * later steps reach the activity through it.
 */
package com.example.newduanzi;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.util.DeseUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/*when the share mode is SHARE_MEDIA.SINA */
class SinaShareClick implements View.OnClickListener {
	
	final AllActivity activity;
	private final PopupWindow popup;
	
	SinaShareClick(AllActivity mainActivity, PopupWindow popuWindow) {
		activity = mainActivity;
		popup = popuWindow;
	}
	
	@Override
	public void onClick(View v) {
		popup.dismiss();
		if (!DeseUtil.isNetworkAvailable(activity)) {
			if (activity.toast != null) activity.toast.cancel();
			Toast.makeText(activity, "无网络连接", Toast.LENGTH_SHORT).show();
		} else {
			activity.socialService.directShare(activity, SHARE_MEDIA.SINA, new SinaShareListener(this));
		}
	}
}
