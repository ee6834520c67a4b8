/*
 * Exposes another table of the same database file under the authority deseText, following the
 * collection provider's pattern. A writable database is opened in onCreate and shared by the data
 * methods. Insert replaces rows with a matching itemid, query reads the whole table or one rowid,
 * and each write sends a change notification. Unlike the collection provider, query keeps the
 * caller's sort order.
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

public class DuanziContentProvider extends ContentProvider
{
    // 数据库名
    private static final String databaseName = GlobalVar.deseDbName;
    // 数据库中的表名
    private static final String tableName = GlobalVar.deseTextTable;
    // 数据库中的版本
    private static final int databaseVersion = GlobalVar.deseDbVersion;
    // 标签
    private final String tag = "DuanziContentProvider";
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
        uriMatcher.addURI("deseText", "deseText", 1);
        uriMatcher.addURI("deseText", "deseText/#", 2);
    }
    // public Uri
    public static final Uri contentUri = Uri.parse("content://" + "deseText" + "/" + "deseText");

    // 数据库
    private SQLiteDatabase database;
    // 辅助类
    private SQLiteOpenHelper dbHelper = null;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        // selection and selectionArgs alone choose the rows, and a null selection deletes every
        // row. The uri is used only for the change notification.
        int result = database.delete(tableName, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }
    @Override
    public String getType(Uri uri)
    {
        String result = null;
        // Returns null for any uri the matcher does not know.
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
        // The itemid value is read as a String and used as the single bind argument, so callers
        // must supply it that way.
        Cursor cursor = database.query(tableName, null, "itemid = ?", new String[] { value }, null, null, null);
        // A match is deleted before inserting, so an item keeps one row but gets a new rowid each
        // time it is inserted again.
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
        // The returned uri is contentUri plus the row id, e.g. id 12 gives .../deseText/12.
        // Insert returns -1 on failure, giving /-1.
        getContext().getContentResolver().notifyChange(nUri, null);
        // Observers of contentUri hear this too, because cursor notification uris are watched
        // together with their descendants.
        return nUri;
    }
    @Override
    public boolean onCreate()
    {
        Log.w(infoPrefix, "onCreate");
        boolean result = true;
        try
        {
            // If creating the helper or opening the database throws, the error is logged, false is
            // returned and database stays null for the other methods.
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
        // 查询生成器
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // 设置查询的表
        queryBuilder.setTables(tableName);
        // 组合uri
        switch (uriMatcher.match(uri))
        {
            case 2:
            {
                // The numeric id (the rowid insert returns; the _id column is never filled) is
                // ANDed with any caller selection. Unlike the collection provider, the caller's
                // sortOrder is passed through.
                queryBuilder.appendWhere("rowid=" + uri.getLastPathSegment());
                Log.i(tag, "rowid=" + uri.getLastPathSegment());
                break;
            }

            // The base uri and unmatched uris apply no rowid filter and read the whole table.
            default:
                break;
        }
        // 查询数据库
        Cursor cursor = queryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
        // 数据库刷新游标
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        // 返回结果
        return cursor;
    }
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        Log.w(infoPrefix, "update");
        // The update applies to rows chosen by selection alone, whatever the uri says.
        int result = database.update(tableName, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }
}
