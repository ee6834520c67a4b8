/*
 * Handles the hot-comments reply. Only when "message" equals "success" does it replace the
 * activity's commentArray with data.hot_comments.comments. It then posts MSG_SHOW_COMMENTS with
 * that array as msg.obj. Any other message value changes nothing, and JSON errors are logged.
 */
package com.example.entertainment;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 获取热门评论后通知更新
 */
class CommentsResponseHandler extends JsonHttpResponseHandler {
	final DetailActivity activity;

	CommentsResponseHandler(DetailActivity detailActivity) {
		this.activity = detailActivity;
	}

	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		
		super.onFailure(error, errorResponse);
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			String messageContent = response.getString("message");
			Log.d("DetailActivity", "getCommentFromService onsucess message = " + messageContent);
			// getString throws when "message" is missing, so that case goes to the catch below and
			// never reaches equals with a null.
			if(messageContent.equals("success")){
				
				JSONObject jsonObject = response.getJSONObject("data");
				//存储热评论
				JSONObject hot_comments_jsonObject = jsonObject.getJSONObject("hot_comments");
				activity.commentArray = new JSONArray();
				// The array is stored on the activity as well as sent, so a later handler pass can
				// reuse it without a new request.
				activity.commentArray = hot_comments_jsonObject.getJSONArray("comments");
				Log.d("DetailActivity", "getCommentFromService success hot_comments_list ="
				+ String.valueOf(activity.commentArray)) ;
				Message msg = activity.handler.obtainMessage();
						msg.obj = activity.commentArray;
						msg.what = activity.MSG_SHOW_COMMENTS;
						activity.handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			Log.e("DetailActivity", "getCommentFromService erro = " + e);
			
		}

	}

}
