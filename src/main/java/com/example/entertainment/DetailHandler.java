/*
 * Routes the activity's messages by their what code. 50 shows the HTML, 51 fetches the article for
 * DetailActivity.itemId and 52 loads comments. 53 shows the cached commentArray, or loads comments
 * while it is still null. Other codes are ignored.
 */
package com.example.entertainment;

import android.os.Handler;
import android.os.Message;

class DetailHandler extends Handler {
	final DetailActivity activity;
	DetailHandler(DetailActivity detailActivity) {
		this.activity = detailActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 50:
		
			activity.showHtml();
			break;
		case 51:
			activity.fetchArticle(DetailActivity.itemId);
			break;
		case 52:
			activity.loadComments();
			break;
		case 53:
			if(activity.commentArray!=null){
				activity.updateComments(activity.commentArray);
			}else{
				activity.loadComments();
			}
			break;
		}
	}
};
