/*
 * Handles the JSON reply to an article detail request. On success it reads content, the two image
 * arrays and group_id from the "data" object. It stores them through the activity's
 * saveArticleDetail and then posts MSG_LOAD_HTML to the activity's handler. A failed request and
 * any parse error are only logged, and no message is sent.
 */
package com.example.entertainment;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 获取文章详情后保存并通知显示
 */
class ArticleDetailResponseHandler extends
		JsonHttpResponseHandler {
	/**
	 * Activity whose saveArticleDetail, handler and MSG_LOAD_HTML code the success path uses.
	 */
	final DetailActivity activity;

	ArticleDetailResponseHandler(DetailActivity detailActivity) {
		this.activity = detailActivity;
	}

	@Override
	public void onFailure(String content,
			Throwable error) {
		super.onFailure(content, error);
		Log.e("DetailActivity", "JsonHttpResponseHandler erro" + error);

	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		// If "data" is absent, getJSONObject throws and the catch logs it, so this empty object is
		// left in place. The later getString("content") then throws into the outer catch, and
		// nothing is saved or posted.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = response.getJSONObject("data");
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		
		if (jsonObject != null) {
			try {
				String content = null;
				String image_detail = null;
				String thumb_image = null;
				String item_id = null;
				
				
				
				content = jsonObject.getString("content");
				// The image arrays are kept as their JSON text, e.g. ["a","b"], not as parsed
				// lists.
				image_detail = jsonObject.getJSONArray("image_detail").toString();
				thumb_image = jsonObject.getJSONArray("thumb_image").toString();
				item_id = jsonObject.getString("group_id");
				Log.i("DetailActivity", "get html data\n for content =" + content + "\n image detail =" + image_detail+"\n thumb image=" + 
						thumb_image);
				if(thumb_image!=null&content!=null&image_detail!=null&content!=null){
					
				
					// The save runs before the message is queued, so the handler's work for
					// MSG_LOAD_HTML starts only after saveArticleDetail has returned.
					activity.saveArticleDetail(item_id,content, image_detail,thumb_image);
					Message msg = activity.handler.obtainMessage();
					msg.what = activity.MSG_LOAD_HTML;
					activity.handler.sendMessage(msg);
					
					}else{
						Log.e("DetailActivity", "thumb_image!=null&&image_detail!=null&content!=null");
					}		
				
			} catch (JSONException e) {
				Log.e("DetailActivity", "getHtmlDataFromNetWorkToDatabase response.getJSONObject erro"
						+ e);
				
			} catch (Exception e) {
				Log.e("DetailActivity", "getHtmlDataFromNetWorkToDatabase erro" + e);
				
			}
		}
	}
}
