/*
 * Content provider over the article tables, working through a static database handle that onCreate
 * opens and databaseService may reassign. insert splits one ContentValues into an article_news row
 * and a category_list row. query joins category_list with article_news for one category, while
 * update and delete touch article_news only. Each write notifies observers of the given or
 * inserted URI.
 */
package com.example.entertainment;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

public class mContentProvider extends ContentProvider {
	private final String className = getClass().getSimpleName();
	private final String messageTag = className + " MESSAGE "; 
	/**
	 * Static, so every method here uses whichever handle was assigned last, by this provider or by
	 * databaseService.
	 */
	public static SQLiteDatabase database;
	public static SQLiteOpenHelper dbHelper = null;
	private final String infoTag = className + " INFO ";
	private final String errorTag = " ERROR ";
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		// Match codes 1 (all articles) and 2 (one id) are used only by getType.
		uriMatcher.addURI("com.dese.entainment", "article", 1);//对应查询所有
		uriMatcher.addURI("com.dese.entainment", "article/#", 2);//对应按ID查询
	}
	public static final Uri contentUri = Uri.parse("content://com.dese.entainment/article");

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The uri does not pick rows; only selection does, and only article_news is touched, so
		// matching category_list rows remain.
		int count = database.delete("article_news", selection, selectionArgs);  
		getContext().getContentResolver().notifyChange(uri, null); 

		return  count;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {

		case 1:
			return "vnd.android.cursor.dir/desegroup.entainment";

		case 2:
			return "vnd.android.cursor.item/desegroup.entainment";
		}

		// Any URI other than the two patterns gets a null type.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues value) {
		// Only the listed keys are copied, so "category" stays out of article_news. getAsString
		// returns null for absent keys, and those columns are written as null.
		ContentValues values = new ContentValues();
		values.put("title", value.getAsString("title"));
		values.put("abstract", value.getAsString("abstract"));
		values.put("tag", value.getAsString("tag"));
		values.put("hot", value.getAsString("hot"));
		values.put("share_url", value.getAsString("share_url"));
		values.put("source", value.getAsString("source"));
		values.put("article_url", value.getAsString("article_url"));
		values.put("url", value.getAsString("url"));
		values.put("publish_time", value.getAsString("publish_time"));
		values.put("display_url", value.getAsString("display_url"));
		values.put("comment_count", value.getAsString("comment_count"));
		values.put("behot_time", value.getAsString("behot_time"));
		values.put("image_list", value.getAsString("image_list"));
		values.put("middle_image", value.getAsString("middle_image"));
		values.put("item_id", value.getAsString("item_id"));
		values.put("article_alt_url", value.getAsString("article_alt_url"));
		values.put("has_image", value.getAsString("has_image"));

		long id = database.insert("article_news", null,
				values);
		values.clear();
		// A failed article insert is logged, but the category_list row is still inserted.
		if(id == -1){
			Log.e(errorTag,"insert DATABASE_TABLE_NAME_ARTICLE erro!! ");
		}
		
        ContentValues values2 = new ContentValues();
		values2.put("category", value.getAsString("category"));
		// behot_time is stored again as cate_behot_time, the column databaseService orders by when
		// trimming.
		values2.put("cate_behot_time", value.getAsString("behot_time"));
		values2.put("cate_item_id", value.getAsString("item_id"));
		long id2 = database.insert("category_list", null,
				values2);
		if(id2 == -1){
			Log.e(errorTag,"insert DATABASE_TABLE_NAME_CATEGORY_LIST erro!! ");
		}
		values2.clear();
		// The row id is appended after "#", e.g. id 12 gives the segment "#12"; after a failed
		// insert it is "#-1".
		Uri insertUri = Uri.withAppendedPath(contentUri, "#" +id);
		getContext().getContentResolver().notifyChange(insertUri, null);
		return insertUri;
	}

	@Override
	public boolean onCreate() {
		Log.w(infoTag, "onCreate" );
		// Returns false when opening the database fails, leaving database as it was.
		boolean result = false;
		try {
			dbHelper = DatabaseHelper.getInstance(
					getContext().getApplicationContext());
			database = dbHelper.getWritableDatabase();
			result = true;
		} catch (Exception e) {
			e.printStackTrace(); 
			Log.e("ERROR", "mDbHelper ERROR");

		}
		return result;
	}

	@Override
	public Cursor query(Uri uri,String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Log.w(infoTag, "query " );
		// projection and selection are ignored. selectionArgs must hold exactly one value, the
		// category, and sortOrder is pasted into the SQL as given, e.g. "cate_behot_time DESC".
		// Because of the left outer join, category rows without an article return nulls in the
		// article columns.
		Cursor cursor = database.rawQuery("select * from category_list as a left outer join article_news as b on a.cate_item_id = b.item_id where a.category= ?  ORDER BY "+sortOrder,selectionArgs);

		// Ties the cursor to the uri so observers of this cursor hear the notifyChange calls made
		// by the write methods.
		cursor.setNotificationUri(getContext().getContentResolver(),
				uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String whereClause,
			String[] whereArgs) {
		Log.w(infoTag, "update");
		// Only article_news is updated; category_list is left unchanged.
		int count = database.update("article_news",
				values, whereClause, whereArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
