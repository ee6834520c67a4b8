/*
 * Routes messages to the main activity by their what code. Code 0 passes an article list, 1 a
 * refresh request array, 2 an image array, and 3 clears the loading flag. Any other code is
 * ignored.
 */
package com.example.entertainment;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class MainHandler extends Handler{
	final EntainmentMainActivity activity;
	MainHandler(EntainmentMainActivity activity)
	{
		this.activity = activity ;
	}
	@Override
	public void handleMessage(Message msg) {
		
		switch(msg.what)
		{
		case 0:
			ArrayList articleList = (ArrayList) msg.obj;	
			activity.fetchUpdatedArticles( articleList);
			break;
		case 1:
			// 请求刷新列表
			String[] request = (String[]) msg.obj;
			activity.requestArticleList( request );
			break;
		case 2:
			String[] images = (String[]) msg.obj;
			activity.loadImageList( images);			
			break;
		case 3:
			// 终止查询标记位Loading的修改
			activity.setLoading(false);
			break;
		}

	}	
}
