package com.example.weather;

import android.content.Context;
import android.text.format.Time;
import android.util.Log;

import com.example.cache.WeatherDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气更新器, 提供指定城市天气信息的获取
 *
 */
public class WeatherUpdater {
	
	/* 城市空气质量缓存列表 */
	public static List pm25List = new ArrayList(100);

	
	
	/**
	 * 遍历选中城市实时天气信息,如果过期就更新
	 * 
	 * @param context
	 */
	public static void refreshAllWlWeather(Context context) {
		String[] cityids = WeatherDao.getAllCityIds(context);
		if (cityids != null) {
			int count = cityids.length;

			// 读取所有城市名
			String[] cityNames = WeatherDao.getAllCities(context);
			// Only the first name is checked. The loop uses the id count as its bound and reads
			// cityNames[i], so both arrays must be the same length and in the same order.
			if (cityNames[0]!=null) {
				//假如数据库中一个城市都没有，就不做操作直接跳出此函数
				for (int i = 0; i < count; i++) {
					//如果缓存里没有，就重新获取
					if (WeatherDao.getWeather(cityNames[i], context)==null) {
						fetchWlWeather(cityids[i], context);
					//如果缓存过期,就重新获取,否则直接使用
					}else if(needsWlUpdate(cityNames[i], context)){
						fetchWlWeather(cityids[i], context);
					}
				}
			}
		}
	}
	
	/**
	 * Returns true when there is no live record or no weekly record for the city. validTime must
	 * be a parseable millisecond string.
	 */
	public static boolean needsWlUpdate(String selectedCityname,Context context){   //是否需要更新
		boolean needsUpdate=true;
		CityWeather cityWeather = WeatherDao.getWeather(selectedCityname, context);
		WeatherInfo weatherInfo =WeatherDao.getSsWeather(selectedCityname, context);
		if (!(cityWeather==null)&&!(weatherInfo==null)) {
			//判断实时天气是否需要刷新
			long lastModifiedSys=Long.parseLong(cityWeather.validTime);			
			long timeMillis=System.currentTimeMillis();
			long diff=Math.abs(timeMillis-lastModifiedSys);
			String ssWeatherCity=weatherInfo.city;
			String wlWeatherCity=cityWeather.city;
			Time nowtime=new Time();
			nowtime.setToNow();
			String nowDay=Integer.toString(nowtime.monthDay);
			String recordDay=cityWeather.day;
			
			nowtime.setToNow();
			// Before 08:00 the cache counts as fresh for 10 hours (36,000,000 ms), measured in
			// either direction because diff is an absolute value.
			if (nowtime.hour<8) {//判断是否为凌晨0点到8点
				if (!(diff>10*60*60*1000)) {//如果凌晨0点到8点，此天气本地缓存时间是在10小时以内，就不更新
					needsUpdate=false;
				}
			}else {
				// From 08:00 on, the cache is kept only if its update time is not in the past, the
				// stored day matches today's day of month, and the weekly and live records name
				// the same city.
				if (!(timeMillis>lastModifiedSys)&&nowDay.equals(recordDay)&&ssWeatherCity.equals(wlWeatherCity)) {
					needsUpdate=false;//只需如果是日期变了就更新
				}
			}
		}
		return needsUpdate;
	}
	
	/**
	 * 遍历所有选中城市周天气信息,如果过期就更新
	 * 
	 * @param context
	 */
	public static void refreshAllSsWeather(Context context) {
		String[] cityids = WeatherDao.getAllCityIds(context);
		if (cityids != null) {
			int count = cityids.length;
			// 读取所有城市名
			String[] cityNames = WeatherDao.getAllCities(context);
			// The same first-name check and parallel-array rule apply as in refreshAllWlWeather.
			if (cityNames[0]!=null) {
			for (int i = 0; i < count; i++) {
				//如果缓存里没有，就重新获取
				if (WeatherDao.getSsWeather(cityNames[i], context)==null) {
					fetchSsWeather(cityids[i], context);
				//如果缓存过期,就重新获取,否则直接使用
				}else if(isSsWeatherExpired(cityNames[i], context)){
					fetchSsWeather(cityids[i], context);
				}
			}//for
		}//weatherNames[0]!=null
		}
	}
	
	/**
	 * Returns true when the city has no live record or when the current time is later than
	 * validTime, which must be a parseable millisecond string.
	 */
	public static boolean isSsWeatherExpired(String selectedCityname,Context context){   //是否需要更新
		boolean isExpired=true;
		WeatherInfo weatherInfo =WeatherDao.getSsWeather(selectedCityname, context);
		if (!(weatherInfo==null)) {
			//判断未来几天天气是否过期
			long lastModifiedSys=Long.parseLong(weatherInfo.validTime);			
			long timeMillis=System.currentTimeMillis();
			if (!(timeMillis>lastModifiedSys)) {
				isExpired=false;
			}
		}
		return isExpired;
	}
	
	
	/**
	 * 遍历所有选中城市空气质量信息,如果过期就更新
	 * 
	 * @param context
	 */
	public static void refreshAllAqi(Context context) {
		String[] cityids = WeatherDao.getAllCityIds(context);
		if (cityids != null) {
			int count = cityids.length;

			// 读取所有城市名
			String[] cityNames = WeatherDao.getAllCities(context);
			
			if (cityNames[0]!=null) {
				for (int j = 0; j < count; j++) {
				//如果缓存里没有，就重新获取
				if (WeatherDao.getAqi(cityNames[j], context)==null) {
					fetchAqi(cityids[j], context);
				//如果缓存过期,就重新获取,否则直接使用
				}else if(isAqiExpired(cityNames[j], context)){
					fetchAqi(cityids[j], context);
				}
					}// for 每个城市
				}
		} 
	}
	
