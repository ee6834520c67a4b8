/*
 * Short-lived service that trims the local cache each time it is started. onStartCommand may raise
 * the category limit from a remote config value. It then runs trimCategoryList followed by
 * trimArticleDetails and stops itself. Both trims reassign the static helper and database in
 * mContentProvider, so the provider goes on using the handle opened here.
 */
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
/**
 * Ascending behot time puts the oldest category rows first, so they are the ones removed.
 */
private String orderBy = "cate_behot_time ASC";
private final int detailCountThreshold = 421;
private final int detailDeleteBatch = 20;
private final int maxCategoryCount = 1000;
private final int categoryDeleteBatch = 20;
/**
 * Starts at maxCategoryCount (1000); onStartCommand replaces it only with a config value above
 * 500.
 */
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
		// Favourites (cate_is_colle = "1") are skipped. The "is null" branch is needed because a
		// NULL column never satisfies !=.
		Cursor cursor = mContentProvider.database.query(
				"category_list", columns, 
				"cate_is_colle != ? or cate_is_colle is null", 
				new String[] { "1" }, null, null, orderBy);
		// With the limit at 1000 and 1030 non-favourite rows, the 40 oldest ids are taken, which
		// leaves 990. Since the limit is above 500, an over-limit cursor has far more than 40
		// rows, so the loop stays within it.
		if(cursor.getCount()>categoryLimit){
			if(cursor.moveToFirst()){
				ArrayList<String> ids = new ArrayList<String>();
				for(int i =0 ; i < maxDeleteBatch; i++){
					try{
					String itemId = cursor.getString(cursor.getColumnIndexOrThrow("cate_item_id"));
					ids.add(itemId);
					}catch(Exception e){
						Log.e("service", "erro!!"+e);
					}
					cursor.moveToNext();
				}
				if(ids != null){
					for(int i=0; i < ids.size(); i++){
					// Each id is removed from category_list, article_news and article_detail, so
					// an entry, its article and its detail go together.
					mContentProvider.database.delete("category_list", "cate_item_id = ?",
							new String[] { "" + ids.get(i) });
					mContentProvider.database.delete("article_news", "item_id = ?",
							new String[] { "" + ids.get(i) });
					mContentProvider.database.delete("article_detail", "item_id = ?",
							new String[] { "" + ids.get(i) });
					Log.w(tag, "Delet the i raw ,i = " +i);
					cursor.close();
					}
				}
			}else{
				cursor.close();
			}
		}
		cursor.close();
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
		Cursor cursor = mContentProvider.database.query(
				"article_detail", null, null, null, null, null, "_id ASC");
		
		// Above 421 rows, the first 20 rows by _id are examined and the non-favourites among them
		// are deleted. For example, 430 rows with 3 favourites among those 20 lose 17.
		if(cursor.getCount()> detailCountThreshold){
			ArrayList<String> ids = new ArrayList<String>();
			if(cursor.moveToFirst()){
				for(int i =0 ; i < detailDeleteBatch; i++){
					try{
					String itemId = cursor.getString(cursor.getColumnIndexOrThrow("item_id"));
					
					// is_colle is compared as the text "1"; a null value counts as not a
					// favourite.
					String col = cursor.getString(cursor.getColumnIndexOrThrow("is_colle"));
					if(!"1".equals(col)){
						ids.add(itemId);
					}
					}catch(Exception e){
						Log.e("service", "erro!!"+e);
					}
					cursor.moveToNext();
				}
				
				if(ids != null){
					for(int i=0; i < ids.size(); i++){
					mContentProvider.database.delete("article_detail", "item_id = ?",
							new String[] { "" + ids.get(i) });
					Log.w(tag, "Delet detail table the i raw ,i = " +i);
					cursor.close();
					}
				}
			}else{
				cursor.close();
			}
		}
		cursor.close();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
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
			String configLimit = null;
			try{
				 // A missing config value is null, so contains throws and the empty catch keeps
				 // the current limit. Only text containing a 0 digit is parsed: "800" sets 800,
				 // "400" is too small, "750" sets 750, and "1234" is never parsed.
				 configLimit = MobclickAgent.getConfigParams(this, "categorynumber");
				if(configLimit.contains("0")){
					int limit = Integer.valueOf(configLimit);
					if(limit > 500 )
						categoryLimit = limit;
				}
			}catch(Exception e){
		
			}
		} catch (Error e) {
			// An Error while reading the config stops the service without trimming.
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}
		// Exceptions and Errors from the trims are swallowed, so stopSelf below always runs.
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
