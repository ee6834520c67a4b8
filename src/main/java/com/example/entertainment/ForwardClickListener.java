package com.example.entertainment;

import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the current item's share data from the database and opens the share dialog.
 */
class ForwardClickListener implements OnClickListener {
	final DetailActivity activity;

	ForwardClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.addPopup.dismiss();
		String[] arrayOfString = this.activity.loadShareInfoFromDb(DetailActivity.itemId);
		String arrUrl = null;
		// Index 2 holds a JSON array of images; the first entry's url becomes the thumbnail URL.
		// Index 1 is the share text and index 0 the link.
		if (arrayOfString[2] != null && !arrayOfString[2].equals("[]")) {
			try {
				JSONArray localJSONArray = new JSONArray(arrayOfString[2]);
				JSONObject localJSONObject = localJSONArray.getJSONObject(0);
				// A parse failure leaves arrUrl null, so the dialog falls back to no thumbnail
				// URL.
				arrUrl = localJSONObject.getString("url").toString();
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
			this.activity.showShareDialog(activity, arrayOfString[1], arrUrl,arrayOfString[0]);
		} else {
			this.activity.showShareDialog(activity, arrayOfString[1], null,
					arrayOfString[0]);
		}
	}
}
