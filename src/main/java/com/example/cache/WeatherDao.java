/*
 * Persists a city's weather forecast, live weather and air-quality reading, plus the saved city
 * list, score counters and settings, as rows of a local SQLite database keyed by city name, city
 * ID or category text. insertAqi, insertSsWeather and insertWeather keep one row per city by first
 * calling the matching get and delete methods. updateAqi, updateSsWeather and updateWeather call
 * the get method and fall back to the insert method when it returns null. Weather writes stamp a
 * validity time as epoch milliseconds in text, one hour ahead for air quality and live weather and
 * six hours for the forecast, which the get methods return as validTime. No sequence of lookup and
 * write shares a transaction, so each step runs on its own connection.
 */
package com.example.cache;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;
import android.util.Log;

import com.example.weather.AqiInfo;
import com.example.weather.CityWeather;
import com.example.weather.WeatherCounter;
import com.example.weather.WeatherFetcher;
import com.example.weather.WeatherInfo;
import com.example.util.GlobalVar;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Data access for the forecast database: every method builds its own WeatherDatabaseHelper from
 * GlobalVar.forecastDbName and GlobalVar.forecastDbVersion, opens the database, and closes it before
 * returning, so no connection is held between calls.
 */
@SuppressLint("SdCardPath")
public class WeatherDao {
	/*
	 * @function:往数据库AqiResult表插入一条数据
	 * @param:  
	 * 		aqi : 一条空气质量信息
	 * 		strcity: 一条空气质量信息对应的城市，aqi或strcity为空时，插入失败。
	 * @return: 
	 *    1,成功返回true;
	 *    2,失败返回false
	 * */
	public static boolean insertAqi(AqiInfo aqi,String strcity,Context context){
		// Returns true only after a successful insert. It returns false for a null aqi or city, a
		// database that did not open, or an insert result of -1. Replacement takes three separate
		// connections: getAqi, then deleteAqi, which repeats the lookup, and then the insert here.
		boolean ret = false;
		if (aqi==null||strcity==null) {
			return false;
		}
		
		//每次插入时先判断是否存在该城市数据，若存在先删除再插入。
		AqiInfo queryret = getAqi(strcity, context);
		// getAqi already filters on city = ?, so a found row normally has this city and is
		// deleted. When nothing is found, nothing is removed and the first insert for a city
		// simply adds a row.
		if ((queryret!=null)&&(queryret.city.equals(strcity))) {
			deleteAqi(strcity, context);
		}
		
		//获取数据库的控制权
		SQLiteDatabase db = new WeatherDatabaseHelper(context,GlobalVar.forecastDbName, GlobalVar.forecastDbVersion).getWritableDatabase();
        //判断打开成功
        if (db.isOpen()) {
        	//新建ContentValues 将上层传递过来的aqi对象的相关字段逐个放入
        	ContentValues values = new ContentValues();
        	// Some field and column names differ: pm25 is stored in pm2_5 and timePoint in
        	// time_point. getAqi and updateAqi use the same column names, so renaming one column
        	// means changing all three methods.
        	values.put("aqi",aqi.aqi);
        	values.put("city",strcity);
        	values.put("no2",aqi.no2);
        	values.put("pm10",aqi.pm10);
        	values.put("pm2_5",aqi.pm25);
        	values.put("quality",aqi.quality);
        	values.put("so2",aqi.so2);
        	values.put("time_point",aqi.timePoint);
        	//空气质量validtime，当前系统时间往后推1hours.
        	long timess = System.currentTimeMillis()+1*60*60*1000;
        	// The stamp is now plus 3,600,000 ms (one hour) written as decimal text. For example,
        	// a clock of 1,000,000,000,000 gives "1000003600000". getAqi returns this text
        	// unchanged as validTime.
        	String validtimess = Long.toString(timess);
        	values.put("aqi_validtime",validtimess);
        	Log.d("数据库validtimess+1hours",validtimess);
        	
        	//对数据库对象进行操作，插入。
        	long insert = db.insert("AqiResult", null, values);
        	//若插入失败，则关闭数据库，返回false
        	if (insert==-1) {
        		// insert returns the new row id, or -1 on error. Both branches close the
        		// connection, so ret alone carries the outcome back to callers such as updateAqi.
        		db.close();
			}else {//否则，关闭数据库连接，返回true
				db.close();
				ret = true;
			}
			
		}
		//数据库对象未能打开时，返回false
		return ret;
	}
	
	
	/**
	 * @function:更新积分信息
	 * @param:counter:counter类型的对象；context：Context类型，上下文
	 * 
	 * @return:成功返回true，失败返回false。
	 */
	public static boolean updateMarkCounter(WeatherCounter counter,Context context) {
		// Overwrites the score fields of the MarkCounter row whose InfoClass equals
		// counter.getName(); it never creates a row. Everything after the null check sits in a try
		// block, so any exception from opening or updating is logged and the method returns false.
		boolean ret = false;
		if (null==counter) {
			return false;
		}
		try {
			SQLiteDatabase db = new WeatherDatabaseHelper(context,GlobalVar.forecastDbName, GlobalVar.forecastDbVersion).getWritableDatabase();
			 if (db.isOpen()) {
				 ContentValues values =new ContentValues();
				 //对字段重新赋值
				 values.put("Mark", counter.getMark());
				 values.put("ChinaWeatherCounter", counter.getChinaWeatherCounter());
				 values.put("TQTCounter", counter.getTqtCounter());
				 // The counter's extra value goes into the DeseCounter column, and getMarkCounter
				 // reads that same column back through setExtraCounter. The two methods must agree
				 // on this pairing.
				 values.put("DeseCounter", counter.getExtraCounter());
				 //exec
				String[] arrstr = new String[1];
		    	arrstr[0] =counter.getName();
				// update returns the number of rows changed, and only -1 is treated as failure. A
				// true result therefore means the statement completed, whether it changed one row
				// or none.
				long updateret = db.update("MarkCounter", values, "InfoClass = ?",arrstr); 
				if (updateret==-1) {
					db.close();
				}else {
					db.close();
					ret = true;
				}
			 }
		} catch (Exception e) {
			Log.i("UpdateMarkCounterToTable", 	"UpdateMarkCounterToTable查询函数异常");
		}

		return ret;
	}
	
	/**
	 * @function:插入一条实时天气
	 * @param:info:weather类型的对象；strcity：String类型的城市；context：Context类型，上下文
	 * 
	 * @return:成功返回true，失败返回false。
	 */
	public static boolean insertSsWeather(WeatherInfo info,String strcity,Context context){
		// Stores one live-weather WeatherInfo in SsweatherForcastResult. Any earlier row for the
		// city is replaced through getSsWeather and deleteSsWeather, each on its own connection,
		// before the insert below. Null info or city returns false without touching the database.
		boolean ret = false;
		if ((info==null)||(strcity==null)) {
			return false;
		}
		//每次插入时先判断是否存在该城市数据，若存在先删除再插入
		WeatherInfo queryret = getSsWeather(strcity, context);
		if ((queryret!=null)&&(queryret.city.equals(strcity))) {
			deleteSsWeather(strcity, context);
		}
		
		//获取数据库的控制权
		SQLiteDatabase db = new WeatherDatabaseHelper(context,GlobalVar.forecastDbName, GlobalVar.forecastDbVersion).getWritableDatabase();
        //判断打开成功
        if (db.isOpen()) {
        	//新建ContentValues 将上层传递过来的实时天气对象的相关字段逐个放入
        	ContentValues values = new ContentValues();
        	// Field-to-column pairs that are not obvious: temperature goes to temp, windDirection
        	// to WD, windSpeed to WS, humidity to SD and windStrength to WSE. getSsWeather reads
        	// them back with the same pairs.
        	values.put("city",strcity);
        	values.put("cityid", info.cityId);
        	values.put("temp", info.temperature);
        	values.put("WD", info.windDirection);
        	values.put("WS", info.windSpeed);
        	values.put("SD", info.humidity);
        	values.put("WSE", info.windStrength);
        	values.put("time", info.time);
        	values.put("isRadar", info.isRadar);
        	values.put("Radar", info.radar);
        	values.put("temp1", info.temp1);
        	values.put("temp2", info.temp2);
        	values.put("weather", info.weather);
        	values.put("img1", info.img1);
        	values.put("img2", info.img2);
        	values.put("ptime", info.ptime);
        	
        	//exec
            SimpleDateFormat format = new SimpleDateFormat ("yyyy年M月d日"); 
        	try {
				// dtime comes from the static WeatherFetcher.httpDate. Date.parse turns that text
				// into epoch milliseconds, and the pattern keeps only year, month and day,
				// unpadded, in the device's default zone. updateTempFromSsToWl compares this text
				// with the forecast's date_y by equals, so the two texts must be written the same
				// way for a match.
				String datetime = format.format(Date.parse(WeatherFetcher.httpDate));
				Log.i("实时天气httpresponse时间", datetime);
				values.put("dtime", datetime);
				
			} catch (Exception e) {
				// When parsing fails, dtime is left out of values and the row is inserted without
				// it. Because getSsWeather can then return a null dtime, updateTempFromSsToWl
				// checks for null before comparing.
				Log.d("LoadUtil UpdateCitySsWeatherToTable", "erro line=1053,Date.parse(queryweather.httpresptime)");
				// httpDate is static state owned by WeatherFetcher. Clearing it here changes what
				// every later reader of that field sees, including updateSsWeather.
				WeatherFetcher.httpDate = "";
			}

        	// Live weather uses the column validtimess, not validtime, for now plus one hour in
        	// milliseconds. getSsWeather maps validtimess back into validTime.
        	long timess = System.currentTimeMillis()+1*60*60*1000;
        	String validtimess = Long.toString(timess);
        	values.put("validtimess",validtimess);
        	
        	//对数据库对象进行操作，插入
        	long insert = db.insert("SsweatherForcastResult", null, values);
        	//若插入失败，则关闭数据库，返回false
        	if (insert==-1) {
        		// Both outcomes close the connection. Only a -1 row id leaves ret false.
        		db.close();
			}else {//否则，关闭数据库连接，返回true
				db.close();
				ret = true;
			}
			
		}
		//数据库对象未能打开时，返回false
		return ret;
	}
	
