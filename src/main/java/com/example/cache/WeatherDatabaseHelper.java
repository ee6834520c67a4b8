/*
 * Creates and migrates several SQLite databases through one SQLiteOpenHelper subclass whose
 * behaviour is chosen by the database name given to the constructor. For the content database it
 * builds three tables with one shared column layout. For the forecast database it creates city,
 * forecast, air-quality, counter, setting and index tables with seed rows. For SkinBag.db it
 * creates two skin tables and fills them from SQL lines in a raw resource. onUpgrade runs
 * version-gated steps per database and back-fills new cityPersonal columns by looking up each
 * stored city id in CityDatabase; onCreate ends by resetting widget flags in shared preferences.
 */
package com.example.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.example.util.GlobalVar;
import com.example.welcome.R;
import com.example.widget.AbstractWidget;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WeatherDatabaseHelper extends SQLiteOpenHelper{
	
	/**
	 * Kept so that the upgrade helpers, the skin-config reader and saveWidgetFlags can reach
	 * resources and preferences after construction.
	 */
	private Context context = null;
	/**
	 * The name decides which branch onCreate and onUpgrade take, so one class can serve every
	 * database the app opens.
	 */
	private String dbName;
	private int version;
	private final String className = getClass().getSimpleName();
	/**
	 * Log tags are built from the runtime simple class name, so a subclass would log under its own
	 * name.
	 */
	private final String infoTag = className + " INFO";
	private final String errorTag = className + " ERROR";
	@SuppressWarnings("unused")
	private final String messageTag = className + " MESSAGE";

	
	/**
	 * SQLiteOpenHelper opens the file lazily, so onCreate or onUpgrade runs on the first
	 * getReadableDatabase or getWritableDatabase call, not here; null selects the default cursor
	 * factory.
	 */
	public WeatherDatabaseHelper(Context context, String dbName, int version){
		super(context, dbName, null, version);
		this.context = context;
		this.dbName = dbName;
		this.version = version;
	}

	/**
	 * The text, image and collect tables use the same column list and differ only in the table
	 * name taken from GlobalVar; each builder logs its statement at verbose level before returning
	 * it.
	 */
	private String buildTextTableSql() {
		String sql = "CREATE TABLE [" + GlobalVar.deseTextTable + "] "
				+ "( [_id] AUTOINC, [itemid] TEXT, [indexid] INT, " +
				"[writer] TEXT, [url] TEXT, [created_at] TEXT, [imagename] TEXT, " +
				"[text] TEXT,[type] INT,[duanzi_tupian] INT, [size] TEXT, " +
				"[width] INT, [height] INT, [is_gif] INT, [is_collected] INT, " +
				"[collect] INT, [forward] INT, [comment] INT,[percent]INT," +
				"[sourceID] INT, " +
				"CONSTRAINT[sqlite_autoindex_t_test_1] PRIMARY KEY ([_id]))";
		Log.v(infoTag,"sql = "+sql);
		return sql;
	}
	
	/**
	 * Drops and rebuilds one content table inside a transaction, so the drop is rolled back unless
	 * the create also succeeds; any exception is printed and reported as false.
	 */
	private boolean recreateTable(SQLiteDatabase db, String tableName) {
		boolean success = true;
		try {
			db.beginTransaction();
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
			
			String sql = "";
			// Picks the builder by comparing the name to the three GlobalVar content table names,
			// so only those three tables can be rebuilt here.
			if (tableName.equals(GlobalVar.deseTextTable)) {
				sql = buildTextTableSql();
			} else if (tableName.equals(GlobalVar.deseImageTable)) {
				sql = buildImageTableSql();
			} else if (tableName.equals(GlobalVar.deseCollectTable)) {
				sql = buildCollectTableSql();
			}
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			success = false;
			e.printStackTrace();
		} catch (Exception ex) {
			success = false;
			ex.printStackTrace();
		} finally {
			// endTransaction in finally commits only if setTransactionSuccessful was reached;
			// otherwise both the drop and the create are undone.
			db.endTransaction();
		}
		return success;
	}

	/**
	 * Same layout as the text table, so rows can move between the content tables without mapping
	 * columns.
	 */
	private String buildImageTableSql() {
		String sql = "CREATE TABLE [" + GlobalVar.deseImageTable + "] "
				+ " ( [_id] AUTOINC, [itemid] TEXT, [indexid] INT, " +
				"[writer] TEXT, [url] TEXT, [created_at] TEXT, [imagename] TEXT, " +
				"[text] TEXT,[type] INT,[duanzi_tupian] INT, [size] TEXT, " +
				"[width] INT, [height] INT, [is_gif] INT, [is_collected] INT, " +
				"[collect] INT, [forward] INT, [comment] INT,[percent]INT," +
				"[sourceID] INT, " +
				"CONSTRAINT[sqlite_autoindex_t_test_1] PRIMARY KEY ([_id]))";
		Log.v(infoTag,"sql = "+sql);
		return sql;
	}

	/**
	 * Third copy of the shared content layout, named by GlobalVar.deseCollectTable.
	 */
	private String buildCollectTableSql() {
		String sql = "CREATE TABLE [" + GlobalVar.deseCollectTable + "] "
				+ " ( [_id] AUTOINC, [itemid] TEXT, [indexid] INT, " +
				"[writer] TEXT, [url] TEXT, [created_at] TEXT, [imagename] TEXT, " +
				"[text] TEXT,[type] INT,[duanzi_tupian] INT, [size] TEXT, " +
				"[width] INT, [height] INT, [is_gif] INT, [is_collected] INT, " +
				"[collect] INT, [forward] INT, [comment] INT,[percent]INT," +
				"[sourceID] INT, " +
				"CONSTRAINT[sqlite_autoindex_t_test_1] PRIMARY KEY ([_id]))";
		Log.v(infoTag,"sql = "+sql);
		return sql;
	}
	
	/** 
	 *创建三张内容表
	 */
	private boolean createTables(SQLiteDatabase db)
	{
		// All three creates share one try, so if the first throws the remaining tables are not
		// attempted and false is returned.
		boolean results = true;
		String sql;
		try {
			sql = buildTextTableSql();
			db.execSQL(sql);
			sql = buildImageTableSql();
			db.execSQL(sql);
			sql = buildCollectTableSql();
			db.execSQL(sql);
			Log.v(infoTag, "Database creat table successfully");
		} catch(SQLException exc) {
			Log.e(errorTag, "SQLException error in CreatDBtable");
			results = false;
		}
				
		return results;
	}
	
	/** 
	 *创建皮肤包皮肤表
	 */
	private boolean createSkinBagImgTable(SQLiteDatabase db)
	{
		// Column layout for individual skin images, including integer columns that onCreate fills
		// from the skinbagconfig resource.
		boolean success = true;
		
		String createSkinBagImgTable = "CREATE TABLE [SkinBagImg] "
		+ "( [_id] AUTOINC, [imageindex] INT,  [imagetitle] TEXT, [imagename] TEXT, [series] TEXT, [savepath] TEXT, [url] TEXT, [information] TEXT,[state] INT, [size] TEXT, [width] INT, [height] INT, [morning] INT, [night] INT, " +
		"[fine] INT, [overcast] INT, [cloudy] INT, [snow] INT, [haze] INT,"  +
		" [birdfly] INT, [airship] INT, [fireball] INT, [rainbow] INT, [spritefly] INT," +
		" CONSTRAINT[sqlite_autoindex_t_test_1] PRIMARY KEY ([_id]))";

		try
		{
			Log.v(infoTag,"sql = "+createSkinBagImgTable);
			db.execSQL(createSkinBagImgTable);
			Log.v(infoTag, "CreatSkinBagImgTable successfully");
		}
		catch(SQLException exc)
		{
			Log.e(errorTag, "SQLException error in CreatSkinBagImgTable");
			success = false;
		}
		return success;
	}
	/** 
	 *创建皮肤包系列表
	 */
	private boolean createSkinBagSeriesTable(SQLiteDatabase db)
	{
		// seriesindex is the primary key here, which lets onUpgrade address series rows 0 to 3
		// directly when it rewrites their urls.
		boolean success = true;
		String createSkinBagSeriesTable = "CREATE TABLE [SkinBagSeries] "
		+ "( [seriesindex] INT,  [series] TEXT, [filename] TEXT, [url] TEXT, [created_at] TEXT, " +
		"[thumbnailname] TEXT, [information] TEXT, [state] INT, [usestate] INT," +
		" CONSTRAINT[sqlite_autoindex_t_test_1] PRIMARY KEY ([seriesindex]))";

		try
		{
			Log.v(infoTag,"sql = "+createSkinBagSeriesTable);
			db.execSQL(createSkinBagSeriesTable);
			Log.v(infoTag, "CreatSkinBagSeriesTable successfully");
		}
		catch(SQLException exc)
		{
			Log.e(errorTag, "SQLException error in CreatSkinBagSeriesTable");
			success = false;
		}
		return success;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the file did not exist yet; the branch is chosen by comparing dbName with
		// the GlobalVar names and the literal SkinBag.db.
		Log.v(infoTag,"进入ForcastDBHelper onCreate函数 "+dbName);
		
		if (GlobalVar.deseDbName.equals(dbName))
		{
			// The returned flag is not checked, so a failed table creation still lets the deletion
			// below and the widget reset run.
			createTables(db);
			// The path is the GlobalVar database directory joined directly to the xianqu file
			// name, so the directory string must end with its own separator.
			String xianquDbFile = GlobalVar.databaseDir + GlobalVar.xianquDbName;
			File file = new File(xianquDbFile);
            if (file.exists()) {
                file.delete();
            }
		}
		else if(dbName.equals(GlobalVar.forecastDbName))
		{
			// Each forecast table gets its own try, so one failing CREATE is logged and the
			// following tables are still created.
			try
	        {
	        	// Holds the user's chosen cities together with the tqtid and goid keys that
	        	// onUpgrade back-fills for older installs.
	        	db.execSQL("CREATE TABLE cityPersonal (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "city TEXT," +
                    "cityid TEXT," +
                    "province TEXT," +
                    "tqtid TEXT," +
                    "goid TEXT )");
	        	Log.d("WeatherForcast.DataBase", "创建PersonalCityTable成功");
	        }
	        catch(Exception e)
	        {
	        	Log.e("WeatherForcast.DataBase", "创建PersonalCityTable失败");
	        	e.printStackTrace();
	        }
	        
	        try
	        {
		        // One row per city forecast; numbered columns hold parallel values per period, six
		        // temperatures and twelve icon slots with matching titles.
		        db.execSQL("CREATE TABLE weatherForcastResult (" +
		        		"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
		        		"city TEXT," +
		        		"city_en TEXT," +
		        		"date_y TEXT," +//城市，英文城市名，
		        		"date TEXT," +
		        		"week TEXT," +
		        		"fchh TEXT," +
		        		"cityid TEXT," +
		                "temp1 TEXT," + 
		                "temp2 TEXT," + 
		                "temp3 TEXT," + 
		                "temp4 TEXT," + 
		                "temp5 TEXT," + 
		                "temp6 TEXT," + //摄氏度温度
		                
		                "tempF1 TEXT," + 
		                "tempF2 TEXT," + 
		                "tempF3 TEXT," + 
		                "tempF4 TEXT," + 
		                "tempF5 TEXT," + 
		                "tempF6 TEXT," + //华氏度温度
		                
		                "weather1 TEXT," +
		                "weather2 TEXT," +
		                "weather3 TEXT," +
		                "weather4 TEXT," +
		                "weather5 TEXT," +
		                "weather6 TEXT," + //天气情况  例 晴转多云
		                
		                "img1 TEXT," + 
		                "img2 TEXT," + 
		                "img3 TEXT," + 
		                "img4 TEXT," + 
		                "img5 TEXT," + 
		                "img6 TEXT," + 
		                "img7 TEXT," + 
		                "img8 TEXT," + 
		                "img9 TEXT," + 
		                "img10 TEXT," + 
		                "img11 TEXT," + 
		                "img12 TEXT," + //天气图标
		                
		                "img_single TEXT," + 
		                
		                "img_title1 TEXT," + 
		                "img_title2 TEXT," + 
		                "img_title3 TEXT," + 
		                "img_title4 TEXT," + 
		                "img_title5 TEXT," + 
		                "img_title6 TEXT," + 
		                "img_title7 TEXT," + 
		                "img_title8 TEXT," + 
		                "img_title9 TEXT," + 
		                "img_title10 TEXT," + 
		                "img_title11 TEXT," + 
		                "img_title12 TEXT," + //天气图标解释
		                
		                "img_title_single TEXT," + //当前图标说明
		                
		                "wind1 TEXT," + 
		                "wind2 TEXT," + 
		                "wind3 TEXT," + 
		                "wind4 TEXT," + 
		                "wind5 TEXT," + 
		                "wind6 TEXT," + //风向  例：微风转东北
		                
		                "fx1 TEXT," +
		                "fx2 TEXT," +
		                
		                "fl1 TEXT," + 
		                "fl2 TEXT," + 
		                "fl3 TEXT," + 
		                "fl4 TEXT," + 
		                "fl5 TEXT," + 
		                "fl6 TEXT," +//风力
		                
		                "index_cy TEXT," + 
		                "index_cy_d TEXT," +
		                "index48 TEXT," + 
		                "index48_d TEXT," + 
		                "index_uv TEXT," + 
		                "index48_uv TEXT," + 
		                "index_xc TEXT," +//生活指数
		                "index_tr TEXT," +
		                "index_co TEXT," + 
		                "st1 TEXT," +
		                "st2 TEXT," +
		                "st3 TEXT," +
		                "st4 TEXT," +
		                "st5 TEXT," +
		                "st6 TEXT," +
		                "index_cl TEXT," +
		                "index_ls TEXT," +
		                "index_ag TEXT," +//未整理的字段
		                
		                "day TEXT," +
		                "dtime TEXT," +
		                 "validtime TEXT)"); //取数截止日期
		        Log.d("WeatherForcast.DataBase", "创建WeatherForcastResultTable成功");
		    }
		    catch(Exception e)
		    {
		    	Log.e("WeatherForcast.DataBase", "创建WeatherForcastResultTable失败");
		    	e.printStackTrace();
		    }
		   
		    try
	        {
	        	// Stores the latest live observation per city, separate from the multi-day
	        	// forecast table above.
	        	db.execSQL("CREATE TABLE SsweatherForcastResult (" +
	        			"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
	        			"city TEXT," +//城市，
	        			"cityid TEXT," +
	        			"temp TEXT," +
	        			"WD TEXT," +//风向
	        			"WS TEXT," +
	        			"SD TEXT," +//湿度
	        			"WSE TEXT," +//风力
	        			"time TEXT," +//时间
	        			"isRadar TEXT," +//是否有降水
	        			"Radar TEXT," +//降水类型
	        			"temp1 TEXT," +//摄氏度温度
	        			"temp2 TEXT," +//华氏度温度
	        			"weather TEXT," +//天气情况
	        			"img1 TEXT," +//关联雷达图
	        			"img2 TEXT," +//关联雷达图
	        			"ptime TEXT," +//精确到分的时间
	        			"dtime TEXT," +//更新日期
	        			 "validtimess TEXT)");
	        	Log.d("WeatherForcast.DataBase", "创建SsWeatherForcastResultTable成功");
	        }
	        catch(Exception e)
	        {
	        	Log.e("WeatherForcast.DataBase", "创建SsWeatherForcastResultTable失败");
	        	e.printStackTrace();
	        }
	        
	        try
	        {
	        	db.execSQL("CREATE TABLE AqiResult (" +
	        			"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
	        			"aqi TEXT," +//aqi
	        			"city TEXT," +//城市，
	        			"no2 TEXT," +
	        			"pm10 TEXT," +
	        			"pm2_5 TEXT," +
	        			"quality TEXT," +//空气质量
	        			"so2 TEXT," +
	        			"time_point TEXT," +//取值时间
	        			 "aqi_validtime TEXT)"); //aqi 有效值时间
	        	Log.d("WeatherForcast.DataBase", "创建AqiResultTable成功");
	        }
	        catch(Exception e)
	        {
	        	Log.e("WeatherForcast.DataBase", "创建AqiResultTable失败");
	        	e.printStackTrace();
	        }
		   
		    try
	        {
	        	// Seeds one row per InfoClass, WL, SS and AQI, with Mark set to 1 and all three
	        	// counters at 0 on a fresh install.
	        	db.execSQL("CREATE TABLE MarkCounter (" +
	        			"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
	        			"InfoClass TEXT," +//功能区分，WL,SS,AQI
	        			"Mark INTEGER," +//标志位，是否第一次
	        			"ChinaWeatherCounter INTEGER," +//中国天气通计数器
	        			"TQTCounter INTEGER," +
	                    "DeseCounter INTEGER)");
	        	
	        	// Seeding runs inside the same try as the CREATE, so if the table cannot be
	        	// created no seed rows are attempted.
	        	db.execSQL("insert into MarkCounter(InfoClass,Mark,ChinaWeatherCounter,TQTCounter,DeseCounter) values('WL',1,0,0,0)"); 
	        	db.execSQL("insert into MarkCounter(InfoClass,Mark,ChinaWeatherCounter,TQTCounter,DeseCounter) values('SS',1,0,0,0)"); 
	        	db.execSQL("insert into MarkCounter(InfoClass,Mark,ChinaWeatherCounter,TQTCounter,DeseCounter) values('AQI',1,0,0,0)"); 
	        	Log.d("WeatherForcast.DataBase", "创建MARKCOUNTERTABLE成功");
	        }
	        catch(Exception e)
	        {
	        	Log.e("WeatherForcast.DataBase", "创建MARKCOUNTERTABLE失败");
	        	e.printStackTrace();
	        }
		    
		    try
	        {
	        	// Seeds the two settings WAN and BKAN with value 1 so that readers always find
	        	// both rows on a fresh install.
	        	db.execSQL("CREATE TABLE Setting (" +
	        			"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
	        			"SettingInfo TEXT," +//设置类型
	        			"SettingInfoValue INTEGER)");//设置值
	        	
	        	db.execSQL("insert into Setting(SettingInfo,SettingInfoValue) values('WAN',1)"); 
	        	db.execSQL("insert into Setting(SettingInfo,SettingInfoValue) values('BKAN',1)"); 
	        	Log.d("WeatherForcast.DataBase", "创建SETTINGTABLE成功");
	        }
	        catch(Exception e)
	        {
	        	Log.e("WeatherForcast.DataBase", "创建SETTINGTABLE失败");
	        	e.printStackTrace();
	        }
		    try
	        {
	        	// A single untyped column holding one row; it is seeded with 0.
	        	db.execSQL("CREATE TABLE CITY_INDEX (" +
	        			"city_index )" );
	        	
	        	db.execSQL("insert into CITY_INDEX values(0)"); 
	        	Log.d("WeatherForcast.DataBase", "创建CITY_INDEX成功");
	        }
	        catch(Exception e)
	        {
	        	Log.e("WeatherForcast.DataBase", "创建CITY_INDEX失败");
	        	e.printStackTrace();
	        }
		}
		else if( "SkinBag.db".equals(dbName) )
		{
			//创建皮肤包表
			createSkinBagImgTable(db);
			//创建系列表
			createSkinBagSeriesTable(db);
			// The transaction begins only after both CREATE TABLE statements, so rolling back
			// removes config rows but keeps the empty tables.
			db.beginTransaction();
			try {
				String sqlLine = "";  
                // skinbagconfig is read as UTF-8 text with one SQL statement per line; blank lines
                // are skipped and every other line is executed as written.
                InputStream is = context.getResources().openRawResource(R.raw.skinbagconfig);  
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));  
                while ((sqlLine = reader.readLine()) != null) {  
                    if (!TextUtils.isEmpty(sqlLine)) {  
                        Log.w(infoTag,sqlLine);  
                        db.execSQL(sqlLine);  
                    }  
                }  
                reader.close();  
                is.close();  
                // Reached only if every line ran; on SQLException or IOException this is skipped,
                // so endTransaction below discards all rows from the file.
                db.setTransactionSuccessful();  
			}
			catch (SQLException e) {
			    Log.w(infoTag,"ERROR IN TRANSFOR");  
			} catch (IOException e) {  
			    Log.w(infoTag,"ERROR IN TRANSFOR1");  
			}  
			db.endTransaction();
			
		}
		
		// Resets widget flags on every first creation, whichever database was created; forecast
		// upgrades from version 4 or lower call this with true.
		saveWidgetFlags(context, false);
	}

	/**
	 * Writes through this.context rather than the parameter, and also stores the preferences
	 * object in the static AbstractWidget.prefs for later readers.
	 */
	void saveWidgetFlags(Context context, boolean widget4_2InUse) {
		AbstractWidget.prefs = this.context.getSharedPreferences("setWidgetInUse", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = AbstractWidget.prefs.edit();
		// The 4_1 flag is always written false; only the 4_2 flag follows the argument.
		editor.putBoolean(AbstractWidget.widget4_1InUseKey, false);
		editor.putBoolean(AbstractWidget.widget4_2InUseKey, widget4_2InUse);
		// commit writes synchronously and returns a result that is ignored here.
		editor.commit();
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only for SkinBag.db reaching version 2: rewrites the url of series rows 0 through 3; an
		// update matching no row changes nothing and raises no error.
		if(dbName.equals("SkinBag.db") && newVersion == 2) {
			ContentValues values = new ContentValues();

			values.put("url", "http://skins.example/s/series0");
			db.update("SkinBagSeries", values, "seriesindex=?",
					new String[]{String.valueOf(0)});
			// values is cleared before each reuse so that every update sets only the url column.
			values.clear();
			
			values.put("url", "http://skins.example/s/series1");
			db.update("SkinBagSeries", values, "seriesindex=?",
					new String[]{String.valueOf(1)});
			values.clear();
			
			values.put("url", "http://skins.example/s/series2");
			db.update("SkinBagSeries", values, "seriesindex=?",
					new String[]{String.valueOf(2)});
			values.clear();
			
			values.put("url", "http://skins.example/s/series3");
			db.update("SkinBagSeries", values, "seriesindex=?",
					new String[]{String.valueOf(3)});
		}
		// For the content database any version change drops and rebuilds all three tables, so
		// cached content rows are lost.
		if (dbName.equals(GlobalVar.deseDbName)) {
			this.recreateTable(db, GlobalVar.deseTextTable);
			this.recreateTable(db, GlobalVar.deseImageTable);
			this.recreateTable(db, GlobalVar.deseCollectTable);
		} else if(dbName.equals(GlobalVar.forecastDbName)){
			// The checks below are cumulative rather than exclusive; for example oldVersion 2 runs
			// the version 2 step, the under-4 step, the widget reset and the goid step, while
			// oldVersion 5 runs only the counter update and the goid step.
			Log.d("WeatherForcast.DataBase upgrad", "进入weather database onUpgrade函数");
			if(oldVersion == 2) {
				// cityNational is dropped from this database because city lookups now come from
				// the separate file managed by CityDatabase.
				db.execSQL("DROP TABLE IF EXISTS cityNational"); 
				Log.d("WeatherForcast.DataBase upgrad", "DROP TABLE IF EXISTS cityNational success!!");
				// The column must exist before upgradeTqtIds writes tqtid values into it.
				db.execSQL("ALTER TABLE cityPersonal ADD COLUMN tqtid TEXT");
				Log.d("WeatherForcast.DataBase upgrad", "ALTER TABLE cityPersonal ADD COLUMN tqtid success!!");
				upgradeTqtIds(db);
			}
			
			/**
	    	 * 数据库版本2-4升级 修改标志位 升级
	    	 */
	    	if (oldVersion < 4) {
				System.out.println("DB_VERSION<4 create city_index table");
				try
		        {
		        	// Upgraded installs seed WL and SS with Mark 0 and AQI with Mark 1, unlike a
		        	// fresh onCreate, which seeds all three with Mark 1.
		        	db.execSQL("CREATE TABLE MarkCounter (" +
		        			"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
		        			"InfoClass TEXT," +//功能区分，WL,SS,AQI
		        			"Mark INTEGER," +//标志位，是否第一次
		        			"ChinaWeatherCounter INTEGER," +//中国天气通计数器
		        			"TQTCounter INTEGER," +
		                    "DeseCounter INTEGER)");
		        	
		        	db.execSQL("insert into MarkCounter(InfoClass,Mark,ChinaWeatherCounter,TQTCounter,DeseCounter) values('WL',0,0,0,0)"); 
		        	db.execSQL("insert into MarkCounter(InfoClass,Mark,ChinaWeatherCounter,TQTCounter,DeseCounter) values('SS',0,0,0,0)"); 
		        	db.execSQL("insert into MarkCounter(InfoClass,Mark,ChinaWeatherCounter,TQTCounter,DeseCounter) values('AQI',1,0,0,0)");  
		        	Log.d("WeatherForcast.DataBase", "upgrade MARKCOUNTERTABLE成功");
		        	
		        	db.execSQL("CREATE TABLE Setting (" +
		        			"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
		        			"SettingInfo TEXT," +//设置类型
		        			"SettingInfoValue INTEGER)");//设置值
		        	
		        	db.execSQL("insert into Setting(SettingInfo,SettingInfoValue) values('WAN',1)"); 
		        	db.execSQL("insert into Setting(SettingInfo,SettingInfoValue) values('BKAN',1)"); 
		        	Log.d("WeatherForcast.DataBase", "upgrade SETTINGTABLE成功");
				}
				catch(Exception e) {
					Log.e("WeatherForcast.DataBase", "upgrade SETTINGTABLE或者MARKCOUNTERTABLE失败");
					e.printStackTrace();
				}

				// Created outside the try above, so a failure here propagates out of onUpgrade
				// instead of being logged.
				db.execSQL("CREATE TABLE CITY_INDEX (" +
	        			"city_index )");
	    	    db.execSQL("insert into CITY_INDEX values(0)"); 
			}
	    	
			if (oldVersion <= 4) {
				// Upgrades from version 4 or lower mark the 4_2 widget as in use, while a fresh
				// onCreate marks it unused.
				saveWidgetFlags(context, true);
			}
			
			if( (oldVersion==4) || (oldVersion==5))
			{
				try{
					// Applies only to the AQI row of MarkCounter and only when coming from version
					// 4 or 5; a failure is logged and the upgrade continues.
					db.execSQL("UPDATE MarkCounter SET ChinaWeatherCounter='60000' where InfoClass='AQI'");
				}
				catch(Exception e) {
					Log.d("ForcastDBHelper", "update ChinaWeatherCounter FOR AQI fail from 4 or 5 to 6!!!!");
				}
			}
			
			if(oldVersion < 7) {
				try {
    				// Adding the column and back-filling it share one try, so a failure in either
    				// is logged once and the remaining upgrade steps still finish.
    				db.execSQL("ALTER TABLE cityPersonal ADD COLUMN goid TEXT");
    				upgradeGoIds(db);
    				Log.d("weather db update", "ALTER TABLE cityPersonal ADD COLUMN goID success!!");
    			}
    			catch(Exception e) {
    				Log.d("weather db update", "ALTER TABLE cityPersonal ADD COLUMN goID fail!!");
    			}
			}
		}
		else if("SkinBag.db".equals("forcast.db")) {
			Log.d(infoTag, "Start to upgrade DATABASE SkinBag");
		}
	}
	
	/**
	 * For each stored city id, reads the matching tqtid from the city database and writes it into
	 * cityPersonal; when no match exists getTqtId returns an empty string, which is written
	 * instead.
	 */
	void upgradeTqtIds(SQLiteDatabase db) {
		Log.d("doUpgrade2", "doUpgrade2 begin");
		String[] cityids = queryCityIds(db);
		
		// queryCityIds returns null for an empty cityPersonal table, so there is nothing to
		// back-fill and the city database is never opened.
		if(cityids == null || cityids.length == 0) return;
		
		// The non-forcing constructor copies the bundled city database only if the file or its
		// copied marker is missing.
		CityDatabase cityDb = new CityDatabase(context);
		for(int i=0;i<cityids.length;i++) {
			String tqtid = cityDb.getTqtId(cityids[i]);
			// cityid is placed unquoted in the WHERE clause, so it is compared as a number rather
			// than as text.
			db.execSQL("UPDATE cityPersonal SET tqtid='" + tqtid + "' where cityid=" + cityids[i]);
		}
		cityDb.close();
		System.out.println("update tqtid colum success!!");
	}
	
	/**
	 * Same back-fill as upgradeTqtIds, but for the goid column added in the version 7 step.
	 */
	void upgradeGoIds(SQLiteDatabase db) {
		Log.d("doUpgrade_goid", "begin");
		String[] cityids = queryCityIds(db);
		
		if(cityids == null || cityids.length == 0) return;
		
		// Passing true forces a fresh copy of the bundled city file before the lookups, replacing
		// whatever copy was already on the device.
		CityDatabase cityDb = new CityDatabase(context, true);
		for(int i=0;i<cityids.length;i++) {
			String goid = cityDb.getGoId(cityids[i]);
			db.execSQL("UPDATE cityPersonal SET goid='" + goid + "' where cityid=" + cityids[i]);
		}
		cityDb.close();
		System.out.println("update goid colum success!!");
	}
	
	/**
	 * Returns the cityid of every cityPersonal row in cursor order, or null when the table has no
	 * rows.
	 */
	String[] queryCityIds(SQLiteDatabase db) {
		Cursor cursor = db.query("cityPersonal", new String[]{"cityid"}, null, new String[0], null, null, null);
		// The array is sized from the row count and filled by walking the cursor, so for three
		// rows indexes 0, 1 and 2 are written.
		int count = cursor.getCount();
		Log.d("doupgrade2_update_culom", "query result count = " + count);
		String[] cityids = null;
		// moveToFirst fails only on an empty result, which leaves cityids null for the callers'
		// null check.
		if (cursor.moveToFirst()) {  
			int i = 0;
			cityids = new String[count];
			cityids[i] = cursor.getString(cursor.getColumnIndexOrThrow("cityid"));  
			while (cursor.moveToNext()) {  
				i++;
				cityids[i] = cursor.getString(cursor.getColumnIndexOrThrow("cityid"));  
			  }
			cursor.close();
			return cityids;
		}
		// Reached only when the table is empty; the cursor is still closed before null is
		// returned.
		cursor.close();
		return cityids;
	}
}
