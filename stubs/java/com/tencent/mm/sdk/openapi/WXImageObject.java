// Stand-in for the WeChat SDK's image object (com.tencent.mm.sdk.openapi.WXImageObject).
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {

	/** The image as PNG bytes, taken when the object is made (the bitmap may be recycled after). */
	public byte[] imageData;

	public WXImageObject(Bitmap bitmap) {
		imageData = WXMediaMessage.toPng(bitmap);
	}
}
