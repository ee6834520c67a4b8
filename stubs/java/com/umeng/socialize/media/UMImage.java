// Stand-in for the Umeng social SDK's share image (com.umeng.socialize.media.UMImage).
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/** An image to share: a file, a URL or a drawable resource (the others stay null / 0). */
public class UMImage {

	public final File file;
	public final String url;
	public final int resId;

	public UMImage(Context context, File file) {
		this.file = file;
		this.url = null;
		this.resId = 0;
	}

	public UMImage(Context context, String url) {
		this.file = null;
		this.url = url;
		this.resId = 0;
	}

	public UMImage(Context context, int resId) {
		this.file = null;
		this.url = null;
		this.resId = resId;
	}
}
