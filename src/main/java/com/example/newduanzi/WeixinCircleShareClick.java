/*
 * Shares a post to the WeChat timeline when a popup entry is clicked. The popup is dismissed,
 * DeseUtil checks that WeChat is installed and supports the timeline, and then either text or an
 * image is sent. A zero imageWidth or imageHeight selects text. Otherwise the file at imagePath
 * under GlobalVar.imageCachePath is sent with an 80-pixel-wide PNG thumbnail. Without timeline
 * support, the activity's current toast is cancelled and a new one is shown.
 */
package com.example.newduanzi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.util.DeseUtil;
import com.example.util.GlobalVar;

import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.io.File;

class WeixinCircleShareClick implements View.OnClickListener {

    final AllActivity activity;
    private final PopupWindow popupWindow;
    private final Context context;
    private final int imageWidth;
    private final int imageHeight;
    private final String imagePath;
    private final String text;

    WeixinCircleShareClick(AllActivity activity, PopupWindow popupWindow, Context context, int imageWidth, int imageHeight, String text, String imagePath) {
        this.activity=activity;
        this.popupWindow = popupWindow;
        this.context = context;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.text = text;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
        if (DeseUtil.isWeChatInstalled(context) && DeseUtil.isWeChatTimelineSupported(context)) {
            com.tencent.mm.sdk.openapi.b weixinApi = com.tencent.mm.sdk.openapi.e.a(context, "YOUR_WEIXIN_APP_ID");
            WXMediaMessage weixinMediaMessage = new WXMediaMessage();
            if (imageWidth == 0 || imageHeight == 0) {
                // Null or empty text with no image logs an error and returns before anything is
                // sent.
                if (text == null || text.length() == 0) {
                    Log.e("AllActivity ERROR ", "No forward Content");
                    return;
                } else {
                    WXTextObject weixinTextObject = new WXTextObject();
                    weixinTextObject.text = text;
                    weixinMediaMessage.mediaObject = weixinTextObject;
                    weixinMediaMessage.description = text;
                    com.tencent.mm.sdk.openapi.d weixinRequest = new com.tencent.mm.sdk.openapi.d();
                    weixinRequest.b = weixinMediaMessage;
                    weixinRequest.c_3 = 1;
                    weixinApi.a(weixinRequest);
                }
            } else {
                // With an image size but an empty path, only an error is logged and nothing is
                // sent.
                if (imagePath.length() == 0) {
                    Log.e("AllActivity ERROR ", "No forward image");
                } else {
                    // The stored path is relative and is resolved against GlobalVar.imageCachePath,
                    // the same base DownloadThread writes into.
                    String imageFilePath = GlobalVar.imageCachePath + imagePath;
                    File imageFile = new File(imageFilePath);
                    // When the file does not exist, nothing is sent and nothing is logged.
                    if (imageFile.exists() && imageFile.isFile()) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath);
                            WXImageObject imageObject = new WXImageObject(bitmap);
                            weixinMediaMessage.mediaObject = imageObject;
                            int thumbWidth = 80;
                            // The thumbnail height keeps the ratio of imageWidth to imageHeight,
                            // not that of the decoded bitmap, and uses integer division: a 400 x
                            // 300 image gives an 80 x 60 thumbnail. imageWidth is nonzero here,
                            // because zero sizes took the text branch.
                            Bitmap bmp = Bitmap.createScaledBitmap(bitmap, thumbWidth, imageHeight * thumbWidth / imageWidth, true);
                            bitmap.recycle();
                            weixinMediaMessage.thumbData = DeseUtil.bitmapToPng(bmp, true);
                            com.tencent.mm.sdk.openapi.d weixinRequest = new com.tencent.mm.sdk.openapi.d();
                            weixinRequest.b = weixinMediaMessage;
                            weixinRequest.c_3 = 1;
                            weixinApi.a(weixinRequest);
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
            }
        } else {
            Log.w("AllActivity INFO ", "No weixin or No support weixin friend");
            // activity.toast is cancelled only when it is set, and the new toast is not stored in
            // it.
            if (activity.toast != null)
                activity.toast.cancel();
            Toast.makeText(activity, "不支持微信朋友圈", Toast.LENGTH_SHORT).show();
        }
    }
}
