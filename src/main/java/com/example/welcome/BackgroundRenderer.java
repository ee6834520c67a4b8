/*
 * Draws a sky background with OpenGL ES 1.0 from one large image cut into four textures.
 * setBackground decodes the image and cuts it into a square, a strip, a small strip and a tall
 * piece. It reads a cached file if one exists, else a bundled resource, at a sample size chosen
 * from the screen height. The pieces are sent to GL in onSurfaceCreated, or at the start of the
 * next onDrawFrame when texturesDirty is set, and each is recycled once sent. Every frame then
 * slides the quad left and right and scales it so the image height fits the view.
 */
package com.example.welcome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.example.util.ScreenUtil;

public class BackgroundRenderer implements GLSurfaceView.Renderer {

	private TexturedQuad backdrop;
	private Context context;

	private TextureUploader uploaderSquare;
	private TextureUploader uploaderStrip;
	private TextureUploader uploaderTall;
	private TextureUploader uploaderSmallStrip;
	private final String logTag = "MyRender";
	/**
	 * Pieces cut by loadBitmaps; each is recycled and set to null once uploaded, so a second
	 * upload pass finds nothing to send.
	 */
	private Bitmap squareBitmap;
	private Bitmap stripBitmap;
	private Bitmap smallStripBitmap;
	private Bitmap tallBitmap;
	/**
	 * Cached background file; when it is null, empty, missing or zero-length, the bundled resource
	 * is decoded instead.
	 */
	private String backgroundPath;
	private final int backgroundResId = R.drawable.bg_cloudy_day_morning1;
	private final int designHeight = 1280;
	/**
	 * Holds the whole decoded image only while loadBitmaps runs; it is recycled and nulled once
	 * the pieces are cut.
	 */
	private Bitmap sourceBitmap = null;

	public BackgroundRenderer(Context context) {
		this.context = context;
		// if device height > 1280, use scalf=1;
		if (ScreenUtil.SCREEN_HEIGHT_PIXELS > 1280)
			sampleSize = 1;
		else
			sampleSize = 2;
	}

	/**
	 * Horizontal translation in view pixels, moved by scroll between 0 and a negative turning
	 * point.
	 */
	private float offsetX = 0;
	private float speed = 0.2f;
	/**
	 * False while the image slides left (offsetX falling), true while it slides back toward 0.
	 */
	private boolean moving = false;
	private float scale;

	/**
	 * Set by setBackground, cleared by onDrawFrame after it has sent the new pieces to GL.
	 */
	public boolean texturesDirty = false;
	/**
	 * Four texture names made by onSurfaceCreated, in order square, strip, small strip, tall;
	 * static, so every renderer instance shares them.
	 */
	static int[] textureIds;
	/**
	 * Divisor for both decoding and cutting; static, so the constructor's choice and any raise
	 * after a decode Error apply to every instance.
	 */
	static int sampleSize = 2;

	/**
	 * Example: a 720-wide, 1280-high view gives sampleSize 2 and scale 2, so the turning point is
	 * 720 - 1536*2/2 = -816. At 0.2 per frame, offsetX takes 4080 frames to go from 0 to -816 and
	 * as many to come back.
	 */
	private void scroll(float distance) {
		if (!moving) {
			offsetX -= distance;
		} else {
			offsetX += distance;
		}

		// Passing 0 turns the motion back to the left, so offsetX swings between 0 and the turning
		// point.
		if (offsetX > 0) {
			moving = false;
		}
		// The image is 1536 px wide at full size, shrunk by sampleSize and scaled by scale.
		if (offsetX <= ScreenUtil.SCREEN_WIDTH_PIXELS - (1536 * scale) / sampleSize) {
			moving = true;
		}
	}

	/**
	 * Placeholders until onSurfaceChanged reports the real size; viewHeight feeds scale.
	 */
	private int viewWidth = 480;
	private int viewHeight = 800;

	/**
	 * setBackground calls this for ids 1 to 4 in order, after which square, strip, small strip and
	 * tall each hold their own uploader; other ids change nothing.
	 */
	private void setUploader(TextureUploader uploader, int id) {
		switch (id) {
		case 1:
			this.uploaderSquare = uploader;
			break;
		case 2:
			this.uploaderStrip = uploader;

		case 3:
			this.uploaderSmallStrip = uploader;

		case 4:
			this.uploaderTall = uploader;
			break;
		}
	}

