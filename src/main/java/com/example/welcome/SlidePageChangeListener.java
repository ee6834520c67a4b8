/*
 * Reacts to a page change in SlideActivity's pager. It records the new page as the current city
 * index and updates the title. It then posts a series of messages to the activity's mainHandler,
 * some of them delayed, to refresh the rest of the screen.
 */
package com.example.welcome;

import android.support.v4.view.ViewPager;

	// onPageChangeListener : When a new page is selected, update the text fields.
		//滑动监听
		class SlidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
			final SlideActivity activity;

			SlidePageChangeListener(SlideActivity activity){
				this.activity = activity;
			}
		
			@Override
			/**
			 * 参数，刚滑到的新页面的序号，从0开始
			 */
			public void onPageSelected(int pos) {

				System.out.println(
						"setOnPageChangeListener监听滑动结果" + pos);

				// Static, so other screens read the same index; the tab bar uses it to look up the
				// current city's forecast.
				SlideActivity.currentCityIndex = pos;
				activity.mainHandler.sendEmptyMessage(16);
				activity.updateCityNameTitle();

				// 刷新背景
				activity.mainHandler.removeMessages(8);
				// Removing pending 8 first means quick swipes leave one background refresh: three
				// swipes within 100 ms end with a single message 8, for the last page.
				activity.mainHandler.sendEmptyMessageDelayed(
						8,
						100L);
				/** 查看是否下雨 */
				activity.mainHandler.sendEmptyMessageDelayed(
						6,
						300L);

				// 更新底部页面指示器
				activity.mainHandler.sendEmptyMessage(
						14);

				// 刷新按钮状态
				activity.mainHandler.removeMessages(
						2);
				// The same collapse applies to message 2, over a longer 1000 ms window.
				activity.mainHandler.sendEmptyMessageDelayed(
						2,
						1000L);

			}

		};
