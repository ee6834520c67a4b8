/*
 * Sends one bitmap to GL; the background renderer holds one uploader for each texture piece.
 */
package com.example.welcome;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

public interface TextureUploader {
	void upload(GL10 gl, Bitmap bitmap);
}
