/*
 * Logs the analytics event yy and opens WebViewActivity from the fragment, using the fragment's
 * host activity as the intent's context.
 */
package com.example.welcome;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class YouyuanClickListener implements View.OnClickListener {

	final SlideFragment fragment;

	YouyuanClickListener(SlideFragment slideFragment) {
		this.fragment = slideFragment;
	}

	@Override
	public void onClick(View v) {

		MobclickAgent.onEvent(fragment.getActivity(), "yy");
		Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
		fragment.startActivity(intent);

	}
}
