package com.example.newduanzi;

/* off the animation */
class AnimationUpdater implements Runnable {

	final AllActivity activity;
	private final int state;
	
	AnimationUpdater(AllActivity mainActivity, int refreshState) {
		activity = mainActivity;
		state = refreshState;
	}
	
	@Override
	public void run() {
		if (activity.refreshView!= null) activity.refreshView.clearAnimation();
		// State 0 ends a pull-to-refresh and 1 ends a load-more; any other value only stops the
		// spinner animation.
		if (state == 0) activity.listView.stopRefresh();
		if (state == 1) activity.listView.stopLoadMore();
	}
}
