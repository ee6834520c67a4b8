/*
 * Closes the add popup and opens the share dialog for DetailActivity.itemId. The share data is
 * loaded from the database as a string array; element 2 may hold a JSON array of images.
 */
package com.example.entertainment;

import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ForwardClickListener implements OnClickListener {
	final DetailActivity activity;

	ForwardClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.addPopup.dismiss();
		String[] shareInfo = this.activity.loadShareInfoFromDb(DetailActivity.itemId);
		String imageUrl = null;
		if (shareInfo[2] != null && !shareInfo[2].equals("[]")) {
			try {
				JSONArray images = new JSONArray(shareInfo[2]);
				// Only the first image counts: for [{"url":"a.jpg"},{"url":"b.jpg"}] the thumbnail
				// URL is a.jpg.
				JSONObject firstImage = images.getJSONObject(0);
				// A parse failure leaves imageUrl null, so the dialog falls back to no thumbnail
				// URL.
				imageUrl = firstImage.getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.activity.showShareDialog(activity, shareInfo[1], imageUrl,shareInfo[0]);
		} else {
			this.activity.showShareDialog(activity, shareInfo[1], null,
					shareInfo[0]);
		}
	}
}
