/*
 * Shares content to Weixin when its popup item is clicked. After closing the popup it checks that
 * the client is installed. If width and height are both non-zero it sends the cached image file at
 * imagePath with an 80-pixel-wide thumbnail and the title; otherwise it sends title as text when
 * title is non-empty. All values are fixed in the constructor, so one instance always shares the
 * same content.
 */
package com.example.newduanzi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.util.DeseUtil;
import com.example.util.GlobalVar;
import com.tencent.mm.sdk.openapi.WXFileObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.io.File;

/* share talks to the WEIXIN */
class WeixinShareClick implements View.OnClickListener {
	
	final AllActivity activity;
	private final PopupWindow popup;
	private final Context context;
	/**
	 * width and height come from the caller, not from the image file; they size only the thumbnail
	 * and choose image sharing over text sharing.
	 */
	private final int width;
	private final int height;
	private final String title;
	private final String imagePath;
	
	WeixinShareClick(AllActivity mainActivity, PopupWindow popuWindow, Context weixinContext, int weixinWidth, int weixinHeight, String weixinTitle, String sharedImagePath) {
		activity = mainActivity;
		popup = popuWindow;
		context = weixinContext;
		width = weixinWidth;
		height = weixinHeight;
		title = weixinTitle;
		imagePath = sharedImagePath;
	}
	
	@Override
	public void onClick(View v) {
		popup.dismiss();
		if (!DeseUtil.isWeChatInstalled(context)) {
			Log.w("AllActivity INFO ", "No weixin");
			if (activity.toast != null) activity.toast.cancel();
			Toast.makeText(activity, "请安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {
			final com.tencent.mm.sdk.openapi.b api = com.tencent.mm.sdk.openapi.e.a(context, "YOUR_WEIXIN_APP_ID");
			WXMediaMessage msgwx = new WXMediaMessage();
			if ((width != 0) && (height != 0)) {
				// An empty imagePath logs an error and sends nothing.
				if (imagePath.length() == 0) {
					Log.e("AllActivity ERROR ", "No forward image");
				} else {
					// The image path is relative to GlobalVar.imageCachePath, which is put in front
					// of it.
					String imageStr = new StringBuilder(String.valueOf(GlobalVar.imageCachePath)).append(imagePath).toString();
					File imageFile = new File(imageStr);
					// A path that is missing or names a directory ends the click with nothing sent
					// and nothing logged.
					if (imageFile.exists() && imageFile.isFile()) {
						try {
							WXFileObject wximage= new WXFileObject(imageStr);
							Bitmap imageBitmap = BitmapFactory.decodeFile(imageStr);
							msgwx = new WXMediaMessage();
							msgwx.mediaObject = wximage;
							
							// thumbnail 80 px wide, keeping the aspect ratio
							Bitmap temp = Bitmap.createScaledBitmap(imageBitmap, 80, height * 80 / width, true);
							// The full-size bitmap is released once the scaled copy has been made.
							imageBitmap.recycle();
							msgwx.thumbData = DeseUtil.bitmapToPng(temp, true);
							
							msgwx.title = title;
							msgwx.description = "<a href='http://share.example/app'>Sample App</a>";

					        msgwx.description = Html.fromHtml("<a href='http://share.example/app'>Sample App</a>").toString();
							com.tencent.mm.sdk.openapi.d wxrequestimage = new com.tencent.mm.sdk.openapi.d();
							wxrequestimage.b = msgwx;
							wxrequestimage.c_3 = 0;
							api.a(wxrequestimage);
							
							Log.w("AllActivity INFO ", "Send to weixin");
						} catch (Exception e) {
							e.printStackTrace();
							Log.e("AllActivity ERROR ", "setShareMedia Exception");
						} catch (Error e) {
							e.printStackTrace();
							Log.e("AllActivity ERROR ", "setShareMedia Error");
						}
					}
				}
			} else if ((title != null) && (title.length() != 0)) {
				// Text branch: taken when width or height is 0 and title is non-empty. The text is
				// title followed by a fixed link, while description holds title alone.
				WXTextObject wxtext = new WXTextObject();
		        wxtext.text = title.concat("<a href='http://share.example/app'>Sample App</a>");
		        msgwx.mediaObject = wxtext;
		        msgwx.description = title;
		        
				com.tencent.mm.sdk.openapi.d wxrequesttxt = new com.tencent.mm.sdk.openapi.d();
				wxrequesttxt.b = msgwx;
				wxrequesttxt.c_3 = 0;
				api.a(wxrequesttxt);	
			} else {
				Log.e("AllActivity ERROR ", "No forward Content");
			}
		}
	}
}
