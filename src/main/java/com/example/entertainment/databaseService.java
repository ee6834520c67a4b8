package com.example.entertainment;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class databaseService extends Service {
private final String tag = "databaseService";
private String orderBy = "cate_behot_time ASC";
private final int detailCountThreshold = 421;
private final int detailDeleteBatch = 20;
private final int maxCategoryCount = 1000;
private final int categoryDeleteBatch = 20;
private int categoryLimit = maxCategoryCount;
private final int maxDeleteBatch = 40;

	/*
	 * 分类列表超过上限时，删除最早的非收藏条目及其文章和详情
	 */
	void trimCategoryList(){
		mContentProvider.dbHelper = DatabaseHelper.getInstance(getApplicationContext());
		mContentProvider.database = mContentProvider.dbHelper.getWritableDatabase();
		if(!mContentProvider.database.isOpen()){
			Log.e(tag, "sld_writable already open by other process erro!!");
			return;
		}		
		String columns[] = new String[2];
		columns[0] = "cate_is_colle";
		columns[1] = "cate_item_id";
		Cursor mCursor = mContentProvider.database.query(
				"category_list", columns, 
				"cate_is_colle != ? or cate_is_colle is null", 
				new String[] { "1" }, null, null, orderBy);
		if(mCursor.getCount()>categoryLimit){
			if(mCursor.moveToFirst()){
				ArrayList<String> ids = new ArrayList<String>();
				for(int i =0 ; i < maxDeleteBatch; i++){
					try{
					String temp = mCursor.getString(mCursor.getColumnIndexOrThrow("cate_item_id"));
					ids.add(temp);
					}catch(Exception e){
						Log.e("service", "erro!!"+e);
					}
					mCursor.moveToNext();
				}
				if(ids != null){
					for(int i=0; i < ids.size(); i++){
					mContentProvider.database.delete("category_list", "cate_item_id = ?",
							new String[] { "" + ids.get(i) });
					mContentProvider.database.delete("article_news", "item_id = ?",
							new String[] { "" + ids.get(i) });
					mContentProvider.database.delete("article_detail", "item_id = ?",
							new String[] { "" + ids.get(i) });
					Log.w(tag, "Delet the i raw ,i = " +i);
					mCursor.close();
					}
				}
			}else{
				mCursor.close();
			}
		}
		mCursor.close();
	}
	
	/*
	 * 详情表超过上限时，删除较早的不是收藏的文章
	 */
	void trimArticleDetails(){
		mContentProvider.dbHelper = DatabaseHelper.getInstance(getApplicationContext());
		mContentProvider.database = mContentProvider.dbHelper.getWritableDatabase();
		if(!mContentProvider.database.isOpen()){
			Log.e(tag, "sld_writable already open by other process erro!!");
			return;
		}
		Cursor mCursor = mContentProvider.database.query(
				"article_detail", null, null, null, null, null, "_id ASC");
		
		if(mCursor.getCount()> detailCountThreshold){
			ArrayList<String> ids = new ArrayList<String>();
			if(mCursor.moveToFirst()){
				for(int i =0 ; i < detailDeleteBatch; i++){
					try{
					String temp = mCursor.getString(mCursor.getColumnIndexOrThrow("item_id"));
					
					String col = mCursor.getString(mCursor.getColumnIndexOrThrow("is_colle"));
					if(!"1".equals(col)){
						ids.add(temp);
					}
					}catch(Exception e){
						Log.e("service", "erro!!"+e);
					}
					mCursor.moveToNext();
				}
				
				if(ids != null){
					for(int i=0; i < ids.size(); i++){
					mContentProvider.database.delete("article_detail", "item_id = ?",
							new String[] { "" + ids.get(i) });
					Log.w(tag, "Delet detail table the i raw ,i = " +i);
					mCursor.close();
					}
				}
			}else{
				mCursor.close();
			}
		}
		mCursor.close();
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.d("databaseService", "onCreate");
		super.onCreate();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onStart(Intent intent, int startId) {
		Log.d("databaseService", "onStart");
		super.onStart(intent, startId);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("databaseService", "onStartCommand");
		try {
			String m_categoryLimit = null;
			try{
				 m_categoryLimit = MobclickAgent.getConfigParams(this, "categorynumber");
				if(m_categoryLimit.contains("0")){
					int temp = Integer.valueOf(m_categoryLimit);
					if(temp > 500 )
						categoryLimit = temp;
				}
			}catch(Exception e){
		
			}
		} catch (Error e) {
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}
		try{
		 trimCategoryList();	
		 trimArticleDetails();
		
		}catch(Exception e){
		}catch(Error e){
		}
		stopSelf();
		return super.onStartCommand(intent, flags, startId);
	}

}
