package SyreTix;

import android.graphics.Bitmap;

/**
 * Shared place where views hand back the bitmaps they no longer draw; a released bitmap is
 * recycled, and its owner decodes a new one when it needs it again.
 */
public class BitmapCache {

	private static BitmapCache instance = null;

	/**
	 * Created lazily on first call; the class lock stops two threads from creating separate
	 * instances.
	 */
	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public void releaseBitmap(Bitmap bitmap) {
		// Null and already recycled bitmaps are skipped, so releasing twice does nothing.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
