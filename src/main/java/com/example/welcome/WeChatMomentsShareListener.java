/*
 * Shares a text to WeChat Moments when the popup entry is tapped. After closing the popup it
 * checks that WeChat is installed and supports Moments, then builds a text media message from the
 * supplied share text and sends it through the WeChat SDK API object. If either check fails it
 * shows a toast instead. A null or empty share text is only logged, and nothing is sent.
 */
package com.example.welcome;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.util.DeseUtil;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

class WeChatMomentsShareListener implements OnClickListener {
	private final PopupWindow popupWindow;
	/**
	 * Used for the WeChat checks and for creating the API object; the toast uses the activity
	 * instead.
	 */
	private final Context context;
	private final String shareText;
	final SlideActivity activity;

	WeChatMomentsShareListener(SlideActivity activity, PopupWindow popupWindow,
			Context context, String weChatShareText) {
		this.activity=activity;
		this.popupWindow = popupWindow;
		this.context = context;
		this.shareText = weChatShareText;
	}

	@Override
	public void onClick(View v) {

		popupWindow.dismiss();

		if (DeseUtil.isWeChatInstalled(this.context)
				&& DeseUtil.isWeChatTimelineSupported(this.context)) {
			com.tencent.mm.sdk.openapi.b api = com.tencent.mm.sdk.openapi.e.a(this.context,
					"YOUR_WECHAT_APP_ID");
			WXMediaMessage msg = new WXMediaMessage();

			// This check runs after the API object and message are created, so an empty text
			// returns with nothing sent and no toast shown.
			if (shareText == null || shareText.length() == 0) {
				Log.e("SlideActivity ERROR ", "No forward Content");
				return;
			}

			WXTextObject textObj = new WXTextObject();
			textObj.text = shareText;
			msg.mediaObject = textObj;
			// The same text serves as both the text object's content and the message description.
			msg.description = shareText;

			com.tencent.mm.sdk.openapi.d req = new com.tencent.mm.sdk.openapi.d();
			req.b = msg;
			// 1: 发送到朋友圈
			req.c_3 = 1;

			api.a(req);

		} else {

			if (activity.toast != null) {
				activity.toast.cancel();
			}
			Toast.makeText(activity, "不支持微信朋友圈",
					Toast.LENGTH_SHORT).show();
		}// End of else

	}

}
