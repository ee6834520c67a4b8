/*
 * Shares a text to WeChat from a popup menu in SlideActivity. A click first dismisses the popup.
 * It stops with a toast if the WeChat client is missing and with a log entry if there is no text.
 * Otherwise it announces the share with a toast and hands a text message carrying shareText to the
 * WeChat SDK.
 */
package com.example.welcome;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.util.DeseUtil;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

class WeChatFriendShareListener implements View.OnClickListener {
	final SlideActivity activity;

	WeChatFriendShareListener(SlideActivity activity, PopupWindow popupWindow,
			Context context, String currentWeixinContent) {
		this.activity = activity;
		this.popupWindow = popupWindow;
		this.context = context;
		this.shareText = currentWeixinContent;

	}

	private final PopupWindow popupWindow;
	private final Context context;
	private final String shareText;

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		
		if (!DeseUtil.isWeChatInstalled(context)) {
			// Cancels any toast the activity is already showing, so the install prompt is not
			// queued behind it.
			if (activity.toast != null) {
				activity.toast.cancel();
			}

			Toast.makeText(activity, "请安装微信客户端",
					Toast.LENGTH_SHORT).show();
			return;
		}
		com.tencent.mm.sdk.openapi.b api;

		api = com.tencent.mm.sdk.openapi.e.a(context, "YOUR_WECHAT_APP_ID");

		WXMediaMessage msg = new WXMediaMessage();

		// Checked after the install test, so an empty text with WeChat missing still shows the
		// install prompt.
		if (shareText == null || shareText.length() == 0) {
			
			Log.e("SlideActivity ERROR ","No forward Content");
						
			return;
		}
		Toast.makeText(activity, "开始分享",
				Toast.LENGTH_SHORT).show();

		WXTextObject textWeChatObject = new WXTextObject();
		textWeChatObject.text = shareText;

		// The same text serves as both the message body and its description.
		msg.mediaObject = textWeChatObject;

		msg.description = shareText;

		// 发送请求
		com.tencent.mm.sdk.openapi.d req = new com.tencent.mm.sdk.openapi.d();

		req.b = msg;
		req.c_3 = 0;
		api.a(req);
	}
}