	/**
	 * Same rule as isSsWeatherExpired, applied to the air-quality record's validTime.
	 */
	public static boolean isAqiExpired(String selectedCityname,Context context){   //是否需要更新
		boolean isExpired=true;
		// 检测返回的数据是否已过期
		AqiInfo airRecord = WeatherDao.getAqi(selectedCityname, context);
		if (!(airRecord==null)) {
			//判断空气质量数据是否过期
			long lastModifiedSys=Long.parseLong(airRecord.validTime);			
			long timeMillis=System.currentTimeMillis();
			if (!(timeMillis>lastModifiedSys)) {
				isExpired=false;
			}
		}
		return isExpired;
	}
	


	/**
	 * 获取城市空气质量列表并写入数据库
	 * 
	 * @param context
	 */
	public static void loadPm25List(Context context) {
		WeatherFetcher httpFetcher=new WeatherFetcher();
		pm25List=httpFetcher.queryPm25List();
		if (pm25List != null) {
			for (int i = 0; i < pm25List.size(); i++) {
				WeatherDao.updateAqi(
						(AqiInfo) pm25List.get(i),
						((AqiInfo) pm25List.get(i)).city, context);
			}
		}
	}

	/**
	 * 获取指定城市的实时天气信息
	 * 
	 * @param selectedCityId
	 * @param context
	 */
	public static void fetchWlWeather(String selectedCityId, Context context) {
		if (selectedCityId != null && !selectedCityId.equals("")) {
			String cityname = WeatherDao.getCityByCityId(selectedCityId,
					context);
			if (cityname != null && !cityname.equals("")) {
				WeatherFetcher httpFetcher=new WeatherFetcher();
				// Both the city id and the provider id looked up from it are passed; a null result
				// leaves the stored forecast unchanged.
				CityWeather cityWeather=httpFetcher.queryWeatherAll(selectedCityId, WeatherDao.getTqtIdByCityId(selectedCityId, context), cityname, context);
				if (cityWeather != null) {
					WeatherDao.updateWeather(cityWeather, cityname,
							context);
				}
			}
		}
	}
	
	
	/**
	 * 获取指定城市的周天气信息
	 * 
	 * @param selectedCityId
	 * @param context
	 */
	public static void fetchSsWeather(String selectedCityId, Context context) {
		if (selectedCityId != null && !selectedCityId.equals("")) {
			String cityname = WeatherDao.getCityByCityId(selectedCityId,
					context);
			if (cityname != null && !cityname.equals("")) {

				WeatherFetcher httpFetcher=new WeatherFetcher();
				WeatherInfo w=httpFetcher.querySsAll(selectedCityId, WeatherDao.getTqtIdByCityId(selectedCityId, context), cityname, context);
				if (w != null) {
					boolean flag = WeatherDao.updateSsWeather(w, cityname,context);
					if (!flag) {
						// Both an update that fails and a fetch that returns null add one to the
						// shared DownloadTask.failCount.
						SyreTix.DownloadTask.failCount++;
						Log.i("WriteCitySsWeatherToDbByCityname", "实时天气信息插入失败:"+ selectedCityId);
					} else {
						Log.i("WriteCitySsWeatherToDbByCityname", "实时天气信息插入成功:"+ selectedCityId);
						//周天气写入成功后，同步温度信息到实时天气
						WeatherDao.updateTempFromSsToWl(cityname, context);
					}
				} else {
					SyreTix.DownloadTask.failCount++;
					Log.i("WriteCitySsWeatherToDbByCityname", "实时天气更新失败，请检查网络:"+ selectedCityId);
				}
			}
		}
	}

	/**
	 * 获取指定城市的空气质量信息
	 * 
	 * @param selectedCityId
	 * @param context
	 */
	public static void fetchAqi(
			String selectedCityId, Context context) {
		if (selectedCityId != null && !selectedCityId.equals("")) {
			// 城市id转中文城市名
			String cityname = WeatherDao.getCityByCityId(selectedCityId,
					context);
			if (cityname != null && !cityname.equals("")) {

				WeatherFetcher httpFetcher=new WeatherFetcher();
				// The air-quality query takes three ids derived from the one city id; the result
				// is stored under the city name, not the id.
				AqiInfo airRecord=httpFetcher.queryAqiAll(selectedCityId, WeatherDao.getTqtIdByCityId(selectedCityId, context), WeatherDao.getGoIdByCityId(selectedCityId, context), context);
				if (airRecord != null) {
					WeatherDao.updateAqi(airRecord,
							cityname, context);
				}
			}// cityname!=""
		}// cityid!=""
	}

}
