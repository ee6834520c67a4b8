/*
 * Keeps a list row's title, subtitle and four thumbnail views together with the adapter, so the
 * row's views can be reused.
 */
package com.example.entertainment;

import android.widget.ImageView;
import android.widget.TextView;

/*
 * 缓存已经得到的VIEW
 */
class ViewHolder {
	TextView titleView, subtitleView;
	ImageView thumb1View, thumb2View,thumb3View,thumb4View;
	final ALLCursorAdpater adapter;
	ViewHolder(ALLCursorAdpater adapter) {
		this.adapter = adapter;
	}
}