	/**
	 * @function:在表weatherForcastResult中插入一条新数据
	 * @param:info:weather类型的对象；strcity：String类型的城市；context：Context类型，上下文
	 * 
	 * @return:成功返回true，失败返回false。
	 */
	public static boolean insertWeather(CityWeather info,String strcity,Context context){
		// Stores a full forecast CityWeather in weatherForcastResult. An existing row is removed
		// through deleteWeather, which runs its own getWeather before deleting, so replacing a
		// city opens the database three times before this insert.
		boolean ret = false;
		if ((info==null)||(strcity==null)) {
			return false;
		}
		//已存在该城市数据时，先删除再插入
		CityWeather queryret = getWeather(strcity, context);
		// A null lookup is only logged. The insert still goes ahead, which is how a city's first
		// forecast row is created.
		if (queryret==null) {
			Log.i("insertCityWeatherToTable", "数据库无该城市信息，该城市天气信息为第一次创建，请等待!!!");
		}else if (queryret.city.equals(strcity)) {
			deleteWeather(strcity, context);
			Log.i("insertCityWeatherToTable", "数据库已存在该城市信息，删除重复数据,重新插入更新数据，城市："+strcity);
		}
		//获取数据库的控制权
		SQLiteDatabase db = new WeatherDatabaseHelper(context,GlobalVar.forecastDbName, GlobalVar.forecastDbVersion).getWritableDatabase();
        //判断打开成功
        if (db.isOpen()) {
        	//新建ContentValues 将上层传递过来的天气对象的相关字段逐个放入
        	ContentValues values = new ContentValues();
        	// Most camelCase fields go to underscore columns, for example cityEn to city_en,
        	// imgTitle1 to img_title1 and index48D to index48_d. getWeather reads this same set
        	// back, plus day and validtime, but it does not read dtime.
        	values.put("city", strcity);
        	values.put("city_en", info.cityEn);
        	values.put("date_y", info.dateY);
        	values.put("date", info.date);
        	values.put("week", info.week);
        	values.put("fchh", info.fchh);
        	values.put("cityid", info.cityId);
        	values.put("temp1", info.temp1);
        	values.put("temp2", info.temp2);
        	values.put("temp3", info.temp3);
        	values.put("temp4", info.temp4);
        	values.put("temp5", info.temp5);
        	values.put("temp6", info.temp6);
        	values.put("tempF1", info.tempF1);
        	values.put("tempF2", info.tempF2);
        	values.put("tempF3", info.tempF3);
        	values.put("tempF4", info.tempF4);
        	values.put("tempF5", info.tempF5);
        	values.put("tempF6", info.tempF6);
        	values.put("weather1", info.weather1);
        	values.put("weather2", info.weather2);
        	values.put("weather3", info.weather3);
        	values.put("weather4", info.weather4);
        	values.put("weather5", info.weather5);
        	values.put("weather6", info.weather6);
        	values.put("img1", info.img1);
        	values.put("img2", info.img2);
        	values.put("img3", info.img3);
        	values.put("img4", info.img4);
        	values.put("img5", info.img5);
        	values.put("img6", info.img6);
        	values.put("img7", info.img7);
        	values.put("img8", info.img8);
        	values.put("img9", info.img9);
        	values.put("img10",info.img10);
        	values.put("img11",info.img11);
        	values.put("img12",info.img12);
        	values.put("img_single", info.imgSingle);
        	values.put("img_title1",info.imgTitle1);
        	values.put("img_title2",info.imgTitle2);
        	values.put("img_title3",info.imgTitle3);
        	values.put("img_title4", info.imgTitle4);
        	values.put("img_title5", info.imgTitle5);
        	values.put("img_title6", info.imgTitle6);
        	values.put("img_title7", info.imgTitle7);
        	values.put("img_title8", info.imgTitle8);
        	values.put("img_title9", info.imgTitle9);
        	values.put("img_title10", info.imgTitle10);
        	values.put("img_title11", info.imgTitle11);
        	values.put("img_title12", info.imgTitle12);
        	values.put("img_title_single", info.imgTitleSingle);
        	values.put("wind1", info.wind1);
        	values.put("wind2", info.wind2);
        	values.put("wind3", info.wind3);
        	values.put("wind4", info.wind4);
        	values.put("wind5", info.wind5);
        	values.put("wind6", info.wind6);
        	values.put("fx1", info.fx1);
        	values.put("fx2", info.fx2);
        	values.put("fl1", info.fl1);
        	values.put("fl2", info.fl2);
        	values.put("fl3", info.fl3);
        	values.put("fl4", info.fl4);
        	values.put("fl5", info.fl5);
        	values.put("fl6", info.fl6);
        	values.put("index_cy", info.indexCy);
        	values.put("index_cy_d", info.indexCyD);
        	values.put("index48", info.index48);
        	values.put("index48_d", info.index48D);
        	values.put("index_uv", info.indexUv);
        	values.put("index48_uv", info.index48Uv);
        	values.put("index_xc", info.indexXc);
        	values.put("index_tr", info.indexTr);
        	values.put("index_co", info.indexCo);
        	values.put("st1", info.st1);
        	values.put("st2", info.st2);
        	values.put("st3", info.st3);
        	values.put("st4", info.st4);
        	values.put("st5", info.st5);
        	values.put("st6", info.st6);
        	values.put("index_cl", info.indexCl);
        	values.put("index_ls", info.indexLs);
        	values.put("index_ag", info.indexAg);
        	
        	// day is today's day of month from android Time in the device's zone, 1 to 31, as
        	// unpadded text. For example, the seventh day is stored as "7".
        	Time t = new Time();  
        	t.setToNow();
        	String dt = Integer.toString((t.monthDay));
        	values.put("day",dt);
        	Log.d("day",dt);
        	
            Date d =new  Date(System.currentTimeMillis()); 
            // This dtime pattern differs from the live-weather one: it zero-pads month and day,
            // then adds four spaces and a 24-hour time. It does not follow the unpadded date form
            // that updateTempFromSsToWl compares against.
            SimpleDateFormat sdf = new  SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
            String datetime = sdf.format(d);
            Log.i("实时时间", datetime);
            values.put("dtime",datetime);
            //有效时间，当前系统时间往后推6hours
        	long timess = System.currentTimeMillis()+6*60*60*1000;
        	// The forecast stays valid for six hours: now plus 21,600,000 ms. A clock of
        	// 1,000,000,000,000 gives "1000021600000", which getWeather returns as validTime.
        	String validtime = Long.toString(timess);
        	values.put("validtime",validtime);
        	Log.d("数据库validtime+6hours",validtime);
        	
        	//对数据库对象进行操作，插入
        	long insert = db.insert("weatherForcastResult", null, values);
        	//若插入失败，则关闭数据库，返回false
        	if (insert==-1) {
        		// Either branch closes the connection, and only a failed insert (-1) keeps ret
        		// false.
        		db.close();
			}else {//否则，关闭数据库连接，返回true
				db.close();
				ret = true;
			}
		}
		//数据库对象未能打开时，返回false
		return ret;
	}
	
