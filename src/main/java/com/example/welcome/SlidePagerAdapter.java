/*
 * Supplies one SlideFragment per city to SlideActivity's ViewPager and mirrors the live fragments
 * in the activity's fragmentMap. Each fragment is added when it is created and removed when it is
 * destroyed. After each pager update the adapter consumes the activity's one-shot flags and posts
 * the matching messages to mainHandler.
 */
package com.example.welcome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

class SlidePagerAdapter extends FragmentStatePagerAdapter {
	final SlideActivity activity;

	public SlidePagerAdapter(SlideActivity slideActivity, FragmentManager fm) {
		super(fm);
		this.activity = slideActivity;
	}

	/**
	 * Only positions the pager currently holds have an entry, since destroyItem removes them.
	 */
	public Fragment getFragment(int index) {
		return activity.fragmentMap.get(index);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		super.destroyItem(container, position, object);

		activity.fragmentMap.remove(position);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
		// Each flag is cleared before its messages are sent, so one setting of the flag posts them
		// once, on the next finishUpdate.
		if (activity.needsReload) {
			activity.needsReload = false;
			activity.mainHandler.sendEmptyMessageDelayed(3, 50);
		}
		if (activity.viewRebuilt) {
			activity.viewRebuilt = false;
			activity.mainHandler.sendEmptyMessage(8);
			activity.mainHandler.sendEmptyMessageDelayed(6, 50);
			activity.mainHandler.sendEmptyMessageDelayed(2, 50);
		}
		if (activity.pagerReady) {
			activity.pagerReady = false;
			activity.mainHandler.sendEmptyMessageDelayed(6, 50);
			activity.mainHandler.sendEmptyMessageDelayed(2, 50);
		}
	}

	@Override
	public int getCount() {
		// Read on every call, so a changed cityCount takes effect on the next
		// notifyDataSetChanged.
		return SlideActivity.cityCount;
	}

	@Override
	public Fragment getItem(int position) {
		SlideFragment fragment = SlideFragment.newInstance(position);
		activity.fragmentMap.put(position, fragment);
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and recreate every fragment on notifyDataSetChanged,
		// which calls getItem again for each city.
		return POSITION_NONE;
	}
}
