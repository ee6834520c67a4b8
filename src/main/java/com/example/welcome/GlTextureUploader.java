package com.example.welcome;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

// uploads the bitmap to the bound texture, then recycles it
class GlTextureUploader implements TextureUploader {

	/**
	 * Not read by upload.
	 */
	final BackgroundRenderer renderer;

	GlTextureUploader(BackgroundRenderer renderer) {
		this.renderer = renderer;

	}

	@Override
	public void upload(GL10 gl, Bitmap bitmap) {
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
		System.gc();
	}
}