	/**
	 * @function:修改Setting表
	 * @param:String infoclass:设置类别，int value：类别对应的值
	 * 		0,1设定完成；2需要重新设定。
	 * @return: 
	 * 	1,成功返回true;
	 *  2,失败返回false
	 */
	public static boolean updateSetting(String infoclass,int value,Context context){
		// Sets SettingInfoValue on the Setting row named infoclass, and never inserts a row. Any
		// exception is logged and returns false. getWeatherSettingValue reads this value back and
		// uses 2 as its default.
		boolean ret  = false;
		try {
			SQLiteDatabase db = new WeatherDatabaseHelper(context,GlobalVar.forecastDbName, GlobalVar.forecastDbVersion).getWritableDatabase();
			 if (db.isOpen()) {
				 ContentValues values =new ContentValues();
				 //对字段重新赋值
				 values.put("SettingInfoValue", value);
				 //exec
				String[] arrstr = new String[1];
		    	arrstr[0] =infoclass;
				// As with the counter update, only -1 counts as failure. A setting name with no
				// row still leads to true, with zero rows changed.
				long updateret = db.update("Setting", values, "SettingInfo = ?",arrstr); 
				if (updateret==-1) {
					db.close();
				}else {
					db.close();
					ret = true;
				}
			 }
		} catch (Exception e) {
			Log.i("UpdateSettingToTable", 	"UpdateSettingToTable查询函数异常");
		}

		return ret;
	}
	
	/**
	 * @function:插入新的记录
	 * @param:city:String类型，城市,province:String类型，省/直辖市，cityID/tqtID/goID:String类型，城市的各类ID
	 * 
	 * @return:成功返回true，失败返回false
	 */
	public static boolean insertCityPersonal(String city,String province,String cityID,String tqtID,String goID,Context context){
		// Adds one row to cityPersonal. Only city, province and cityID are checked for null; tqtID
		// and goID are written as given. No existing row is looked up or deleted first, unlike the
		// weather inserts.
		boolean ret = false;
		//city、province、cityID其中一个为null时，返回false
		if ((city==null)||(province==null)||(cityID==null)) {
			return false;  
		}
		//获取数据库的写权限
		SQLiteDatabase db = new WeatherDatabaseHelper(context, GlobalVar.forecastDbName,GlobalVar.forecastDbVersion).getWritableDatabase();
		//判断打开成功
		if (db.isOpen()) {
			//新建ContentValues
			ContentValues values =new ContentValues();
			//对字段赋值
			values.put("city", city);
			values.put("cityid", cityID);
			values.put("province", province);
			// tqtid and goid are later read one at a time by getTqtIdByCityId and getGoIdByCityId,
			// both keyed on the cityid stored here.
			values.put("tqtid", tqtID);
			values.put("goid", goID);
			//exec
			long insert = db.insert("cityPersonal", null, values);
			//处理
			if (insert==-1) {//插入失败，关闭，跳出
				// An insert result of -1 closes the connection and leaves ret false. Any other
				// result is a row id and gives true.
				db.close();
			}else { //插入成功，关闭，赋值true
				db.close();
				ret = true; 
			}

		}
		//返回
		return ret;
	}
	
	/**
	 * @function:获取表cityPersonal所有的cityID域值。
	 * 
	 * @return:成功，返回表cityPersonal所有的cityID域值；失败，返回null。
	 */
	public static String[] getAllCityIds(Context context){
		// Returns null, not an empty array, when the table has no rows or the database did not
		// open. Callers must check for null before reading the result.
		String[] ret = null;
		//初始化数据库
		SQLiteDatabase db = new WeatherDatabaseHelper(context,GlobalVar.forecastDbName,GlobalVar.forecastDbVersion).getReadableDatabase();
		if (db.isOpen()) {
			//数据库查询，表名:cityPersonal 参数:cityid
			String[] arrayString = new String[0];
			// No selection and no ORDER BY are given. Every cityid is returned, in whatever order
			// SQLite produces, and duplicate values are kept.
			Cursor query = db.query("cityPersonal", new String[]{"cityid"}, null, arrayString, null, null, null);
			//获取cursor移动的总数
			int count = query.getCount();
			//获取游标
			boolean moveToFirst = query.moveToFirst();
			// The array is sized from getCount and filled as the cursor advances. With 3 rows, the
			// first value goes to index 0, the loop runs twice to fill 1 and 2, and the third
			// moveToNext returns false.
			if (moveToFirst) {
				//定义结果
				String[] result = new String[count];
				//初始化
				result[0] = query.getString(query.getColumnIndexOrThrow("cityid"));
				int index = 0;
				//循环
				while (query.moveToNext()) {
					index++;
					result[index] = query.getString(query.getColumnIndexOrThrow("cityid"));
				}
				//取值
				ret = result;
				//关闭
				query.close();
				// Both branches close the cursor before the database, so no cursor outlives its
				// connection.
				db.close();
			}else { //数据表中无数据，关闭数据库
				query.close();
				db.close();
			}
		}
		//返回
		return ret;
	}
	
	/**@function:根据指定的城市,获取表cityPersonal所有的cityID域值。
	 * 
	 * @return:成功，返回表cityPersonal在指定城市下的所有的cityID域值；失败，返回null。
	 */
	public static String[] getCityIdsByCity(String strcity,Context context){
		// Works like getAllCityIds but keeps only rows whose city matches strcity. A city saved
		// more than once yields one ID per row, and no match yields null.
		String[] ret = null;
		//初始化数据库
		SQLiteDatabase db = new WeatherDatabaseHelper(context,GlobalVar.forecastDbName,GlobalVar.forecastDbVersion).getReadableDatabase();
		if (db.isOpen()) {
			//数据库查询，表名:cityPersonal,参数:city=strcity
			String[] arrayString = new String[1];
			arrayString[0] = strcity;
			Cursor query = db.query("cityPersonal", new String[]{"cityid"}, "city = ?", arrayString, null, null, null);
			//获取cursor移动的总数
			int count = query.getCount();
			//获取游标
			boolean moveToFirst = query.moveToFirst();
			// The first row goes to index 0 and each later row to the next index, so the array
			// length equals the number of matching rows.
			if (moveToFirst) {
				//定义结果
				String[] result = new String[count];
				//初始化
				result[0] = query.getString(query.getColumnIndexOrThrow("cityid"));
				int index = 0;
				//循环
				while (query.moveToNext()) {
					index++;
					result[index] = query.getString(query.getColumnIndexOrThrow("cityid"));
				}
				//取值
				ret = result;
				//关闭
				query.close();
				db.close();
			}else { //数据表中无数据，关闭数据库
				query.close();
				db.close();
			}
		}
		//返回
		return ret;
	}

	/**
	 * @function:获取表CITY_INDEX中的"city_index"域值。
	 * 
	 * @return:成功，返回值；失败，返回0。
	 */
	public static int getCityIndex(Context context) {
		// Returns the integer in the first row of CITY_INDEX, or 0 when the table is empty. Unlike
		// the other readers, this method does not check isOpen before querying.
		int ret = 0;
	    SQLiteDatabase db = new WeatherDatabaseHelper(context,GlobalVar.forecastDbName,GlobalVar.forecastDbVersion).getReadableDatabase();
	    
		//查询 '表名':CITY_INDEX ，参数："city_index"
	    String[] arrayString = new String[0];
		Cursor query = db.query("CITY_INDEX", new String[]{"city_index"}, null, arrayString, null, null, null);
	    //获取游标
		boolean moveToFirst = query.moveToFirst();
		//判断是否有数据
		if (!moveToFirst) { //没有时关闭并赋值0
			query.close();
			db.close();
		}else { //有时，取值并关闭。
			// Reading column 0 is valid because city_index is the only projected column. If the
			// table held several rows, only the first would be read.
			ret = query.getInt(0);
			query.close();
			db.close();
		}
		//返回
		return ret;
	}


	
	
