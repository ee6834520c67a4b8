/*
 * Adds onScrollView, which is handed a View, to the platform's list scroll callbacks.
 */
package com.example.entertainment;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滚动时一些操作
 */
public interface OnXScrollListener extends AbsListView.OnScrollListener{
	public void onScrollView(View v);
}
