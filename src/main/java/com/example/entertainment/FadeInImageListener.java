/*
 * Fades an image in over 300 ms only the first time its URI finishes loading. The URI then goes
 * into a static synchronized list shared by every instance, so later loads of the same URI appear
 * without the animation. Null bitmaps are ignored.
 */
package com.example.entertainment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片渐进显示
 */
class FadeInImageListener extends SimpleImageLoadingListener {

		static final List loadedImageUris = Collections
				.synchronizedList(new LinkedList());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !loadedImageUris.contains(imageUri);  
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 300);
					loadedImageUris.add(imageUri);
				}
			}
		}
	}