	/**
	 * @function:根据城市名查询表weatherForcastResult得到一条weather结果。
	 * @param:strcity：String类型的城市。
	 * 
	 * @return:成功返回天气信息；失败返回null。
	 */
	public static CityWeather getWeather(String strcity,Context context){
		// Loads the first weatherForcastResult row for the city into a new CityWeather. It returns
		// null for a null city, a database that did not open, or no match. The query projects
		// every column, and getColumnIndexOrThrow throws IllegalArgumentException for any missing
		// one; nothing here catches it.
		CityWeather ret = null;

		if (strcity==null) {
			return null;
		}
		// The object is built before the query but returned only when a row is found, so callers
		// see either a filled object or null.
		CityWeather weather = new CityWeather();
		//获取数据库的控制权
		SQLiteDatabase db = new WeatherDatabaseHelper(context, GlobalVar.forecastDbName,GlobalVar.forecastDbVersion).getReadableDatabase();
		 //判断打开成功
        if (db.isOpen()) {
        	//数据库查询，表名:weatherForcastResult,参数:city=strcity
        	String[] str = new String[1];
        	str[0]= "city";
        	String[] arrstr = new String[1];
        	arrstr[0] =strcity;
        	Cursor query = db.query("weatherForcastResult", null, "city = ?",arrstr, null, null, null);
        	//获取游标
        	boolean moveToFirst = query.moveToFirst();
        	if (!moveToFirst) {
        		query.close();
        		db.close();
			}else { //按字段将查询结果赋值到对象中返回
        		// city is read back from the row. The insert, update and delete methods compare
        		// this value with the requested name before acting.
        		weather.city = query.getString(query.getColumnIndexOrThrow("city"));
        		weather.cityEn = query.getString(query.getColumnIndexOrThrow("city_en"));
        		weather.dateY = query.getString(query.getColumnIndexOrThrow("date_y"));
        		weather.date = query.getString(query.getColumnIndexOrThrow("date"));
        		weather.week = query.getString(query.getColumnIndexOrThrow("week"));
        		weather.fchh = query.getString(query.getColumnIndexOrThrow("fchh"));
        		weather.cityId = query.getString(query.getColumnIndexOrThrow("cityid"));
        		weather.temp1 = query.getString(query.getColumnIndexOrThrow("temp1"));
        		weather.temp2 = query.getString(query.getColumnIndexOrThrow("temp2"));
        		weather.temp3 = query.getString(query.getColumnIndexOrThrow("temp3"));
        		weather.temp4 = query.getString(query.getColumnIndexOrThrow("temp4"));
        		weather.temp5 = query.getString(query.getColumnIndexOrThrow("temp5"));
        		weather.temp6 = query.getString(query.getColumnIndexOrThrow("temp6"));
        		weather.tempF1 = query.getString(query.getColumnIndexOrThrow("tempF1"));
        		weather.tempF2 = query.getString(query.getColumnIndexOrThrow("tempF2"));
        		weather.tempF3 = query.getString(query.getColumnIndexOrThrow("tempF3"));
        		weather.tempF4 = query.getString(query.getColumnIndexOrThrow("tempF4"));
        		weather.tempF5 = query.getString(query.getColumnIndexOrThrow("tempF5"));
        		weather.tempF6 = query.getString(query.getColumnIndexOrThrow("tempF6"));
        		weather.weather1 = query.getString(query.getColumnIndexOrThrow("weather1"));
        		weather.weather2 = query.getString(query.getColumnIndexOrThrow("weather2"));
        		weather.weather3 = query.getString(query.getColumnIndexOrThrow("weather3"));
        		weather.weather4 = query.getString(query.getColumnIndexOrThrow("weather4"));
        		weather.weather5 = query.getString(query.getColumnIndexOrThrow("weather5"));
        		weather.weather6 = query.getString(query.getColumnIndexOrThrow("weather6"));
        		weather.img1 = query.getString(query.getColumnIndexOrThrow("img1"));
        		weather.img2 = query.getString(query.getColumnIndexOrThrow("img2"));
        		weather.img3 = query.getString(query.getColumnIndexOrThrow("img3"));
        		weather.img4 = query.getString(query.getColumnIndexOrThrow("img4"));
        		weather.img5 = query.getString(query.getColumnIndexOrThrow("img5"));
        		weather.img6 = query.getString(query.getColumnIndexOrThrow("img6"));
        		weather.img7 = query.getString(query.getColumnIndexOrThrow("img7"));
        		weather.img8 = query.getString(query.getColumnIndexOrThrow("img8"));
        		weather.img9 = query.getString(query.getColumnIndexOrThrow("img9"));
                weather.img10 = query.getString(query.getColumnIndexOrThrow("img10"));
                weather.img11 = query.getString(query.getColumnIndexOrThrow("img11"));
                weather.img12 = query.getString(query.getColumnIndexOrThrow("img12"));
        		weather.imgSingle = query.getString(query.getColumnIndexOrThrow("img_single"));
        		weather.imgTitle1 = query.getString(query.getColumnIndexOrThrow("img_title1"));
        		weather.imgTitle2 = query.getString(query.getColumnIndexOrThrow("img_title2"));
        		weather.imgTitle3 = query.getString(query.getColumnIndexOrThrow("img_title3"));
        		weather.imgTitle4 = query.getString(query.getColumnIndexOrThrow("img_title4"));
        		weather.imgTitle5 = query.getString(query.getColumnIndexOrThrow("img_title5"));
        		weather.imgTitle6 = query.getString(query.getColumnIndexOrThrow("img_title6"));
        		weather.imgTitle7 = query.getString(query.getColumnIndexOrThrow("img_title7"));
        		weather.imgTitle8 = query.getString(query.getColumnIndexOrThrow("img_title8"));
        		weather.imgTitle9 = query.getString(query.getColumnIndexOrThrow("img_title9"));
                weather.imgTitle10 = query.getString(query.getColumnIndexOrThrow("img_title10"));
                weather.imgTitle11 = query.getString(query.getColumnIndexOrThrow("img_title11"));
                weather.imgTitle12 = query.getString(query.getColumnIndexOrThrow("img_title12"));
        		weather.imgTitleSingle=query.getString(query.getColumnIndexOrThrow("img_title_single"));
        		weather.wind1 = query.getString(query.getColumnIndexOrThrow("wind1"));
        		weather.wind2 = query.getString(query.getColumnIndexOrThrow("wind2"));
        		weather.wind3 = query.getString(query.getColumnIndexOrThrow("wind3"));
        		weather.wind4 = query.getString(query.getColumnIndexOrThrow("wind4"));
        		weather.wind5 = query.getString(query.getColumnIndexOrThrow("wind5"));
        		weather.wind6 = query.getString(query.getColumnIndexOrThrow("wind6"));
        		weather.fx1 = query.getString(query.getColumnIndexOrThrow("fx1"));
        		weather.fx2 = query.getString(query.getColumnIndexOrThrow("fx2"));
        		weather.fl1 = query.getString(query.getColumnIndexOrThrow("fl1"));
        		weather.fl2 = query.getString(query.getColumnIndexOrThrow("fl2"));
        		weather.fl3 = query.getString(query.getColumnIndexOrThrow("fl3"));
        		weather.fl4 = query.getString(query.getColumnIndexOrThrow("fl4"));
        		weather.fl5 = query.getString(query.getColumnIndexOrThrow("fl5"));
        		weather.fl6 = query.getString(query.getColumnIndexOrThrow("fl6"));
        		weather.indexCy = query.getString(query.getColumnIndexOrThrow("index_cy"));
        		weather.indexCyD = query.getString(query.getColumnIndexOrThrow("index_cy_d"));
        		weather.index48 = query.getString(query.getColumnIndexOrThrow("index48"));
        		weather.index48D = query.getString(query.getColumnIndexOrThrow("index48_d"));
        		weather.indexUv = query.getString(query.getColumnIndexOrThrow("index_uv"));
        		weather.index48Uv = query.getString(query.getColumnIndexOrThrow("index48_uv"));
        		weather.indexXc = query.getString(query.getColumnIndexOrThrow("index_xc"));
        		weather.indexTr = query.getString(query.getColumnIndexOrThrow("index_tr"));
        		weather.indexCo = query.getString(query.getColumnIndexOrThrow("index_co"));
        		weather.st1= query.getString(query.getColumnIndexOrThrow("st1"));
        		weather.st2 = query.getString(query.getColumnIndexOrThrow("st2"));
        		weather.st3 = query.getString(query.getColumnIndexOrThrow("st3"));
        		weather.st4 = query.getString(query.getColumnIndexOrThrow("st4"));
        		weather.st5 = query.getString(query.getColumnIndexOrThrow("st5"));
        		weather.st6 = query.getString(query.getColumnIndexOrThrow("st6"));
        		weather.indexCl = query.getString(query.getColumnIndexOrThrow("index_cl"));
        		weather.indexLs = query.getString(query.getColumnIndexOrThrow("index_ls"));
        		weather.indexAg = query.getString(query.getColumnIndexOrThrow("index_ag"));
        		// day and validtime are the values insertWeather and updateWeather computed when
        		// they wrote the row. validTime holds epoch milliseconds as text, six hours after
        		// the write.
        		weather.day = query.getString(query.getColumnIndexOrThrow("day"));
        		weather.validTime = query.getString(query.getColumnIndexOrThrow("validtime"));
        		query.close();
        		db.close();
				ret = weather;
			}
			
		}
		//返回
		return ret;
	}
	
