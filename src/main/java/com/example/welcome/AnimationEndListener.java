/*
 * Finishes a slide animation on a SlideFragment: when it ends, the fragment's four future layouts
 * drop their animations, and layouts 2 to 4 are hidden or shown depending on the fragment's
 * slideDirection. Start and repeat events are ignored.
 */
package com.example.welcome;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
	final SlideFragment fragment;

	AnimationEndListener(SlideFragment slideFragment) {
		this.fragment = slideFragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// Set clickable at every end, whatever state it had while the slide ran.
		fragment.futureLayout4.setClickable(true);

		fragment.futureLayout4.clearAnimation();
		fragment.futureLayout3.clearAnimation();
		fragment.futureLayout2.clearAnimation();
		fragment.futureLayout1.clearAnimation();
		// Direction 1 leaves only layout 1 in place; any other value, such as 0 or -1, shows all
		// four. Layout 1's visibility is left alone in both cases.
		if (fragment.slideDirection == 1) {
			fragment.futureLayout4.setVisibility(View.GONE);
			fragment.futureLayout3.setVisibility(View.GONE);
			fragment.futureLayout2.setVisibility(View.GONE);

		} else {

			fragment.futureLayout4.setVisibility(View.VISIBLE);
			fragment.futureLayout3.setVisibility(View.VISIBLE);
			fragment.futureLayout2.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
