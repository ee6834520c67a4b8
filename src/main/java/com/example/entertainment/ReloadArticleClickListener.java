package com.example.entertainment;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Fetches the current item's article again, then closes the more popup.
 */
class ReloadArticleClickListener implements OnClickListener {
	final DetailActivity activity;

	ReloadArticleClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Reads the static itemId at click time, so it reloads whichever item was opened last.
		activity.fetchArticle(DetailActivity.itemId);
		activity.morePopup.dismiss();
	}
}