	/**
	 * @function:更新表AqiResult的一条空气质量信息
	 * @param: aqi：AqiInfo类型的对象；strcity：String类型的城市；
	 * 		3,有返回值说明操作成功。
	 */
	public static boolean updateAqi(AqiInfo aqi,String strcity,Context context){
		// Insert-or-update for AqiResult. When getAqi finds nothing, insertAqi does the work. When
		// the found row's city equals strcity, the row is updated in place. Any other found row
		// matches neither branch and gives false.
		boolean ret = false;
		if ((aqi==null)||(strcity == null)) {
			return false;
		}
		//数据库不存在该城市数据时，采用insert插入
		AqiInfo queryret = getAqi(strcity, context);
		if (queryret == null) {
			ret = insertAqi(aqi, strcity, context);
		}else if (queryret.city.equals(strcity)) {
			//数据库已存在该城市数据时，采用update处理
			//获取数据库的控制权
			SQLiteDatabase db = new WeatherDatabaseHelper(context,GlobalVar.forecastDbName,  GlobalVar.forecastDbVersion).getWritableDatabase();
	        //判断打开成功
	        if (db.isOpen()) {
	        	//新建ContentValues 将上层传递过来的aqi对象的相关字段逐个放入
	        	ContentValues values = new ContentValues();
	        	// The values are the same as in insertAqi, including the one-hour aqi_validtime
	        	// below, so a refreshed row looks like a newly inserted one.
	        	values.put("aqi",aqi.aqi);
	        	values.put("city",strcity);
	        	values.put("no2",aqi.no2);
	        	values.put("pm10",aqi.pm10);
	        	values.put("pm2_5",aqi.pm25);
	        	values.put("quality",aqi.quality);
	        	values.put("so2",aqi.so2);
	        	values.put("time_point",aqi.timePoint);
	        	//exec
	            //有效时间，当前系统时间往后推1hours
	        	long timess = System.currentTimeMillis()+1*60*60*1000;
	        	String validtimess = Long.toString(timess);
	        	values.put("aqi_validtime",validtimess);
	        	Log.d("数据库validtimess+1hours",validtimess);
	        	
	        	String[] arrstr = new String[1];
	        	arrstr[0] = strcity;
	        	// The where clause matches by city, so every AqiResult row for that city receives
	        	// these values.
	        	long aqiexec = db.update("AqiResult", values, "city = ?", arrstr);
	        	// Any result other than -1 sets ret true after closing, including a count of zero.
	        	if (aqiexec == -1) {
	        		db.close();
				}else {
					db.close();
					ret = true;
				}
	             
			}
		}
		return ret;
	}
	
	/**
	 * @function:更新表SsweatherForcastResult的一条实时天气信息
	 * @param: info：WeatherInfo类型的实时天气对象；strcity：String类型的城市；
	 * 		3,有返回值说明操作成功。
	 */
	public static boolean updateSsWeather(WeatherInfo info,String strcity,Context context){
		// Insert-or-update for live weather, with the same structure as updateAqi. A missing row
		// is handled by insertSsWeather; an existing row for the city is overwritten with the
		// values below.
		boolean ret  = false;
		if (info==null||strcity==null) {
			return false;
		}
		//不存在该城市数据时采用insert
		WeatherInfo queryret = getSsWeather(strcity, context);
		if (queryret==null) {
			ret = insertSsWeather(info, strcity, context);
		}else if (queryret.city.equals(strcity)) {
			//查询到数据库中已存在该条实时天气内容。则采用update处理。
			//获取数据库的控制权
			SQLiteDatabase db = new WeatherDatabaseHelper(context,GlobalVar.forecastDbName, GlobalVar.forecastDbVersion).getWritableDatabase();
			if (db.isOpen()) {
				//创建ContentValues
				ContentValues values = new ContentValues();
				//对字段赋值
				values.put("city",strcity);
	        	values.put("cityid", info.cityId);
	        	values.put("temp", info.temperature);
	        	values.put("WD", info.windDirection);
	        	values.put("WS", info.windSpeed);
	        	values.put("SD", info.humidity);
	        	values.put("WSE", info.windStrength);
	        	values.put("time", info.time);
	        	values.put("isRadar", info.isRadar);
	        	values.put("Radar", info.radar);
	        	values.put("temp1", info.temp1);
	        	values.put("temp2", info.temp2);
	        	values.put("weather", info.weather);
	        	values.put("img1", info.img1);
	        	values.put("img2", info.img2);
	        	values.put("ptime", info.ptime);
	        	
	        	//exec
	            SimpleDateFormat format = new SimpleDateFormat ("yyyy年M月d日"); 
	        	try {
					// dtime is derived from WeatherFetcher.httpDate as in insertSsWeather. When
					// parsing fails, dtime is left out of values, so the update keeps the stored
					// dtime unchanged instead of clearing it.
					String datetime = format.format(Date.parse(WeatherFetcher.httpDate));
					Log.i("实时天气httpresponse时间", datetime);
					values.put("dtime", datetime);
				} catch (Exception e) {
					Log.d("LoadUtil UpdateCitySsWeatherToTable", "erro line=1288,Date.parse(queryweather.httpresptime)");
					WeatherFetcher.httpDate = "";
				}
	        	//有效时间，当前系统时间往后推1hours。
				long timess = System.currentTimeMillis()+1*60*60*1000;
	        	// validtimess is set again to now plus one hour, so each refresh extends the row's
	        	// validity from the time of this update.
	        	String validtimess = Long.toString(timess);
	        	values.put("validtimess",validtimess);
	        	Log.d("数据库validtimess+1hours",validtimess);
	        	
				//对数据库对象进行操作，更新。
				String[] arrstr = new String[1];
		    	arrstr[0] =strcity;
		    	// Every row whose city equals strcity is rewritten with these values.
		    	long updateret = db.update("SsweatherForcastResult", values, "city = ?",arrstr);
		    	//若更新失败，则关闭数据库，返回false
		    	if (updateret==-1) {
					db.close();
				} else {
					db.close();
					ret  = true;
				}
			}
			
		}
		return ret;
	}
	
