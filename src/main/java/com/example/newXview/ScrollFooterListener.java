/*
 * A scroll listener with one extra callback, onFooterVisible, which receives a view.
 */
package com.example.newXview;

import android.view.View;
import android.widget.AbsListView;

public interface ScrollFooterListener extends AbsListView.OnScrollListener
{
	public void onFooterVisible(View view);

}
