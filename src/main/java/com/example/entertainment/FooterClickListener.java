/*
 * Click listener that calls startLoadMore on the XListView it was built with, for any click.
 */
package com.example.entertainment;

import android.view.View;

/**
 * 点击后开始加载更多
 */
class FooterClickListener implements View.OnClickListener {
	final XListView listView;
	FooterClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
};