	/**
	 * @function:更新表weatherForcastResult的一条天气信息
	 * @param: info：CityWeather类型的对象；strcity：String类型的城市；
	 * 		3,有返回值说明操作成功。
	 */
	public static boolean updateWeather(CityWeather info,String strcity,Context context){
		// Insert-or-update for the forecast table. A missing row goes through insertWeather; an
		// existing row for the city has all columns below rewritten. day, dtime and validtime are
		// recomputed from the current clock.
		boolean ret  = false;
		if (info==null || strcity==null) {
			return false;
		}
		//数据库不存在该城市数据时，采用insert插入
		CityWeather queryret = getWeather(strcity, context);
		if (queryret==null) {
			ret = insertWeather(info, strcity, context);
		}else if (queryret.city.equals(strcity)) {
			//数据库中已存在该城市的数据时，采用update处理
			//获取数据库的控制权
			SQLiteDatabase db = new WeatherDatabaseHelper(context,GlobalVar.forecastDbName, GlobalVar.forecastDbVersion).getWritableDatabase();
		    //判断打开成功
			if (db.isOpen()) {
				//新建ContentValues，
				ContentValues values = new ContentValues();
				//给字段赋值
				values.put("city", strcity);
	        		values.put("city_en", info.cityEn);
	        		values.put("date_y", info.dateY);
	        		values.put("date", info.date);
	        		values.put("week", info.week);
	        		values.put("fchh", info.fchh);
	        		values.put("cityid", info.cityId);
	        		values.put("temp1", info.temp1);
	        		values.put("temp2", info.temp2);
	        		values.put("temp3", info.temp3);
	        		values.put("temp4", info.temp4);
	        		values.put("temp5", info.temp5);
	        		values.put("temp6", info.temp6);
	        		values.put("tempF1", info.tempF1);
	        		values.put("tempF2", info.tempF2);
	        		values.put("tempF3", info.tempF3);
	        		values.put("tempF4", info.tempF4);
	        		values.put("tempF5", info.tempF5);
	        		values.put("tempF6", info.tempF6);
	        		values.put("weather1", info.weather1);
	        		values.put("weather2", info.weather2);
	        		values.put("weather3", info.weather3);
	        		values.put("weather4", info.weather4);
	        		values.put("weather5", info.weather5);
	        		values.put("weather6", info.weather6);
	        		values.put("img1", info.img1);
	        		values.put("img2", info.img2);
	        		values.put("img3", info.img3);
	        		values.put("img4", info.img4);
	        		values.put("img5", info.img5);
	        		values.put("img6", info.img6);
	        		values.put("img7", info.img7);
	        		values.put("img8", info.img8);
	        		values.put("img9", info.img9);
                    values.put("img10",info.img10);
                    values.put("img11",info.img11);
                    values.put("img12",info.img12);
	        		values.put("img_single", info.imgSingle);
	        		values.put("img_title1",info.imgTitle1);
	        		values.put("img_title2",info.imgTitle2);
	        		values.put("img_title3",info.imgTitle3);
	        		values.put("img_title4", info.imgTitle4);
	        		values.put("img_title5", info.imgTitle5);
	        		values.put("img_title6", info.imgTitle6);
	        		values.put("img_title7", info.imgTitle7);
	        		values.put("img_title8", info.imgTitle8);
	        		values.put("img_title9", info.imgTitle9);
                    values.put("img_title10", info.imgTitle10);
                    values.put("img_title11", info.imgTitle11);
                    values.put("img_title12", info.imgTitle12);
	        		values.put("img_title_single", info.imgTitleSingle);
	        		values.put("wind1", info.wind1);
	        		values.put("wind2", info.wind2);
	        		values.put("wind3", info.wind3);
	        		values.put("wind4", info.wind4);
	        		values.put("wind5", info.wind5);
	        		values.put("wind6", info.wind6);
	        		values.put("fx1", info.fx1);
	        		values.put("fx2", info.fx2);
	        		values.put("fl1", info.fl1);
	        		values.put("fl2", info.fl2);
	        		values.put("fl3", info.fl3);
	        		values.put("fl4", info.fl4);
	        		values.put("fl5", info.fl5);
	        		values.put("fl6", info.fl6);
	        		values.put("index_cy", info.indexCy);
	        		values.put("index_cy_d", info.indexCyD);
	        		values.put("index48", info.index48);
                    values.put("index48_d", info.index48D);
	        		values.put("index_uv", info.indexUv);
	        		values.put("index48_uv", info.index48Uv);
                    values.put("index_xc", info.indexXc);
                    values.put("index_tr", info.indexTr);
                    values.put("index_co", info.indexCo);
                    values.put("st1", info.st1);
                    values.put("st2", info.st2);
                    values.put("st3", info.st3);
                    values.put("st4", info.st4);
                    values.put("st5", info.st5);
                    values.put("st6", info.st6);
                    values.put("index_cl", info.indexCl);
                    values.put("index_ls", info.indexLs);
                    values.put("index_ag", info.indexAg);
	        		
	        		Time t = new Time();  
		        	t.setToNow();
		        	// As in insertWeather, day holds today's unpadded day of month in the device's
		        	// zone.
		        	String dt = Integer.toString((t.monthDay));
		        	values.put("day",dt);
		        	Log.d("day",dt);
		        	
		        	Date d =new  Date(System.currentTimeMillis()); 
		            SimpleDateFormat sd = new  SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
		            String datetime = sd.format(d);
		            Log.i("实时时间", datetime);
		            values.put("dtime",datetime);
		            //有效时间，当前系统时间往后推6hours
		        	long timess = System.currentTimeMillis()+6*60*60*1000;
		        	// The validity window restarts at six hours from this update.
		        	String validtime = Long.toString(timess);
		        	values.put("validtime",validtime);
		        	Log.d("数据库validtime+6hours",validtime);
	        		
	        		
	        		//对数据库对象进行操作，更新。
	        		String[] str = new String[1];
	        		str[0]= strcity;
	        		// This update's row count is an int; as elsewhere, only -1 is treated as
	        		// failure.
	        		int updateret = db.update("weatherForcastResult", values, "city = ?", str);
	        		//若更新失败，则关闭数据库，返回false
	        		if (updateret==-1) {
	        			db.close();
				    } else {
					    db.close();
					    ret = true;
				    }
	        		
			}
			
		}
		//返回
		return ret;
	}
	
	/**
	 * @function:删除weatherForcastResult表中，与strcity匹配的数据。(若不存在该条数据，返回false)
	 * 
	 * @return:成功返回true，失败返回false。
	 */
	public static boolean deleteWeather(String strcity,Context context){
		// Removes the city's forecast rows. It returns false for a null city, when getWeather
		// finds no row, or when the database does not open. The lookup uses its own connection
		// before the delete opens another.
		boolean ret = false;
		//判断
		if (strcity==null) {
			return false;
		}
		CityWeather querystrcity = getWeather(strcity, context);
		if(querystrcity==null) {
			return false;
		}
		//数据库操作
		SQLiteDatabase db = new WeatherDatabaseHelper(context,GlobalVar.forecastDbName, GlobalVar.forecastDbVersion).getWritableDatabase();
		if (db.isOpen()) {
			String[] arrstr = new String[1];
			arrstr[0] =strcity ;
			// delete removes every row with this city, not only the one getWeather read, and
			// returns how many rows it removed.
			long delete = db.delete("weatherForcastResult", "city = ?", arrstr);
			if (delete==-1) {
				db.close();
			}else {
				db.close();
				ret = true;
			}
		}
		//返回
		return ret;
	}
	/**
	 * @function:获取表cityPersonal所有的city域值。
	 * 
	 * @return:成功，返回表cityPersonal所有的city域值；失败，返回null。
	 */
	public static String[] getAllCities(Context context){
		// Same pattern as getAllCityIds, but reads the city column. It returns every saved name,
		// with duplicates kept and no ordering, or null when the table is empty.
		String[] ret = null;
		//初始化数据库
		SQLiteDatabase db = new WeatherDatabaseHelper(context,GlobalVar.forecastDbName,GlobalVar.forecastDbVersion).getReadableDatabase();
		if (db.isOpen()) {
			//数据库查询，表名:cityPersonal,参数:city
			String[] arrayString = new String[0];
			Cursor query = db.query("cityPersonal", new String[]{"city"}, null, arrayString, null, null, null);
			//获取cursor移动的总数
			int count = query.getCount();
			//获取游标
			boolean moveToFirst = query.moveToFirst();
			if (moveToFirst) {
				//定义结果
				String[] result = new String[count];
				//初始化
				result[0] = query.getString(query.getColumnIndexOrThrow("city"));
				int index = 0;
				//循环
				while (query.moveToNext()) {
					index++;
					result[index] = query.getString(query.getColumnIndexOrThrow("city"));
				}
				//取值
				ret = result;
				//关闭
				query.close();
				db.close();
			}else { //数据表中无数据，关闭数据库
				query.close();
				db.close();
			}
		}
		//返回
		return ret;
	}
	
	
	
