/*
 * Caches references to one list row's subviews, so ALLCursorAdpater finds them once in newView and
 * reuses them in every later bindView of that row. Each field is package-visible and filled
 * directly by the adapter; the constructor sets only the adapter reference.
 */
package com.example.listApater;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

	class ViewHolder {
		final ALLCursorAdpater adapter;
		ViewHolder(ALLCursorAdpater adapter){
			this.adapter = adapter;
		}
		TextView writerName;
		TextView passtime;
		TextView contentView;
		TextView bookmarkCount;
		TextView forwardCount;
		TextView commentCount;

		ImageView mainImage;
		Button playButton;
		ProgressBar gifProgress;
		LinearLayout progressLayout;
		LinearLayout bottomLayout;
		TextView collectLabel;
		ImageView collectImage;
		ImageView forwardImage;
		ImageView commentImage;
		FrameLayout imageFrame;
		LinearLayout imageLayout;
		LinearLayout collectLayout;
		LinearLayout forwardLayout;
		LinearLayout commentLayout;
		LinearLayout cardLayout;
	}