	/**
	 * Resets the model-view matrix before translating, so translations never pile up across
	 * frames; onDrawFrame then scales about the translated origin.
	 */
	private void applyTranslation(GL10 gl, float x, float y) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glTranslatef(x, y, 0);
	}

	/**
	 * True only when backgroundPath is set and the file at the given path exists with at least one
	 * byte; every caller here passes backgroundPath.
	 */
	private boolean isBackgroundCached(String file) {
		boolean result = false;
		if (this.backgroundPath != null && !this.backgroundPath.equals("")) {
			File f = new File(file);
			if (f.exists() && f.length() > 0) {
				Log.d(this.logTag, "file is exists and lenth>0");
				result = true;
			}
		}
		return result;
	}

	private int getAvailableMemory() {

		// Heap still obtainable in KB: the maximum, minus what is already claimed, plus what is
		// free inside it. Example: max 65536, total 40000 and free 2000 give 27536.
		int mem = (int) (Runtime.getRuntime().maxMemory() / 1024) - (int) (Runtime.getRuntime().totalMemory() / 1024) + (int) (Runtime.getRuntime().freeMemory() / 1024);
		Log.e(this.logTag, "getAvalibleMemory=" + mem);
		return mem;
	}

	private void loadBitmaps() {
		InputStream is = null;
		try {
			try {
				// A cached file wins over the bundled resource; both are decoded at the current
				// sampleSize.
				if (isBackgroundCached(this.backgroundPath)) {
					BitmapFactory.Options defOpt = new BitmapFactory.Options();
					defOpt.inSampleSize = sampleSize;
					defOpt.inJustDecodeBounds = false;
					this.sourceBitmap = BitmapFactory.decodeFile(this.backgroundPath, defOpt);
					Log.w(this.logTag, "------------------>bm withc=" + this.sourceBitmap.getWidth() + "bgName=" + this.backgroundPath);
				} else {
					is = this.context.getResources().openRawResource(this.backgroundResId);

					BitmapFactory.Options defOpt = new BitmapFactory.Options();
					defOpt.inSampleSize = sampleSize;
					defOpt.inJustDecodeBounds = false;
					this.sourceBitmap = BitmapFactory.decodeStream(is, null, defOpt);
				}
			} catch (Exception e1) {
				// Any Exception while decoding falls back to the bundled resource at the same
				// sample size.
				Log.e(this.logTag, "LoadBitmap exception!!!");
				is = this.context.getResources().openRawResource(this.backgroundResId);

				BitmapFactory.Options defOpt = new BitmapFactory.Options();
				defOpt.inSampleSize = sampleSize;
				defOpt.inJustDecodeBounds = false;
				this.sourceBitmap = BitmapFactory.decodeStream(is, null, defOpt);
			}

			try {
				if (this.sourceBitmap != null) {
					// At full size the square is 1024x1024 at the top left, with a 1024x256 strip
					// below it, a 512x1024 piece to its right and 512x256 below that, so the
					// source must be at least 1536x1280 before sampling. With sampleSize 2 every
					// number halves, so the square becomes 512x512.
					this.squareBitmap = Bitmap.createBitmap(this.sourceBitmap, 0, 0, 1024 / sampleSize, 1024 / sampleSize);
					this.stripBitmap = Bitmap.createBitmap(this.sourceBitmap, 0, 1024 / sampleSize, 1024 / sampleSize, 256 / sampleSize);
					this.smallStripBitmap = Bitmap.createBitmap(this.sourceBitmap, 1024 / sampleSize, 1024 / sampleSize, 512 / sampleSize, 256 / sampleSize);
					this.tallBitmap = Bitmap.createBitmap(this.sourceBitmap, 1024 / sampleSize, 0, 512 / sampleSize, 1024 / sampleSize);
				}
			} catch (Exception e) {
				Log.e(this.logTag, "cutbitmap excepton!!");
			}
		} catch (Error error) {
			// out of memory: retry with a larger sample size
			Log.e(this.logTag, "LoadBitmap Error!!!");
			System.gc();
			// sampleSize 1 becomes 2, or 4 when less than 4000 KB of heap is still obtainable; 2
			// or 4 becomes 4. Each step quarters the pixel count.
			if (sampleSize == 1) {
				sampleSize = 2;
				if (getAvailableMemory() < (3600 + 400))
				{
					sampleSize = 4;
				}
			} else {
				sampleSize = 4;
			}

			// Failures in this second try are swallowed, and pieces that were not cut stay as they
			// were; uploadTextures skips everything if any piece is null.
			try {
				if (isBackgroundCached(this.backgroundPath)) {
					BitmapFactory.Options defOpt = new BitmapFactory.Options();
					defOpt.inSampleSize = sampleSize;
					defOpt.inJustDecodeBounds = false;
					this.sourceBitmap = BitmapFactory.decodeFile(this.backgroundPath, defOpt);
				} else {
					is = this.context.getResources().openRawResource(this.backgroundResId);
					BitmapFactory.Options defOpt = new BitmapFactory.Options();
					defOpt.inSampleSize = sampleSize;
					defOpt.inJustDecodeBounds = false;
					this.sourceBitmap = BitmapFactory.decodeStream(is, null, defOpt);

				}

				if (this.sourceBitmap != null) {
					this.squareBitmap = Bitmap.createBitmap(this.sourceBitmap, 0, 0, 1024 / sampleSize, 1024 / sampleSize);
					this.stripBitmap = Bitmap.createBitmap(this.sourceBitmap, 0, 1024 / sampleSize, 1024 / sampleSize, 256 / sampleSize);
					this.smallStripBitmap = Bitmap.createBitmap(this.sourceBitmap, 1024 / sampleSize, 1024 / sampleSize, 512 / sampleSize, 256 / sampleSize);
					this.tallBitmap = Bitmap.createBitmap(this.sourceBitmap, 1024 / sampleSize, 0, 512 / sampleSize, 1024 / sampleSize);
				}

			} catch (Error e) {

			} catch (Exception e) {

			}

		}

		// the source bitmap is no longer needed once it has been cut
		try {
			if (is != null) {
				is.close();
			}
			if (this.sourceBitmap != null) {
				this.sourceBitmap.recycle();
				this.sourceBitmap = null;
				System.gc();
			}
		} catch (Exception e) {

		}

		Log.d(this.logTag, "Scalf=" + sampleSize);
	}

	/**
	 * Loads new pieces; when isWeatherChanged is true they are uploaded on the next frame.
	 */
	public void setBackground(String bgPath, boolean isWeatherChanged) {
		// Decodes and cuts on the calling thread before returning; the GL work happens later on
		// the renderer's thread.
		Log.d(this.logTag, "GLSetBackGroud");
		this.backgroundPath = bgPath;
		this.loadBitmaps(); // the source bitmap is null after loading

		this.backdrop = new TexturedQuad();
		for (int i = 1; i <= 4; i += 1) {
			TextureUploader uploader = new GlTextureUploader(this);
			this.setUploader(uploader, i);
		}
		// With false, the pieces wait for onSurfaceCreated to send them; with true, the next frame
		// sends them.
		this.texturesDirty = isWeatherChanged;
	}

	/**
	 * Binds each of the four texture names in turn, sends its piece, drops the bitmap, then sets
	 * linear filtering and edge clamping on that texture; needs textureIds from onSurfaceCreated.
	 */
	public void uploadTextures(GL10 gl) {
		// All four must be present; after one pass they are all null, so a second pass without a
		// new setBackground only logs.
		if (this.squareBitmap != null && this.stripBitmap != null && this.smallStripBitmap != null && this.tallBitmap != null) {

			GLES10.glBindTexture(gl.GL_TEXTURE_2D, textureIds[0]);
			this.uploaderSquare.upload(gl, this.squareBitmap);
			if (this.squareBitmap != null) {
				this.squareBitmap.recycle();
				this.squareBitmap = null;
				System.gc();
			}
			gl.glTexParameterx(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_MIN_FILTER, gl.GL_LINEAR);
			gl.glTexParameterx(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_MAG_FILTER, gl.GL_LINEAR);
			GLES10.glTexParameterf(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_WRAP_S, gl.GL_CLAMP_TO_EDGE);
			GLES10.glTexParameterf(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_WRAP_T, gl.GL_CLAMP_TO_EDGE);

			gl.glActiveTexture(gl.GL_TEXTURE0);
			GLES10.glBindTexture(gl.GL_TEXTURE_2D, textureIds[1]);
			this.uploaderStrip.upload(gl, this.stripBitmap);
			if (this.stripBitmap != null) {
				this.stripBitmap.recycle();
				this.stripBitmap = null;
				System.gc();
			}
			gl.glTexParameterx(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_MIN_FILTER, gl.GL_LINEAR);
			gl.glTexParameterx(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_MAG_FILTER, gl.GL_LINEAR);
			GLES10.glTexParameterf(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_WRAP_S, gl.GL_CLAMP_TO_EDGE);
			GLES10.glTexParameterf(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_WRAP_T, gl.GL_CLAMP_TO_EDGE);

			gl.glActiveTexture(gl.GL_TEXTURE0);
			GLES10.glBindTexture(gl.GL_TEXTURE_2D, textureIds[2]);
			this.uploaderSmallStrip.upload(gl, this.smallStripBitmap);
			if (this.smallStripBitmap != null) {
				this.smallStripBitmap.recycle();
				this.smallStripBitmap = null;
				System.gc();
			}
			gl.glTexParameterx(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_MIN_FILTER, gl.GL_LINEAR);
			gl.glTexParameterx(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_MAG_FILTER, gl.GL_LINEAR);
			GLES10.glTexParameterf(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_WRAP_S, gl.GL_CLAMP_TO_EDGE);
			GLES10.glTexParameterf(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_WRAP_T, gl.GL_CLAMP_TO_EDGE);

			gl.glActiveTexture(gl.GL_TEXTURE0);
			GLES10.glBindTexture(gl.GL_TEXTURE_2D, textureIds[3]);
			this.uploaderTall.upload(gl, this.tallBitmap);
			if (this.tallBitmap != null) {
				this.tallBitmap.recycle();
				this.tallBitmap = null;
				System.gc();
			}
			gl.glTexParameterx(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_MIN_FILTER, gl.GL_LINEAR);
			gl.glTexParameterx(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_MAG_FILTER, gl.GL_LINEAR);
			GLES10.glTexParameterf(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_WRAP_S, gl.GL_CLAMP_TO_EDGE);
			GLES10.glTexParameterf(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_WRAP_T, gl.GL_CLAMP_TO_EDGE);
		}
		// bitmaps already recycled
		else {
			Log.e(this.logTag, "cutbm =null!!");
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Uploading here keeps texture work on the GL thread, which owns the context.
		if (this.texturesDirty) {
			this.uploadTextures(gl);
			this.texturesDirty = false;
			Log.d(this.logTag, "onDrawFrame change Textrue");
		}

		GLES10.glDisable(gl.GL_DITHER);
		GLES10.glTexEnvx(gl.GL_TEXTURE_ENV, gl.GL_TEXTURE_ENV_MODE, gl.GL_MODULATE);
		GLES10.glClear(gl.GL_COLOR_BUFFER_BIT | gl.GL_DEPTH_BUFFER_BIT);
		GLES10.glMatrixMode(gl.GL_MODELVIEW);
		GLES10.glLoadIdentity();
		GLES10.glEnableClientState(gl.GL_VERTEX_ARRAY);
		GLES10.glEnableClientState(gl.GL_TEXTURE_COORD_ARRAY);
		GLES10.glActiveTexture(gl.GL_TEXTURE0);
		GLES10.glTexParameterx(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_WRAP_S, gl.GL_CLAMP_TO_EDGE);
		GLES10.glTexParameterx(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_WRAP_T, gl.GL_CLAMP_TO_EDGE);
		// Order matters: scroll moves offsetX, the translation resets the matrix, and the scale
		// comes last, so the image is scaled before it is shifted in screen space.
		this.scroll(this.speed);
		this.applyTranslation(gl, this.offsetX, 0);
		gl.glScalef(this.scale, this.scale, 0);
		// Nothing to draw until setBackground has made the quad.
		if (this.backdrop != null)
			this.backdrop.draw(gl);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES10.glViewport(0, 0, width, height);

		this.viewWidth = width;
		this.viewHeight = height;
		// Example: a 1920-pixel view with sampleSize 1 gives 1920/1280 = 1.5. A 1280-pixel view
		// with sampleSize 2 gives 2, which undoes the halving from the decode.
		this.scale = (this.viewHeight * sampleSize) / (float) this.designHeight;

		Log.d("", "view height=" + this.viewHeight + "view wiht=" + width);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		// Top is 0 and bottom is height, so y grows downward and one unit is one pixel, matching
		// the pixel offsets used by scroll.
		GLU.gluOrtho2D(gl, 0, width, height, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.d(this.logTag, "onSurfaceCreated");
		GLES10.glDisable(gl.GL_DITHER);
		GLES10.glHint(gl.GL_PERSPECTIVE_CORRECTION_HINT, gl.GL_FASTEST);
		GLES10.glClearColor(0, 0, 0, 0);
		GLES10.glShadeModel(gl.GL_SMOOTH);
		// Depth testing stays on, which is why each frame clears the depth buffer along with the
		// colour buffer.
		GLES10.glEnable(gl.GL_DEPTH_TEST);
		GLES10.glEnable(gl.GL_TEXTURE_2D);
		gl.glEnable(gl.GL_TEXTURE_2D);

		// initial textures
		IntBuffer textureIDBuf = IntBuffer.allocate(4);
		// Names for all four pieces are made here, so uploadTextures can only run after the
		// surface exists.
		gl.glGenTextures(4, textureIDBuf);
		textureIds = textureIDBuf.array();
		// Every piece is bound, and later drawn, on texture unit 0.
		gl.glActiveTexture(gl.GL_TEXTURE0);
		GLES10.glBindTexture(gl.GL_TEXTURE_2D, textureIds[0]);
		// Pieces left by a setBackground call with false are sent here; otherwise the names stay
		// empty until a frame with texturesDirty set.
		if (this.squareBitmap != null)
			this.uploaderSquare.upload(gl, this.squareBitmap);
		if (this.squareBitmap != null) {
			this.squareBitmap.recycle();
			this.squareBitmap = null;
			System.gc();
		}
		gl.glTexParameterx(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_MIN_FILTER, gl.GL_LINEAR);
		gl.glTexParameterx(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_MAG_FILTER, gl.GL_LINEAR);
		GLES10.glTexParameterf(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_WRAP_S, gl.GL_CLAMP_TO_EDGE);
		GLES10.glTexParameterf(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_WRAP_T, gl.GL_CLAMP_TO_EDGE);

		gl.glActiveTexture(gl.GL_TEXTURE0);
		GLES10.glBindTexture(gl.GL_TEXTURE_2D, textureIds[1]);
		if (this.stripBitmap != null)
			this.uploaderStrip.upload(gl, this.stripBitmap);
		if (this.stripBitmap != null) {
			this.stripBitmap.recycle();
			this.stripBitmap = null;
			System.gc();
		}
		gl.glTexParameterx(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_MIN_FILTER, gl.GL_LINEAR);
		gl.glTexParameterx(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_MAG_FILTER, gl.GL_LINEAR);
		GLES10.glTexParameterf(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_WRAP_S, gl.GL_CLAMP_TO_EDGE);
		GLES10.glTexParameterf(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_WRAP_T, gl.GL_CLAMP_TO_EDGE);

		gl.glActiveTexture(gl.GL_TEXTURE0);
		GLES10.glBindTexture(gl.GL_TEXTURE_2D, textureIds[2]);
		if (this.smallStripBitmap != null)
			this.uploaderSmallStrip.upload(gl, this.smallStripBitmap);
		if (this.smallStripBitmap != null) {
			this.smallStripBitmap.recycle();
			this.smallStripBitmap = null;
			System.gc();
		}
		gl.glTexParameterx(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_MIN_FILTER, gl.GL_LINEAR);
		gl.glTexParameterx(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_MAG_FILTER, gl.GL_LINEAR);
		GLES10.glTexParameterf(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_WRAP_S, gl.GL_CLAMP_TO_EDGE);
		GLES10.glTexParameterf(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_WRAP_T, gl.GL_CLAMP_TO_EDGE);

		gl.glActiveTexture(gl.GL_TEXTURE0);
		GLES10.glBindTexture(gl.GL_TEXTURE_2D, textureIds[3]);
		if (this.tallBitmap != null)
			this.uploaderTall.upload(gl, this.tallBitmap);
		if (this.tallBitmap != null) {
			this.tallBitmap.recycle();
			this.tallBitmap = null;
			System.gc();
		}
		gl.glTexParameterx(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_MIN_FILTER, gl.GL_LINEAR);
		gl.glTexParameterx(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_MAG_FILTER, gl.GL_LINEAR);
		GLES10.glTexParameterf(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_WRAP_S, gl.GL_CLAMP_TO_EDGE);
		GLES10.glTexParameterf(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_WRAP_T, gl.GL_CLAMP_TO_EDGE);

	}

}