	/**
	 * @function:根据城市名查询表SsweatherForcastResult得到一条实时天气结果。
	 * @param:strcity：String类型的城市。
	 * 
	 * @return:成功返回实时天气信息；失败返回null。
	 */
	public static WeatherInfo getSsWeather(String strcity,Context context){
		// Loads the first SsweatherForcastResult row for the city into a new WeatherInfo, or
		// returns null for a null city, an unopened database or no match. insertSsWeather,
		// updateSsWeather, deleteSsWeather and updateTempFromSsToWl all start with this lookup.
		WeatherInfo ret = null;
		if (strcity==null) {
			return null;
		}
		WeatherInfo weatherinfo = new WeatherInfo();
		//获取数据库的控制权
		SQLiteDatabase db = new WeatherDatabaseHelper(context, GlobalVar.forecastDbName,GlobalVar.forecastDbVersion).getReadableDatabase();
		 //判断打开成功
        if (db.isOpen()) {
        	//数据库查询，表名:SsweatherForcastResult,参数:city=strcity
        	String[] str = new String[1];
        	str[0]= "city";
        	String[] arrstr = new String[1];
        	arrstr[0] =strcity;
        	Cursor query = db.query("SsweatherForcastResult", null, "city = ?",arrstr, null, null, null);
        	//获取游标
        	boolean moveToFirst = query.moveToFirst();
        	if (!moveToFirst) {
        		query.close();
        		db.close();
			}else { //按字段将查询结果赋值到对象中返回
        		weatherinfo.city = query.getString(query.getColumnIndexOrThrow("city"));
        		weatherinfo.cityId = query.getString(query.getColumnIndexOrThrow("cityid"));
        		weatherinfo.temperature = query.getString(query.getColumnIndexOrThrow("temp"));
        		weatherinfo.windDirection = query.getString(query.getColumnIndexOrThrow("WD"));
        		weatherinfo.windSpeed = query.getString(query.getColumnIndexOrThrow("WS"));
        		weatherinfo.humidity = query.getString(query.getColumnIndexOrThrow("SD"));
        		weatherinfo.windStrength = query.getString(query.getColumnIndexOrThrow("WSE"));
        		weatherinfo.time = query.getString(query.getColumnIndexOrThrow("time"));
        		weatherinfo.isRadar = query.getString(query.getColumnIndexOrThrow("isRadar"));
        		weatherinfo.radar = query.getString(query.getColumnIndexOrThrow("Radar"));
        		weatherinfo.temp1 = query.getString(query.getColumnIndexOrThrow("temp1"));
        		weatherinfo.temp2 = query.getString(query.getColumnIndexOrThrow("temp2"));
        		weatherinfo.weather = query.getString(query.getColumnIndexOrThrow("weather"));
        		weatherinfo.img1 = query.getString(query.getColumnIndexOrThrow("img1"));
        		weatherinfo.img2 = query.getString(query.getColumnIndexOrThrow("img2"));
        		weatherinfo.ptime = query.getString(query.getColumnIndexOrThrow("ptime"));
        		// dtime may be null when the write that created the row could not parse httpDate.
        		// updateTempFromSsToWl checks for null before comparing it.
        		weatherinfo.dtime = query.getString(query.getColumnIndexOrThrow("dtime"));
        		// The live table's validity column is validtimess. It is returned in the same
        		// validTime field that the forecast reader fills from validtime.
        		weatherinfo.validTime = query.getString(query.getColumnIndexOrThrow("validtimess"));
        		query.close();
        		db.close();
				ret = weatherinfo;
			}
			
		}
		//返回
		return ret;
	}
	
	/**
	 * @function:删除表SsweatherForcastResult中strcity下所有的存储数据。
	 * @param:strcity：String类型的城市。
	 * 
	 * @return:成功返回true，失败返回false。
	 */
	public static boolean deleteSsWeather(String strcity,Context context){
		// Removes every live-weather row for the city. It returns false for a null city or when
		// getSsWeather finds no row, and true once delete has run.
		boolean ret = false;
		//判断
		if (strcity==null) {
			return false;
		}
		WeatherInfo querystrcity = getSsWeather(strcity, context);
		if(querystrcity==null) {
			return ret;
		}
		//数据库操作
		SQLiteDatabase db = new WeatherDatabaseHelper(context,GlobalVar.forecastDbName, GlobalVar.forecastDbVersion).getWritableDatabase();
		if (db.isOpen()) {
			String[] arrstr = new String[1];
			arrstr[0] =strcity ;
			// Every row matching city is removed, not only the one getSsWeather read.
			long delete = db.delete("SsweatherForcastResult", "city = ?", arrstr);
			if (delete==-1) {
				db.close();
			}else {
				db.close();
				ret = true;
			}
		}
		//返回
		return ret;
	}
	
	/**
	 * @function:根据城市名查询表AqiResult得到AqiInfo。
	 * 
	 * @param:strcity：String类型的城市；
	 * 		1,a:success return value b:fail return null.
	 */
	public static AqiInfo getAqi(String strcity,Context context){
		// Reads the first AqiResult row for the city into a new AqiInfo, or returns null for a
		// null city, an unopened database or no match. insertAqi, updateAqi and deleteAqi all
		// start with this lookup.
		AqiInfo info = null;

		if (strcity==null) {
			return info;
		}
		AqiInfo aqi  = new AqiInfo();
		//获取数据库的控制权
		SQLiteDatabase db = new WeatherDatabaseHelper(context, GlobalVar.forecastDbName,GlobalVar.forecastDbVersion).getReadableDatabase();
		 //判断打开成功
        if (db.isOpen()) {
        	//数据库查询，表名:AqiResult,参数:city=strcity
        	String[] str = new String[1];
        	str[0]= "city";
        	String[] arrstr = new String[1];
        	arrstr[0] =strcity;
        	Cursor query = db.query("AqiResult", null, "city = ?",arrstr, null, null, null);
        	//获取游标
        	boolean moveToFirst = query.moveToFirst();
        	if (!moveToFirst) {
        		query.close();
        		db.close();
			}else { //按字段将查询结果赋值到对象中返回
        		aqi.aqi = query.getString(query.getColumnIndexOrThrow("aqi"));
        		aqi.city = query.getString(query.getColumnIndexOrThrow("city"));
        		aqi.no2 = query.getString(query.getColumnIndexOrThrow("no2"));
        		aqi.pm10 = query.getString(query.getColumnIndexOrThrow("pm10"));
        		// The pm2_5 column maps back into pm25, and aqi_validtime into validTime, matching
        		// the names used by insertAqi and updateAqi.
        		aqi.pm25 = query.getString(query.getColumnIndexOrThrow("pm2_5"));
        		aqi.quality = query.getString(query.getColumnIndexOrThrow("quality"));
        		aqi.so2 = query.getString(query.getColumnIndexOrThrow("so2"));
        		aqi.timePoint = query.getString(query.getColumnIndexOrThrow("time_point"));
        		aqi.validTime = query.getString(query.getColumnIndexOrThrow("aqi_validtime"));
        		query.close();
        		db.close();
				info = aqi;
			}
			
		}
		//返回
		return info;
	}
	
	/**
	 * @function:删除表AqiResult中strcity下所有的存储数据。
	 * @param:strcity：String类型的城市。
	 * 
	 * @return:成功返回true，失败返回false。
	 */
	public static boolean deleteAqi(String strcity,Context context){
		// Removes the city's AqiResult rows after getAqi confirms that one exists. A null city or
		// no row returns false without opening a writable connection.
		boolean ret = false;
		//判断
		if (strcity==null) {
			return ret;
		}
		AqiInfo querystrcity = getAqi(strcity, context);
		if(querystrcity==null) {
			return ret;
		}
		//数据库操作
		SQLiteDatabase db = new WeatherDatabaseHelper(context,GlobalVar.forecastDbName, GlobalVar.forecastDbVersion).getWritableDatabase();
		if (db.isOpen()) {
			String[] arrstr = new String[1];
			arrstr[0] = strcity ;
			// delete removes all rows matching city and returns how many it removed.
			long delete = db.delete("AqiResult", "city = ?", arrstr);
			if (delete==-1) {
				db.close();
			}else {
				db.close();
				ret = true;
			}
		}
		
		//返回
		return ret;
	}
	
	
	/**
	 * @function:用实时天气中的温度信息更新预报天气中的温度信息数据。
	 * 
	 * @param:strcity：String类型的城市；context：上下文
	 * 
	 * @return:成功返回true，失败返回false
	 */
	public static boolean updateTempFromSsToWl(String strcity,Context context){
		// Copies the live temperature range into the forecast row. It needs both getSsWeather and
		// getWeather to find the city; if either returns null, including for a null strcity, it
		// only logs and returns false.
		boolean ret = false;
		WeatherInfo ssInfo = getSsWeather(strcity, context);
		CityWeather wlInfo = getWeather(strcity, context);
		if ((wlInfo==null)||(ssInfo==null)) {
			Log.d("UpdateTempFromSsToWl", "(WlWeatherTemp==null)||(SsWeatherTemp==null)");
		} else {
			SQLiteDatabase db = new WeatherDatabaseHelper(context,GlobalVar.forecastDbName, GlobalVar.forecastDbVersion).getWritableDatabase();
			// Only one column is written. If the live dtime equals the forecast's date_y,
			// "temp1~temp2" goes into temp1; otherwise it goes into temp2. For example, live temp1
			// "20" and temp2 "12" give "20~12". A null part is concatenated as the text "null".
			if (db.isOpen()) {
				//创建ContentValues
				ContentValues values = new ContentValues();
				//ssInfo.dtime与wlInfo.dateY比较日期；dtime可能未写入而为null
				if (ssInfo.dtime != null && ssInfo.dtime.equals(wlInfo.dateY)) {
					//当预报天气的date_y == 实时时间(日期)，
					values.put("temp1", ssInfo.temp1+"~"+ssInfo.temp2);
				}else {
					//当预报天气的date_y != 实时时间(日期)
					values.put("temp2", ssInfo.temp1+"~"+ssInfo.temp2);
				}
				//对数据库对象进行操作，更新。
				String[] arrstr = new String[1];
		    	// The update targets the forecast table by city, and every matching row receives
		    	// the new text.
		    	arrstr[0] =strcity;
		    	long updateret = db.update("weatherForcastResult", values, "city = ?",arrstr);
		    	//若更新失败，则关闭数据库，返回false
		    	if (updateret==-1) {
					db.close();
				} else {
					db.close();
					ret  = true;
				}
			}
		}
		//返回
		return ret;

	}
	
