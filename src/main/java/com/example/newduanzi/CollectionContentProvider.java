/*
 * Serves one SQLite table through content uris under the authority deseCollection. onCreate opens
 * a writable database once, and query, insert, delete and update all use it, so onCreate must have
 * returned true first. insert replaces any row with the same itemid. query returns the whole table
 * or one row by rowid, in descending itemid order. Each write notifies observers, so cursors tied
 * to these uris reload.
 */
package com.example.newduanzi;

import android.content.ContentProvider;
import android.content.ContentResolver;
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

public class CollectionContentProvider extends ContentProvider
{
    // 数据库名
    private static final String databaseName = GlobalVar.deseDbName;
    // 数据库中的表名
    private static final String tableName = GlobalVar.deseCollectTable;
    // 数据库中的版本
    private static final int databaseVersion = GlobalVar.deseDbVersion;
    // 标签
    private final String tag = "CollectionContentProvider";
    // 消息提示
    private final String messagePrefix = tag + " MESSAGE ";
    // 信息提示
    private final String infoPrefix = tag + " INFO ";
    // 错误提示
    private final String errorPrefix = " ERROR ";
    // 匹配器
    private static final UriMatcher uriMatcher;
    // 匹配器的初始化
    static
    {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("deseCollection", "deseCollection", 1);
        uriMatcher.addURI("deseCollection", "deseCollection/#", 2);
    }
    // public Uri
    public static final Uri contentUri = Uri.parse("content://" + "deseCollection" + "/" + "deseCollection");

    // 数据库
    private SQLiteDatabase database;
    // 辅助类
    private SQLiteOpenHelper dbHelper = null;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        Log.w(infoPrefix, "delete");
        // The uri is not matched here: selection alone picks the rows, and the uri only decides
        // which observers are notified.
        int result = database.delete(tableName, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }
    @Override
    public String getType(Uri uri)
    {
        Log.w(infoPrefix, "getType");
        String result = null;
        // Unmatched uris fall through the switch and return null.
        switch (uriMatcher.match(uri))
        {
            case 1:
            {
                result = ContentResolver.CURSOR_DIR_BASE_TYPE + "/desegroup";
                break;
            }
            case 2:
            {
                result = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/desegroup";
                break;
            }
        }
        return result;
    }
    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // 先查询是否有这条数据，有的话就删除
        final String value = (String) values.get("itemid");
        // itemid must be present in values as a String, since it is cast and used as the only bind
        // argument.
        Cursor cursor = database.query(tableName, null, "itemid = ?", new String[] { value }, null, null, null);
        // On a match the old rows are deleted before the insert, so a re-stored item gets a new
        // rowid and a new uri. The cursor is closed on both branches.
        if (cursor.getCount() > 0)
        {
            cursor.close();
            Log.w(infoPrefix, "The same itemid already inserted");
            //删除同样数据
            database.delete(tableName, "itemid = ?", new String[] { value });
            Log.w(infoPrefix, "Del the same itemid");
        }
        else
        {
            cursor.close();
        }
     // 插入数据,并返回id
        long id = database.insert(tableName, null, values);
     // 产生Uri
        final Uri nUri = Uri.withAppendedPath(contentUri, String.valueOf(id));
        // The uri ends in the new row id, e.g. row 7 gives .../deseCollection/7. A failed insert
        // returns -1, giving /-1.
        getContext().getContentResolver().notifyChange(nUri, null);
        return nUri;
    }
    @Override
    public boolean onCreate()
    {
        Log.w(infoPrefix, "onCreate");
        boolean result   = true;
        try
        {
            // The helper is kept only to open the database. A throw here is logged and reported by
            // returning false, leaving database null.
            dbHelper = new WeatherDatabaseHelper(getContext(), databaseName, databaseVersion);
            database = dbHelper.getWritableDatabase();
            result = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = false;
            Log.e("ERROR", "mDbHelper ERROR");
        }
        return result;
    }
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
    	
        // This fixed order replaces whatever sortOrder the caller passes.
        String sort = "itemid DESC";
        // 查询生成器
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // 设置查询的表
        queryBuilder.setTables(tableName);
        // 组合uri
        switch (uriMatcher.match(uri))
        {
            case 2:
            {
                // The id filter is ANDed with any selection the caller passes. The id is the rowid
                // that insert returns; the _id column itself is never filled.
                queryBuilder.appendWhere("rowid=" + uri.getLastPathSegment());
                Log.i(tag, "rowid=" + uri.getLastPathSegment());
                break;
            }

            // Code 1 and unmatched uris add no rowid filter and read the whole table.
            default:
                break;
        }
        // 查询数据库
        Cursor cursor = queryBuilder.query(database, projection, selection, selectionArgs, null, null, sort);
        // 数据库刷新游标
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        // 返回结果
        return cursor;
    }
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        // As with delete, the uri only names the observers to notify. A cursor registered on
        // contentUri also hears changes at child uris, since notification uris are watched
        // together with their descendants.
        int result = database.update(tableName, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }
}
