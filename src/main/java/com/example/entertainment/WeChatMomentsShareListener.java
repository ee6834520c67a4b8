/*
 * Sends one item to WeChat as a webpage message from a share popup. onClick closes the popup and
 * requires both DeseUtil.isWeChatInstalled and DeseUtil.isWeChatTimelineSupported to pass. It then
 * builds a message whose URL is shareUrl and whose title is the share text, and hands it to the
 * WeChat SDK. The thumbnail is the app icon when thumbUrl is null. Otherwise it is the image
 * loader's memory-cached bitmap or, failing that, its disk-cached file; if neither holds the
 * image, no thumbnail is set.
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

class WeChatMomentsShareListener implements OnClickListener {
	final DetailActivity activity;
	private final PopupWindow popupWindow;
	private final Context context;
	private final String shareText;
	private final String shareUrl;
	private final String thumbUrl;

	WeChatMomentsShareListener(DetailActivity activity,
			PopupWindow popupWindow, Context context,
			String shareText, String shareUrl, String thumbUrl) {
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
		boolean installed = DeseUtil.isWeChatInstalled(this.context);
		if ((!installed) || (!DeseUtil.isWeChatTimelineSupported(this.context))) {
			// Cancelling the activity's current toast stops an earlier message from covering this
			// one; the new toast is not kept in activity.toast.
			if (this.activity.toast != null) {
				activity.toast.cancel();
			}
			Toast.makeText(this.activity, "不支持微信朋友圈", Toast.LENGTH_SHORT).show();
		} else {
			com.tencent.mm.sdk.openapi.b wxapi = com.tencent.mm.sdk.openapi.e.a(this.context, "YOUR_WECHAT_APP_ID");
			// A null or empty share text ends the click with only a log entry, after the popup has
			// already closed.
			if ((this.shareText == null) || (this.shareText.length() == 0)) {
				Log.e("DetailActivity ERROR ", "No forward Content");
			} else {
				Toast.makeText(activity, "开始分享朋友圈", Toast.LENGTH_SHORT).show();
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = this.shareUrl;
				WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
				mediaMessage.title = this.shareText;
				if (this.thumbUrl == null){
					Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
					mediaMessage.setThumbImage(bitmap);
				} else {
					Bitmap cachedBitmap = ImageLoader.getInstance().getMemoryCache().get(thumbUrl);
					if (cachedBitmap == null) {
						File cachedFile = ImageLoader.getInstance().getDiskCache().get(thumbUrl);
						if (cachedFile != null && cachedFile.exists()) {
							// A cached 800 x 600 picture becomes an 80 x 60 thumbnail, as 600 * 80
							// / 800 = 60 in integer math.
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
				request.c_3 = 1;
				wxapi.a(request);
			}
		}
	}
}
