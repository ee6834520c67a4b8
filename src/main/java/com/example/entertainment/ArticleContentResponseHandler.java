/*
 * Handles the JSON reply for one article's detail. onSuccess reads the "data" object and takes its
 * content, its image_detail and thumb_image arrays as JSON text, and its group_id, then passes
 * them to the activity's insertArticleDetail. Failures are only logged.
 */
package com.example.entertainment;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class ArticleContentResponseHandler extends JsonHttpResponseHandler {
    final EntainmentMainActivity activity;

    ArticleContentResponseHandler(EntainmentMainActivity activity) {
        this.activity = activity;
    }

    public void onFailure(String content, Throwable error) {
        super.onFailure(content, error);
        Log.e("MainActivity", "JsonHttpResponseHandler erro" + error);
    }

    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // If "data" is absent, getJSONObject throws and only a stack trace is printed.
        // json_content then stays this empty object, so the null check below passes,
        // getString("content") throws, and the JSONException branch logs it.
        JSONObject json_content = new JSONObject();
        try {
            json_content = response.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json_content != null) {
            try {
                String news_content = json_content.getString("content");
                String news_image_detail = json_content.getJSONArray("image_detail").toString();
                String news_thumb_image = json_content.getJSONArray("thumb_image").toString();
                // group_id is passed on as the item id, the same key NewsListResponseHandler
                // stores in the item_id column.
                String item_id = json_content.getString("group_id");
                Log.i("MainActivity", "get html data\n for content =" + news_content + "\n image detail =" + news_image_detail + "\n thumb image=" + news_thumb_image);

                if (news_thumb_image != null & news_image_detail != null & news_content != null) {
                    activity.insertArticleDetail(item_id, news_content, news_image_detail, news_thumb_image);
                } else {
                    Log.e("MainActivity", "thumb_image!=null&&image_detail!=null&content!=null");
                }
            } catch (JSONException e) {
                Log.e("MainActivity", "getHtmlDataFromNetWorkToDatabase response.getJSONObject erro" + e);
            } catch (Exception e) {
                Log.e("MainActivity", "getHtmlDataFromNetWorkToDatabase erro" + e);
            }
        }
    }
}
