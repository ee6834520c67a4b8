/*
 * Sends one item to WeChat as a webpage message from a share popup. onClick closes the popup and
 * requires only DeseUtil.isWeChatInstalled to pass. It then builds a message whose URL is shareUrl
 * and whose description, not title, is the share text, and hands it to the WeChat SDK. The
 * thumbnail follows the same order as in the Moments listener: the app icon when thumbUrl is null,
 * otherwise the image loader's memory cache, then its disk cache, else none.
 */
package com.example.entertainment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.util.DeseUtil;
import com.example.welcome.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;

class WeChatSessionShareListener implements OnClickListener {
	final DetailActivity activity;
	private final PopupWindow popupWindow;
	private final Context context;
	private final String shareText;
	private final String shareUrl;
	private final String thumbUrl;

	WeChatSessionShareListener(DetailActivity activity,	PopupWindow popupWindow, Context context, String shareText, String shareUrl, String thumbUrl) {
		this.activity = activity;
		this.popupWindow = popupWindow;
		this.context = context;
		this.shareText = shareText;
		this.shareUrl = shareUrl;
		this.thumbUrl = thumbUrl;
	}

	@Override
	public void onClick(View v) {
		this.popupWindow.dismiss();
		boolean isWeChatInstalled = DeseUtil.isWeChatInstalled(this.context);
		if (!isWeChatInstalled) {
			// Cancelling the activity's current toast stops an earlier message from covering the
			// install prompt; the new toast is not kept in activity.toast.
			if (this.activity.toast != null) {
				activity.toast.cancel();
			}
			Toast.makeText(activity, "请安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {
			// 分享的时候为会话分享
			com.tencent.mm.sdk.openapi.b wxapi = com.tencent.mm.sdk.openapi.e.a(this.context,"YOUR_WECHAT_APP_ID");
			// Only a non-empty share text is sent; otherwise the else branch just logs, with the
			// popup already closed.
			if ((this.shareText != null) && (this.shareText.length() != 0)) {
				Toast.makeText(activity,"开始分享", Toast.LENGTH_SHORT).show();
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = this.shareUrl;
				WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
				mediaMessage.description = this.shareText;
				if (this.thumbUrl == null) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							activity.getResources(), R.drawable.icon);
					mediaMessage.setThumbImage(bitmap);
				} else {
					Bitmap cachedBitmap = ImageLoader.getInstance()
							.getMemoryCache().get(thumbUrl);
					if (cachedBitmap == null) {
						File cachedFile = ImageLoader.getInstance().getDiskCache().get(thumbUrl);
						if (cachedFile != null && cachedFile.exists()) {
							// For a cached 1000 x 1500 picture the thumbnail is 80 x 120, since
							// 1500 * 80 / 1000 = 120.
							Bitmap fileBitmap = BitmapFactory.decodeFile(cachedFile.toString());
							// the cached file is the whole picture: the thumbnail is 80 px wide, keeping the
							// aspect ratio, as WeChat takes thumbnails of at most 32 KB
							mediaMessage.setThumbImage(Bitmap.createScaledBitmap(fileBitmap, 80,
									fileBitmap.getHeight() * 80 / fileBitmap.getWidth(), true));
						}
					} else {
						mediaMessage.setThumbImage(cachedBitmap);
					}
				}
				com.tencent.mm.sdk.openapi.d request = new com.tencent.mm.sdk.openapi.d();
				request.b = mediaMessage;
				// The Moments listener sends an otherwise matching request with c_3 set to 1
				// instead of 0.
				request.c_3 = 0;
				wxapi.a(request);
			}else{
				Log.e("DetailActivity ERROR ", "No forward Content");
			}
		}
	}
}
