/*
 * Exposes one table of the database named by GlobalVar.deseDbName through a ContentResolver under
 * the authority deseImage. onCreate opens a writable database once, and the query, insert, update
 * and delete methods share that handle. URI code 1 means the whole table and code 2 a single row
 * by rowid; only query and getType tell them apart. insert replaces any row with the same itemid,
 * and each write notifies observers of its URI so that cursors registered by query know to
 * requery.
 */
package com.example.newduanzi;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.example.cache.WeatherDatabaseHelper;
import com.example.util.GlobalVar;

public class TupianContentProvider extends ContentProvider {
	
	private final String logTag = "TupianContentProvider";
	private final String logPrefix = "TupianContentProvider INFO ";
	private static final String databaseName = GlobalVar.deseDbName;
	private static final String tableName = GlobalVar.deseImageTable;
	private static final int databaseVersion = GlobalVar.deseDbVersion;
	private static final UriMatcher uriMatcher;
	
	static{
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// The # wildcard matches digits only, so a code 2 URI always ends in a numeric segment,
		// such as deseImage/12.
		uriMatcher.addURI("deseImage", "deseImage", 1);
		uriMatcher.addURI("deseImage", "deseImage/#", 2);
	}

	public static final Uri contentUri = Uri.parse("content://deseImage/deseImage");

	private SQLiteOpenHelper dbHelper = null;
	private SQLiteDatabase database; 
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The URI does not choose rows: selection applies to the whole table, and a null selection
		// deletes every row.
		int del = database.delete(tableName, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		
		return del;
	}

	@Override
	public String getType(Uri uri) {
		Log.w(logPrefix, "getType");
		String type = null;
		// An unmatched URI falls through and gets null.
		switch(uriMatcher.match(uri)){
			case 1:
				type = "vnd.android.cursor.dir/desegroup";
				break;
			case 2:
				type = "vnd.android.cursor.item/desegroup";
				break;
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// delete the same item
		String itemID = (String) values.get("itemid");
		// values must hold itemid as a String, or the cast above fails.
		String condition = "itemid = ?";
		String[] select = {itemID};
		Cursor cursor = database.query(tableName, null, condition, select, null, null, null);
		
		if (cursor.getCount() > 0) {
			cursor.close();
			Log.w(logPrefix, "The same itemid already inserted");
			
			String whereClause = "itemid = ?";
			String[] whereArgs = {itemID};
			// Removing the old rows first turns the insert below into a replace: an itemid
			// inserted twice ends as one row with a fresh rowid.
			database.delete(tableName, whereClause, whereArgs);
			Log.w(logPrefix, "Del the same itemid");
		} else {
			cursor.close();
		}
						
		// If the insert fails, rowID is -1 and the URI ends in "/-1".
		long rowID = database.insert(tableName, null, values);
		// The row id is appended, for example ".../deseImage/12", which code 2 in query matches.
		Uri newUri = Uri.withAppendedPath(contentUri, String.valueOf(rowID));
		
		getContext().getContentResolver().notifyChange(newUri, null);
		
		return newUri;
	}

	@Override
	public boolean onCreate() {
		Log.w(logPrefix, "onCreate");
		boolean ifcreated = false;
		try {
			dbHelper = new WeatherDatabaseHelper(getContext(), databaseName, databaseVersion);
			database = dbHelper.getWritableDatabase();
			
			// Returning false tells the system the provider did not start; database is then left
			// null.
			ifcreated = true;

		} catch (Exception e) {				e.printStackTrace();
			Log.e("ERROR", "mDbHelper ERROR");
			ifcreated = false;
		}
		
		return ifcreated;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder sb = new SQLiteQueryBuilder();
		sb.setTables(tableName);
		 	 
		// A code 1 or unmatched URI adds no filter, so only selection limits the rows.
		if(uriMatcher.match(uri) == 2)
		{
			// For a single-row URI, the id (the rowid insert returns; the _id column is never
			// filled) is ANDed with any selection passed in.
			sb.appendWhere("rowid="+uri.getLastPathSegment());
			Log.i(logTag, "rowid="+uri.getLastPathSegment());
		}
		 	 
		Cursor qcursor = sb.query(database, projection, selection, selectionArgs, 
				null, null, sortOrder);
		
		// Registering the URI lets a later notifyChange on it, or on a descendant such as
		// deseImage/12 from insert, mark the cursor for requery.
		qcursor.setNotificationUri(getContext().getContentResolver(), uri);
		
		return qcursor;		 	 
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// As in delete, the URI does not narrow the update; selection alone picks the rows.
		int upd = database.update(tableName, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return upd;		
	}

}
