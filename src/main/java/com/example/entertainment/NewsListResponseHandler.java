/*
 * Turns a news-list JSON reply for one category into database rows. onSuccess clears the
 * activity's loading state, walks the "data" array and fills defaults for optional fields. It
 * skips items whose group_id the activity already has and inserts the rest through
 * mContentProvider. It then records the newest and oldest behot_time in category_fresh. If
 * anything was inserted, it posts the new ids and share URLs to the activity's handler two seconds
 * later. The onFailure override shows a short toast.
 */
package com.example.entertainment;

import android.content.ContentValues;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewsListResponseHandler extends JsonHttpResponseHandler {
    final EntainmentMainActivity activity;
    /**
     * Fixed at construction and written on every inserted row and on the category_fresh entry, so
     * one handler serves one category request.
     */
    private final String category;

    NewsListResponseHandler(EntainmentMainActivity activity, String category) {
        this.activity = activity;
        this.category = category;
    }

    public void onFailure(Throwable error, JSONObject errorResponse) {
        super.onFailure(error, errorResponse);
        Toast.makeText(activity, "请刷新", Toast.LENGTH_SHORT).show();
    }

    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // Cleared before parsing, so the loading state is off even when parsing throws below.
        activity.setLoading(false);
        try {
            String hasImage;
            String tag;
            String articleUrl = "";
            String articleAltUrl;
            String displayUrl;
            ContentValues values;
            int commentCount;
            JSONArray array = response.getJSONArray("data");
            String content = null;
            Log.d("MainActivity", "JSONArray data =  " + array);
            List newItems = new ArrayList();
            // Starting at 0 and Long.MAX_VALUE lets the first parsed behot_time set both bounds.
            // If no item has one, topTime stays 0 and the category_fresh step is skipped.
            long topTime = 0, bottomTime = Long.MAX_VALUE;
            boolean not_have_abstract = false, not_have_behot_time = false, not_have_image_list = false, not_has_middle_image = false, not_have_article_url = false, not_have_article_alt_url = false;
            for (int i = 0; i < array.length(); i++) {
                // These are declared inside the loop, so no value carries over from the previous
                // item. content and articleUrl live outside the loop but are overwritten on every
                // pass.
                String title, group_id, share_url = "", source, url, publishTime, hot = "", behotTime = "", imageList = "", middleImage = "";
                not_have_abstract = false;
                not_have_behot_time = false;
                not_have_image_list = false;
                not_has_middle_image = false;
                not_have_article_url = false;
                not_have_article_alt_url = false;
                JSONObject json_data = array.getJSONObject(i);
                // title, group_id, tag, has_image, source, url, publish_time, display_url and
                // comment_count are required. A missing one throws JSONException to the outer
                // catch, which ends the loop, so later items in the array are not stored.
                title = json_data.getString("title");
                group_id = json_data.getString("group_id");
                tag = json_data.getString("tag");
                hasImage = json_data.getBoolean("has_image") ? "1" : "0";
                try {
                    content = json_data.getString("abstract");
                } catch (JSONException e) {
                    not_have_abstract = true;
                }
                if (not_have_abstract) {
                    content = "";
                    not_have_abstract = false;
                }
                try {
                    share_url = json_data.getString("share_url");
                } catch (JSONException e) {
                    share_url = "";
                }
                source = json_data.getString("source");
                url = json_data.getString("url");
                publishTime = json_data.getString("publish_time");
                displayUrl = json_data.getString("display_url");
                commentCount = json_data.getInt("comment_count");

                // behot_time and hot are read together. If either is missing, behotTime is stored
                // as "" and hot as "0", and the item takes no part in the time range.
                try {
                    behotTime = json_data.getString("behot_time");
                    hot = json_data.getString("hot");
                } catch (JSONException e) {
                    not_have_behot_time = true;
                    hot = "0";
                }
                if (not_have_behot_time) {
                    behotTime = "";
                    not_have_behot_time = false;
                } else {
                    try {
                        // Example: behot_time values 1500, 1200 and 1800 give topTime 1800 and
                        // bottomTime 1200. A value that is not a number is left out of the range
                        // but still stored as text.
                        topTime = Math.max(topTime, Long.parseLong(behotTime));
                        bottomTime = Math.min(bottomTime, Long.parseLong(behotTime));
                    } catch (NumberFormatException e) {
                    }
                }
                // image_list is kept as the array's JSON text; it and middle_image fall back to ""
                // when absent.
                try {
                    imageList = json_data.getJSONArray("image_list").toString();
                } catch (JSONException e) {
                    not_have_image_list = true;
                }
                if (not_have_image_list) {
                    imageList = "";
                    not_have_image_list = false;
                }
                try {
                    middleImage = json_data.getString("middle_image");
                } catch (JSONException e) {
                    not_has_middle_image = true;
                }
                if (not_has_middle_image) {
                    middleImage = "";
                    not_has_middle_image = false;
                }
                try {
                    articleUrl = json_data.getString("article_url");

                } catch (JSONException e) {
                    not_have_article_url = true;
                }
                if (not_have_article_url) {
                    articleUrl = "";
                    not_have_article_url = false;
                }
                try {
                    articleAltUrl = json_data.getString("article_alt_url");

                } catch (JSONException e) {
                    not_have_article_alt_url = true;
                    articleAltUrl = "";
                }
                // Items already stored are skipped
                if (activity.hasItem(group_id)) {
                    continue;
                }
                Log.d(tag, "JSONObject title =  " + title);
                values = new ContentValues();
                values.put("title", title);
                values.put("abstract", content);
                values.put("tag", tag);
                values.put("hot", hot);
                values.put("share_url", share_url);
                values.put("source", source);
                values.put("article_url", articleUrl);
                values.put("url", url);
                // Stores the local insertion time in milliseconds, not the publishTime read from
                // the reply.
                values.put("publish_time", Long.valueOf(System.currentTimeMillis()));
                values.put("display_url", displayUrl);
                values.put("comment_count", Integer.valueOf(commentCount));
                values.put("behot_time", behotTime);
                values.put("image_list", imageList);
                values.put("middle_image", middleImage);
                values.put("item_id", group_id);
                values.put("article_alt_url", articleAltUrl);
                values.put("category", category);
                values.put("has_image", hasImage);
                activity.getContentResolver().insert(mContentProvider.contentUri, values);
                values.clear();

                // Each entry is a two-element array of group_id then share_url; the handler
                // receives the list as msg.obj with what set to 0.
                String[] newItem = new String[]{group_id, share_url};
                newItems.add(newItem);
            }
            // category_fresh keeps the newest and oldest behot_time of this reply; the next request
            // of the category sends botomtime as min_behot_time (getCachedUpdateTime).
            if (topTime > 0) {
                ContentValues fresh = new ContentValues();
                fresh.put("category", category);
                fresh.put("toptime", String.valueOf(topTime));
                fresh.put("botomtime", String.valueOf(bottomTime));
                // Deleting before inserting replaces any earlier row for this category. The write
                // goes straight to the provider's database rather than through the resolver.
                mContentProvider.database.delete("category_fresh", "category = ?", new String[]{category});
                mContentProvider.database.insert("category_fresh", null, fresh);
            }
            // Nothing is posted when the array was empty or every item was already stored, or when
            // the activity has no handler.
            if (newItems.size() > 0) {
                if (activity.handler != null) {
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = newItems;
                    activity.handler.sendMessageDelayed(msg, 2000);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("MainActivity", "getDataFromNetWorkToDatabase erro!!" + e);
        }
    }
}