	/**
	 * @function:通过cityID获取其cityname
	 * 
	 * @param:cityID:String类型的城市ID
	 * 
	 * @return:成功，返回城市名，失败，返回null。
	 */
	public static String getCityByCityId(String cityID,Context context){
		// Returns the city name stored for cityID in cityPersonal. A null or empty ID, an unopened
		// database or no match returns null. When several rows share the ID, the first row's city
		// is returned.
		String ret = null;
		//判断输入参数是否为null或者空值
		if ((cityID==null)||(cityID.equals("")) ) {
			return ret;
		}
		
		//操作
		SQLiteDatabase db = new WeatherDatabaseHelper(context,
				GlobalVar.forecastDbName, GlobalVar.forecastDbVersion).getReadableDatabase();
		if (db.isOpen()) {
			//数据库查询，表名:cityPersonal,参数:cityid=cityID
			String[] arrayString = new String[1];
			arrayString[0] = cityID; 
			// Only the city column is projected, which is the one read below.
			Cursor query = db.query("cityPersonal", new String[]{"city"}, "cityid = ?", arrayString, null, null, null);
			//取值
			boolean moveToFirst = query.moveToFirst();
			if (!moveToFirst) {
				query.close();
				db.close();
			} else {
				ret = query.getString(query.getColumnIndexOrThrow("city"));
				query.close();
				db.close();
			}
		}

		return ret;
	}
	
	/**
	 * @function:通过cityID获取其TQTId
	 * 
	 * @param:cityID:String类型的城市ID
	 * 
	 * @return:成功，返回TQTId，失败，返回null。
	 */
	public static String getTqtIdByCityId(String cityID,Context context){
		// Same lookup as getCityByCityId but reads tqtid. The result can be null even when a row
		// exists, because insertCityPersonal stores tqtID without checking it.
		String ret = null;
		//判断输入参数是否为null或者空值
		if ((cityID==null)||(cityID.equals("")) ) {
			return ret;
		}
		
		//操作
		SQLiteDatabase db = new WeatherDatabaseHelper(context,
				GlobalVar.forecastDbName, GlobalVar.forecastDbVersion).getReadableDatabase();
		if (db.isOpen()) {
			//数据库查询，表名:cityPersonal,参数:cityid=cityID
			String[] arrayString = new String[1];
			arrayString[0] = cityID; 
			Cursor query = db.query("cityPersonal", new String[]{"tqtid"}, "cityid = ?", arrayString, null, null, null);
			//取值
			boolean moveToFirst = query.moveToFirst();
			if (!moveToFirst) {
				query.close();
				db.close();
			} else {
				ret = query.getString(query.getColumnIndexOrThrow("tqtid"));
				query.close();
				db.close();
			}
		}

		return ret;
	}
	
	/**
	 * @function:通过infoclass获取MarkCounter表中对应的积分类。
	 * 
	 * @param:infoclass:String类型的积分类别,context 上下文
	 * 
	 * @return:成功，返回对应的积分类，失败，返回null。
	 */
	public static WeatherCounter getMarkCounter(String infoclass,Context context){
		// Builds a WeatherCounter from the MarkCounter row whose InfoClass equals infoclass. It
		// returns null for a null argument, an unopened database, no matching row, or any
		// exception, which is caught and logged.
		WeatherCounter markCounter = null;
		if (infoclass == null) {
			return null;
		}
		
		try {
			markCounter = new WeatherCounter();
			//数据库操作
			SQLiteDatabase db = new WeatherDatabaseHelper(context,
					GlobalVar.forecastDbName, GlobalVar.forecastDbVersion).getReadableDatabase();
			if (!db.isOpen()) {
				markCounter = null;
			} else {
				//查询MarkCounter，参数InfoClass
				String[] str = new String[1];
	        	str[0]= "InfoClass";
	        	String[] arrstr = new String[1];
	        	arrstr[0] = infoclass;
	        	Cursor query = db.query("MarkCounter", null, "InfoClass = ?",arrstr, null, null, null);
	        	//获取游标
	        	boolean moveToFirst = query.moveToFirst();
	        	if (!moveToFirst) {
	        		query.close();
	        		db.close();
	        		markCounter = null;
				}else { //按字段将查询结果赋值到对象中返回
					// Mark and the three counters are read as int. DeseCounter feeds
					// setExtraCounter, the reverse of the pairing used in updateMarkCounter.
					markCounter.setName(query.getString(query.getColumnIndexOrThrow("InfoClass")));
					markCounter.setMark(query.getInt(query.getColumnIndexOrThrow("Mark")));
					markCounter.setChinaWeatherCounter(query.getInt(query.getColumnIndexOrThrow("ChinaWeatherCounter")));
					markCounter.setTqtCounter(query.getInt(query.getColumnIndexOrThrow("TQTCounter")));
					markCounter.setExtraCounter(query.getInt(query.getColumnIndexOrThrow("DeseCounter")));
					query.close();
					db.close();
				}
				
			
			}
		} catch (Exception e) {
			Log.i("getMarkCounterByInfoclass", "getMarkCounterByInfoclass查询函数异常");
			markCounter = null;
		}
		
		return markCounter;
	}
	
	/**
	 * @function:通过letter获取Setting表中对应的value
	 * 
	 * @param:letter:String类型的设置类别。
	 * 
	 * @return:成功，返回有效值，失败，返回2。
	 */
	public static int getWeatherSettingValue(String letter,Context context){
		// Reads SettingInfoValue for the given setting name. It starts from 2, the value the
		// updateSetting documentation gives for "needs to be set again". A missing row, an
		// unopened database and any exception all return 2.
		int ret = 2;
	
		try {
			//数据库操作
			SQLiteDatabase db = new WeatherDatabaseHelper(context,
					GlobalVar.forecastDbName, GlobalVar.forecastDbVersion).getReadableDatabase();
			if (!db.isOpen()) {
				ret = 2;
			} else {
				//查询Setting，参数SettingInfo
				String[] str = new String[1];
	        	str[0]= "SettingInfo";
	        	String[] arrstr = new String[1];
	        	arrstr[0] = letter;
	        	// letter is not checked for null before being bound; any exception that follows is
	        	// handled by the catch below and returns 2.
	        	Cursor query = db.query("Setting", null, "SettingInfo = ?",arrstr, null, null, null);
	        	//获取游标
	        	boolean moveToFirst = query.moveToFirst();
	        	if (!moveToFirst) {
	        		query.close();
	        		db.close();
				}else { //按字段将查询结果赋值返回
					ret = query.getInt(query.getColumnIndexOrThrow("SettingInfoValue"));
					query.close();
					db.close();
				}
				
			
			}
		} catch (Exception e) {
			Log.i("getValueByWeatherSetting", "getValueByWeatherSetting查询函数异常");
			ret = 2;
		}
		
		return ret;
	}
	
	/**
	 * @function:通过cityID获取cityPersonal表中的goid
	 * 
	 * @param:cityID:String类型的城市ID
	 * 
	 * @return:成功，返回goID，失败，返回null。
	 */
	public static String getGoIdByCityId(String cityID,Context context){
		// Same lookup as getTqtIdByCityId but reads goid. It returns null for a null or empty ID,
		// no match, or a stored null goid.
		String ret = null;
		//判断输入参数是否为null或者空值
		if ((cityID==null)||(cityID.equals("")) ) {
			return ret;
		}
		
		//操作
		SQLiteDatabase db = new WeatherDatabaseHelper(context,
				GlobalVar.forecastDbName, GlobalVar.forecastDbVersion).getReadableDatabase();
		if (db.isOpen()) {
			//数据库查询，表名:cityPersonal,参数:cityid=cityID
			String[] arrayString = new String[1];
			arrayString[0] = cityID; 
			// Only goid is projected. With several rows for one cityid, the first row's value is
			// returned.
			Cursor query = db.query("cityPersonal", new String[]{"goid"}, "cityid = ?", arrayString, null, null, null);
			//取值
			boolean moveToFirst = query.moveToFirst();
			if (!moveToFirst) {
				query.close();
				db.close();
			} else {
				ret = query.getString(query.getColumnIndexOrThrow("goid"));
				query.close();
				db.close();
			}
		}

		return ret;
	}
}
