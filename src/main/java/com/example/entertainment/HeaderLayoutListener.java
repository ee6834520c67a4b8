/*
 * One-shot layout listener. After the first global layout it copies headerViewContent's height
 * into the list's headerViewHeight and unregisters itself, so later layouts leave the value alone.
 */
package com.example.entertainment;

import android.view.ViewTreeObserver;

/**
 * 布局完成后记录头部内容的高度
 */
class HeaderLayoutListener  implements ViewTreeObserver.OnGlobalLayoutListener {
	

		final XListView listView;
		HeaderLayoutListener(XListView listView) {
			this.listView = listView;
		}
		@Override
		public void onGlobalLayout() {
			listView.headerViewHeight = listView.headerViewContent.getHeight();
			listView.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
		}
	};
