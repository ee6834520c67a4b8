package com.example.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.welcome.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Wraps the read-only city lookup database that ships as a raw resource and is copied into the
 * app's database directory before it is opened.
 */
public class CityDatabase {
	private Context context = null;
	private SQLiteDatabase database = null;
	private boolean forceCopy = false;
	
	public CityDatabase(Context context) {
		this.context = context;
		// The copy must run before openOrCreateDatabase, otherwise an empty database would be
		// created and every lookup would return no rows.
		copyDatabaseFile();
		database = context.openOrCreateDatabase("desecity.db", Context.MODE_PRIVATE, null);
	}

	/**
	 * With forceCopy true the bundled file always overwrites the existing copy, so a newer
	 * resource replaces an older city table.
	 */
	public CityDatabase(Context context, boolean forceCopy) {
		this.context = context;
		this.forceCopy = forceCopy;
		copyDatabaseFile();
		database = context.openOrCreateDatabase("desecity.db", Context.MODE_PRIVATE, null);
	}

	/**
	 * 城市查询
	 * 
	 * @param key 城市名、拼音、拼音缩写或省份的前缀
	 * @return city 和 province 的游标
	 */
	public Cursor searchCities(String key) {
		Cursor cursor;
		String sql = "";
		// Prefix match only: "bei" becomes "bei%", and the same pattern is tested against city
		// name, pinyin, pinyin initials and province.
		String pattern = key + "%";
		sql = "select city,province from cityNational  where city like ? or pycityname like ? or pyshort like ? or province like ?";
		cursor = database.rawQuery(sql, new String[]{pattern, pattern, pattern, pattern});
		return cursor;
	}
	
	public void close() {
		if (database != null) {
			database.close();
		}
	}
	/**.
	 * @param city
	 * @param province
	 * @return cityid, tqtid, goID
	 */
	public String[] findCityIds(String city, String province) {
		Cursor cursor;
		String[] cityids = new String[3];
		cursor = database.rawQuery("select cityid,tqtid,goID from cityNational where city=? and province=? ",
				new String[]{String.valueOf(city), String.valueOf(province)});
		// If several rows match, the last row wins; with no match all three slots stay null.
		while (cursor != null && cursor.moveToNext()) {
			cityids[0] = cursor.getString(0);
			cityids[1] = cursor.getString(1);
			cityids[2] = cursor.getString(2);
		}

		if (cursor != null) {
			cursor.close();
		}
		return cityids;
	}
	
	/**.
	 * @param cityid
	 * @return tqtid
	 */
	public String getTqtId(String cityid) {
		// Returns "" when no row matches the city id.
		String tqtid = "";
		Cursor cursor = database.rawQuery("select tqtid from cityNational where cityid=?",
				new String[]{String.valueOf(cityid)});
		while (cursor != null && cursor.moveToNext()) {
			tqtid = cursor.getString(0);
		}
		if(cursor != null) {
			cursor.close();
		}
		return tqtid;
	}
	/**.
	 * @param cityid
	 * @return goid
	 */
	public String getGoId(String cityid) {
		String goidString = "";
		Cursor cursor = database.rawQuery("select goID from cityNational where cityid=?",
				new String[]{String.valueOf(cityid)});
		while (cursor != null && cursor.moveToNext()) {
			goidString = cursor.getString(0);
		}
		if(cursor != null) {
			cursor.close();
		}
		return goidString;
	}

	/**
	 * 启动时初始化城市库：库文件不存在时从raw资源复制
	 */
	public void init() {
		copyDatabaseFile();
	}

	public void copyDatabaseFile() {
		File dbDir;
		File dbFile = context.getDatabasePath("desecity.db");
		// Cuts the path at the last "/" to get the parent directory, e.g.
		// ".../databases/desecity.db" gives ".../databases".
		String dbDirPath = dbFile.toString().substring(0, dbFile.toString().lastIndexOf("/"));
		dbDir = new File(dbDirPath);

		if (!dbDir.exists()) {
			dbDir.mkdir();
		}
		// Written only after a whole copy, so a copy that stopped partway is made again next time.
		File copiedMark = new File(dbDirPath, "desecity.db.copied");
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			// Copies when the file or its mark is absent or a copy is forced; any error is printed,
			// the streams are closed and the database is then opened as found.
			if (!dbFile.exists() || !copiedMark.exists() || forceCopy) {
				copiedMark.delete();
				is = context.getResources()
						.openRawResource(R.raw.desecity);
				fos = new FileOutputStream(dbFile);
				byte[] buffer = new byte[1024 * 8];
				int count = 0;
				// read returns -1 at end of stream, so a positive count keeps copying until all
				// bytes are written.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
				fos.close();
				is.close();
				copiedMark.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (Exception e2) {
			}
		}
	}
	
}
