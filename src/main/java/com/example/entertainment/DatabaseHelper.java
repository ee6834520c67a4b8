/*
 * Opens the SQLite database "artilce" at schema version 2 and defines its four tables:
 * article_news, article_detail, category_list and category_fresh. getInstance hands out one shared
 * helper, built from the first caller's context. onCreate builds all the tables and then adds the
 * is_colle and cate_is_colle columns, while onUpgrade adds only those columns. Every column is
 * TEXT, apart from the integer _id keys of three of the tables.
 */
package com.example.entertainment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper
{
	 private static DatabaseHelper instance; 
	 private  final String className = getClass().getSimpleName();
	 private  final String infoTag = className+" INFO ";
	 private  final String errorTag = className+" ERROR ";
	 
	 private final String textType=" TEXT", integerType=" INTEGER",comma = ",",space = " ";
	
	 public DatabaseHelper( Context context ) {

	        super( context, "artilce", null, 2 );

	 }
	 
	 /**
	  * Synchronized, so two threads calling at once cannot both see null and build two helpers.
	  * Once the instance exists, the context passed by later callers is ignored.
	  */
	 public static synchronized DatabaseHelper getInstance(Context context) {  
	        // 单例模式，这样就只有一个SQLiteOpenHelper对象了  
	        if (instance == null) {  
	            instance = new DatabaseHelper(context);  
	        }  
	        return instance;  
	    }  

	@Override
	public void onCreate(SQLiteDatabase db) { 
		String sqlA = createArticleNewsSql();
		String sqlB = createArticleDetailSql();
		String sqlC = createCategoryListSql();
		String sqlD = createCategoryFreshSql();
		
		try
		{
			// The CREATE statements run before the ALTERs, since each ALTER needs its table to
			// exist already.
			db.execSQL(sqlA);
			db.execSQL(sqlB);
			db.execSQL(sqlC);
			db.execSQL(sqlD);
			// a fresh install is already version 2, so it gets the columns onUpgrade adds
			db.execSQL(addIsColleToArticleNews());
			db.execSQL(addIsColleToArticleDetail());
			db.execSQL(addCateIsColleToCategoryList());
		}catch (Error e)
		{
			Log.e(errorTag,"db.execSQL(sql) erro sql = " + sqlA );
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {		
		// The ALTERs run only when the target version is 2. Moving from version 1 adds the three
		// columns without rerunning any CREATE statement.
		if(newVersion == 2)
		{
			db.execSQL(addIsColleToArticleNews());
			db.execSQL(addIsColleToArticleDetail());
			db.execSQL(addCateIsColleToCategoryList());
		}
		
	}
	
	private String createArticleNewsSql()
	{
		String sql = "CREATE TABLE article_news (_id INTEGER PRIMARY KEY AUTOINCREMENT,item_id TEXT,tag TEXT,hot TEXT,behot_time TEXT,share_url TEXT,comment_count TEXT,source TEXT,title TEXT,url TEXT,publish_time TEXT,abstract TEXT,image_list TEXT,article_url TEXT,display_url TEXT,article_alt_url TEXT,has_image TEXT,is_clicked TEXT,middle_image TEXT)";
		
		Log.v(infoTag,"sql = "+sql);

        return sql;
	}
	
	private String createArticleDetailSql()
	{
		String sql = "CREATE TABLE article_detail (_id INTEGER PRIMARY KEY AUTOINCREMENT,item_id TEXT,content TEXT,image_detail TEXT,thumb_image TEXT)";
		
		Log.v(infoTag,"CreatArticle_Detail_Table sql = "+sql);
	
		return sql;
	}
	
	private String createCategoryListSql()
	{
		return "CREATE TABLE category_list (_id INTEGER PRIMARY KEY AUTOINCREMENT,category TEXT,cate_item_id TEXT,cate_behot_time TEXT)";
	}
	
	private String createCategoryFreshSql()
	{
		// category_fresh has no _id key; each row pairs a category with its toptime and botomtime
		// values.
		return "CREATE TABLE category_fresh (category TEXT,toptime TEXT,botomtime TEXT)";
	}
		
	private String addIsColleToArticleNews()
	{
		return "ALTER TABLE article_news ADD is_colle TEXT";
	}
	
	private String addIsColleToArticleDetail()
	{
		return "ALTER TABLE article_detail ADD is_colle TEXT";
	}
	
	private String addCateIsColleToCategoryList()
	{
		return "ALTER TABLE category_list ADD cate_is_colle TEXT";
	}
 
}
