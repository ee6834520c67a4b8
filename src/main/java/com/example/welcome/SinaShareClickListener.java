/*
 * Handles a tap on the Sina share entry. It closes the share popup first. If the network is down
 * it shows a toast and stops; otherwise it asks the activity's social service to post a Sina
 * share, with a SinaShareListener for the result.
 */
package com.example.welcome;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.util.DeseUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

class SinaShareClickListener implements OnClickListener {
	final SlideActivity activity;
	private final PopupWindow popupWindow;

	SinaShareClickListener(SlideActivity activity, PopupWindow popupWindow) {
		this.activity=activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		if (!DeseUtil.isNetworkAvailable(activity)) {

			// Hides any toast the activity still holds before the offline message appears.
			if (activity.toast != null) {
				activity.toast.cancel();
			}
			Toast.makeText(activity, "无网络连接",
					Toast.LENGTH_SHORT).show();
			return;

		}// End of if
		
		activity.socialService.postShare(activity, SHARE_MEDIA.SINA,
				new SinaShareListener(SinaShareClickListener.this));
	}

}
