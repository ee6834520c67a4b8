/*
 * Contract between ALLCursorAdpater and its host. The adapter calls requestImageDownload for image
 * rows whose file is missing, and the row listeners call the four click methods with values
 * captured when the row was bound.
 */
package com.example.listApater;

public abstract interface AdapterCallback {
	public abstract void requestImageDownload(final String id,
			final String url, final String imagename);

	public abstract void onCollectClick(final String itemId,
			final String url, final String imagename, final String text,
			final int duanziTupian);

	public abstract void onForwardClick(final String itemId, final String url,
			final String imagename, final String text, final int width,
			final int height);

	public abstract void onPlayClick(final String itemId, final String url,
			final String imagename, final int width, final int height);

	public abstract void onCommentClick(final String itemId,
			final String url, final String imagename, final String text,
			final int width, final int height);
}
