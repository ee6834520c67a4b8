/*
 * Fetches city weather and air-quality data over HTTP from several interchangeable sources and
 * parses the JSON or XML bodies into CityWeather, WeatherInfo and AqiInfo objects. Every request
 * goes through httpGet, which also stores the response's Date header in the static httpDate;
 * isCacheFresh then compares that value with the device clock to judge whether the data just
 * fetched is recent. The queryWeatherAll, querySsAll and queryAqiAll methods read a persisted
 * WeatherCounter through WeatherDao and try the favoured source first. On a miss or stale data
 * they fall back to the other source and finally a third one, saving updated counters so the next
 * call starts with the source that has fewer recorded misses. The JSON paths write into reused
 * instance fields, while the XML paths build fresh objects. The static flags goAqiAvailable and
 * tqtAqiAvailable carry a "no data for this city" signal from a parser to queryAqiAll.
 */
package com.example.weather;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;

import com.example.cache.WeatherDao;
import com.example.util.DeseUrl;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Each instance reuses three result objects across calls, so an object returned by a JSON path is
 * overwritten by the next call of the same kind on that instance.
 */
public class WeatherFetcher {
	/**
	 * Written only when parseWeatherJson or combineSsWeather hits a JSON error, to show a fixed
	 * failure message.
	 */
	private TextView statusView;
	private String currentCity="";
	/**
	 * Shared list holding every AqiInfo from the last parseAqiList call. That method replaces the
	 * list with a new one before filling it, so code holding the old reference keeps the old
	 * entries.
	 */
	public static List aqiList=new ArrayList(100);
	public static boolean aqiAvailable = true;
	/**
	 * Cleared by queryAqiGo when the GO reply has an empty aqi. queryAqiAll reads this flag only
	 * when GO was the fallback source, and resets it to true after acting on it.
	 */
	public static boolean goAqiAvailable = true;
	/**
	 * Cleared by parseAqiXml when a TQT reply reports reason "no data". queryAqiAll reads it only
	 * when TQT was the fallback source (mark 0), and resets it after use.
	 */
	public static boolean tqtAqiAvailable = true;
	/**
	 * weatherData, ssData and aqiData are filled by parseWeatherJson, combineSsWeather and
	 * parseAqiJson respectively; each call overwrites fields and returns this same instance.
	 */
	private  CityWeather weatherData = new CityWeather();
	private  WeatherInfo ssData = new WeatherInfo();
	private  AqiInfo aqiData=new AqiInfo();
	/**
	 * Parses a JSON array of city AQI records into the static aqiList. Returns null for a null or
	 * empty body, an error body or any JSON failure.
	 */
	private List parseAqiList(String result) {
		
		if ((result != null)&&(!result.equals(""))) {
		     // Characters 2 to 6 are compared with "error", which matches a body beginning
		     // {"error". A body shorter than 7 characters is compared whole, so no substring
		     // exception is possible. Example: {"error":"x"} gives ss = error, and null is
		     // returned without parsing.
		     String ss=result.length()<7?result:result.substring(2, 7);
		     Log.i("截取字符串输出", ss);
			if (!ss.equals("error")) {
				try {					
					// aqiList is replaced before parsing begins. If a later element fails, the
					// static list keeps the entries already added while the method returns null.
					aqiList=new ArrayList(100);
					// Each element must carry all eight keys read below. getString throws for any
					// missing key, which ends the whole parse.
					JSONArray jsons = new JSONArray(result);	
					int len = jsons.length();
					for (int i = 0; i < len; i++) { // 遍历jsonArray
						AqiInfo aqiinfo = new AqiInfo();
						JSONObject job=jsons.getJSONObject(i);
						aqiinfo.aqi = job.getString("aqi");
						// The JSON key area feeds city, and pm2_5 feeds pm25.
						aqiinfo.city = job.getString("area");
						Log.i("AQI", aqiinfo.city);
						aqiinfo.no2 = job.getString("no2");
						aqiinfo.pm10 = job.getString("pm10");
						aqiinfo.pm25 = job.getString("pm2_5");
						aqiinfo.quality = job.getString("quality");
						aqiinfo.so2 = job.getString("so2");
						aqiinfo.timePoint = job.getString("time_point");
						aqiList.add(aqiinfo);
					}
				} catch (JSONException e) {
					System.out.println("Jsons parse error !");
					e.printStackTrace();
					return null;
				}
			return aqiList;
			}
			return null;
		}
		return null;
	}
	/**
	 * Merges a current-conditions body (result_sk) and a city-info body into ssData. Both must be
	 * non-empty and have "weather" at characters 2 to 8, as in a body beginning {"weatherinfo":.
	 * Any other prefix returns null.
	 */
	private WeatherInfo combineSsWeather(String result_sk, String result_cityinfo) {

		if ((result_sk != null)&&(!result_sk.equals(""))) {
			if ((result_cityinfo != null)&&(!result_cityinfo.equals(""))) {
				// These substrings are taken outside the try block, so a body shorter than 9
				// characters throws StringIndexOutOfBoundsException, which reaches the caller's
				// catch.
				String ss1=result_sk.substring(2, 9);
				String ss2=result_cityinfo.substring(2, 9);
				if((ss1.equals("weather"))&&(ss2.equals("weather"))){
					
        		try {
        			// Live readings come from the sk body, while temp1, temp2, weather, img1, img2
        			// and ptime come from the city-info body. A missing key in either body throws
        			// JSONException.
        			JSONObject jsons_sk = new JSONObject(result_sk);
        			JSONObject job_sk=jsons_sk.getJSONObject("weatherinfo");
        			JSONObject jsons_cityinfo = new JSONObject(result_cityinfo);
        			JSONObject job_cityinfo=jsons_cityinfo.getJSONObject("weatherinfo");
        			ssData.city=job_sk.getString("city");
        			ssData.cityId=job_sk.getString("cityid");
        			ssData.temperature=job_sk.getString("temp");
        			ssData.windDirection=job_sk.getString("WD");
        			ssData.windSpeed=job_sk.getString("WS");
        			ssData.humidity=job_sk.getString("SD");  
        			ssData.windStrength=job_sk.getString("WSE"); 
        			ssData.time=job_sk.getString("time");  
        			ssData.isRadar=job_sk.getString("isRadar");  
        			ssData.radar=job_sk.getString("Radar"); 
        			ssData.temp1=job_cityinfo.getString("temp1"); 
        			ssData.temp2=job_cityinfo.getString("temp2"); 
        			ssData.weather=job_cityinfo.getString("weather");
        			ssData.img1=job_cityinfo.getString("img1");
        			ssData.img2=job_cityinfo.getString("img2");
        			ssData.ptime=job_cityinfo.getString("ptime"); 
        		} catch (JSONException e) {
        			// ssData may already hold some fields from this failed attempt when null is
        			// returned.
        			statusView.setText("Json parse error");
        			e.printStackTrace();
        			return null;
        		}
        		return ssData;
        		}					
        }
			return null;
		}
		return null;
	}
	/**
	 * Builds a new WeatherInfo from parsed TQT XML. Any exception inside, including a bad weather
	 * code, makes it return null; null input also returns null.
	 */
	private WeatherInfo convertXmlSs(XmlWeatherData xmlData) {
		if (xmlData != null) {
			WeatherInfo w = new WeatherInfo();
			try {
				w.city = xmlData.location();
				Date date = new Date();					
				String dd = xmlData.pubDate();
				SimpleDateFormat match = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				try {
					// If pubDate does not match yyyy-MM-dd HH:mm, the failure is ignored and date
					// keeps the current time. In that case time shows the device clock.
					date = match.parse(dd);						
				} catch (Exception e) {						
				}        
				// Only hour and minute are kept, so a pubdate ending in 07:30 gives time "07:30".
				SimpleDateFormat format = new SimpleDateFormat("HH:mm");
				w.time = format.format(date);//最后取出发布时间
				w.cityId = xmlData.cityCode();
				w.temperature=xmlData.conditionTemp();
				w.windDirection=xmlData.conditionWind();
				// The XML has no wind-speed value, so it is left blank.
				w.windSpeed="";
				// A humidity of 65 becomes "65%".
				w.humidity=xmlData.conditionHumidity()+"%";
				// When the night element gave no low, the first forecast day's low and high are
				// used instead. Both values get a ℃ suffix.
				if (xmlData.nightLow().equals("")) {
					w.temp1 = xmlData.forecast1Low() + "℃";	
					w.temp2 = xmlData.forecast1High() + "℃";
				}
				else {
					w.temp1 = xmlData.nightLow() + "℃";	
					w.temp2 = xmlData.nightHigh() + "℃";
				}				
				String ss=null;
				// An empty or absent current condition code falls back to the first forecast day's
				// code.
				if ((xmlData.conditionCode() == null) || (xmlData.conditionCode().equals(""))) {
					ss = xmlData.forecast1Code();// 当前无天气#则从24小时预报
				} else ss = xmlData.conditionCode();
				// The table has 33 descriptions indexed by numeric weather code, covering codes 0
				// to 32. A code outside that range, or one that is not numeric, throws, and the
				// method returns null.
				String[] weather_desc = {"晴","多云","阴","阵雨","雷阵雨","雷阵雨伴有冰雹",
				"雨加雪","小雨","中雨","大雨","暴雨","大暴雨","特大暴雨","阵雪","小雪",
				"中雪","大雪","暴雪","雾","冻雨","沙尘暴","小到中雨","中到大雨","大到暴雨",
				"暴到大暴雨","大暴雨到特大暴雨","小到中雪","中到大雪","大到暴雪","浮尘",
				"扬沙","强沙尘暴","霾"};					
				if((ss!=null)&&(!ss.equals("")))
				w.weather = weather_desc[Integer.parseInt(ss)];
				// Image names put d or n before the code, so code 1 gives d1.gif and n1.gif.
				w.img1="d"+ss+".gif";
				w.img2="n"+ss+".gif"; 				
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}			
			return w;
		}
		return null;
	}
	/**
	 * Converts the six forecast days of parsed TQT XML into a new CityWeather. One bad code or any
	 * other exception discards the whole result and returns null.
	 */
	private CityWeather convertXmlWl(XmlWeatherData xmlData) {
		if (xmlData == null)
			return null;

		CityWeather w = new CityWeather();
		try {
			w.city = xmlData.location();				
			Date date = new Date();					
			// dateY and week are derived from the first forecast day's date. If that date fails to
			// parse, the stack trace is printed and the current date is used.
			String dd = xmlData.forecast1Date();
			SimpleDateFormat match = new SimpleDateFormat("yyyy-MM-dd");
			try {
				date = match.parse(dd);
			} catch (Exception e) {
				e.printStackTrace();
			}        
			// Single-letter M and d give no zero padding, so month 3 day 5 prints as 3月5日.
			SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日");
			w.dateY =format.format(date);
			// getDay returns 0 for Sunday through 6 for Saturday, which matches the order of
			// weekdes.
			int i=date.getDay();
			String[] weekdes = {"星期天", "星期一", "星期二", "星期三","星期四", "星期五","星期六"};
			w.week=weekdes[i];					
			w.cityId = xmlData.cityCode();
			// Life-index strings are copied from the XML as received.
			w.indexCy=xmlData.lifeCloth();  
			w.indexAg=xmlData.lifeCold();
			w.indexCo=xmlData.lifeComfort();
			w.indexUv=xmlData.lifeUv();
			w.indexXc=xmlData.lifeCwash();
			w.indexCl=xmlData.lifeSport();
			w.indexLs=xmlData.lifeInsolate();
			w.indexTr=xmlData.lifeSport();
			String[] weather_desc = {"晴","多云","阴","阵雨","雷阵雨","雷阵雨伴有冰雹",
			"雨加雪","小雨","中雨","大雨","暴雨","大暴雨","特大暴雨","阵雪","小雪",
			"中雪","大雪","暴雪","雾","冻雨","沙尘暴","小到中雨","中到大雨","大到暴雨",
			"暴到大暴雨","大暴雨到特大暴雨","小到中雪","中到大雪","大到暴雪","浮尘",
			"扬沙","强沙尘暴","霾"};
			
			// Day and night codes are stored raw as image keys. The imgTitle fields look each code
			// up in weather_desc only when that code is non-empty.
			w.img1=xmlData.forecast1Code();		
			w.img2=xmlData.forecast1Code2();	
			w.weather1=xmlData.forecast1Text();
			// Low and high are joined as a range, so low 3 and high 10 give 3℃~10℃.
			w.temp1 = xmlData.forecast1Low()+"℃~"+xmlData.forecast1High()+"℃";		
			w.wind1=xmlData.forecast1Wind();
			if((xmlData.forecast1Code()!=null)&&(!xmlData.forecast1Code().equals("")))
			w.imgTitle1 = weather_desc[Integer.parseInt(xmlData.forecast1Code())];
			if((xmlData.forecast1Code2()!=null)&&(!xmlData.forecast1Code2().equals("")))
			w.imgTitle2 = weather_desc[Integer.parseInt(xmlData.forecast1Code2())];
			
			w.img3=xmlData.forecast2Code();		
			w.img4=xmlData.forecast2Code2();	
			w.weather2=xmlData.forecast2Text();
			w.temp2 = xmlData.forecast2Low()+"℃~"+xmlData.forecast2High()+"℃";		
			w.wind2=xmlData.forecast2Wind();	
			if((xmlData.forecast2Code()!=null)&&(!xmlData.forecast2Code().equals("")))
			w.imgTitle3 = weather_desc[Integer.parseInt(xmlData.forecast2Code())];
			if((xmlData.forecast2Code2()!=null)&&(!xmlData.forecast2Code2().equals("")))
			w.imgTitle4 = weather_desc[Integer.parseInt(xmlData.forecast2Code2())];
			
			w.img5=xmlData.forecast3Code();		
			w.img6=xmlData.forecast3Code2();	
			w.weather3=xmlData.forecast3Text();
			w.temp3 = xmlData.forecast3Low()+"℃~"+xmlData.forecast3High()+"℃";		
			w.wind3=xmlData.forecast3Wind();		
			if((xmlData.forecast3Code()!=null)&&(!xmlData.forecast3Code().equals("")))
			w.imgTitle5 = weather_desc[Integer.parseInt(xmlData.forecast3Code())];
			if((xmlData.forecast3Code2()!=null)&&(!xmlData.forecast3Code2().equals("")))
			w.imgTitle6 = weather_desc[Integer.parseInt(xmlData.forecast3Code2())];

			w.img7=xmlData.forecast4Code();		
			w.img8=xmlData.forecast4Code2();	
			w.weather4=xmlData.forecast4Text();
			w.temp4 = xmlData.forecast4Low()+"℃~"+xmlData.forecast4High()+"℃";		
			w.wind4=xmlData.forecast4Wind();		
			if((xmlData.forecast1Code()!=null)&&(!xmlData.forecast4Code().equals("")))
			w.imgTitle7 = weather_desc[Integer.parseInt(xmlData.forecast4Code())];
			if((xmlData.forecast4Code2()!=null)&&(!xmlData.forecast4Code2().equals("")))
			w.imgTitle8 = weather_desc[Integer.parseInt(xmlData.forecast4Code2())];
			
			w.img9=xmlData.forecast5Code();		
			w.img10=xmlData.forecast5Code2();	
			w.weather5=xmlData.forecast5Text();
			w.temp5 = xmlData.forecast5Low()+"℃~"+xmlData.forecast5High()+"℃";		
			w.wind5=xmlData.forecast5Wind();		
			if((xmlData.forecast5Code()!=null)&&(!xmlData.forecast5Code().equals("")))
			w.imgTitle9 = weather_desc[Integer.parseInt(xmlData.forecast5Code())];
			if((xmlData.forecast5Code2()!=null)&&(!xmlData.forecast5Code2().equals("")))
			w.imgTitle10 = weather_desc[Integer.parseInt(xmlData.forecast5Code2())];			
			
			w.img11=xmlData.forecast6Code();		
			w.img12=xmlData.forecast6Code2();	
			w.weather6=xmlData.forecast6Text();
			
			// For the sixth day, an empty low or high leaves temp6 empty instead of producing a
			// partial range such as ℃~10℃.
			if(xmlData.forecast6Low().equals("")||xmlData.forecast6High().equals(""))		
			w.temp6 = "";
			else
			w.temp6 = xmlData.forecast6Low()+"℃~"+xmlData.forecast6High()+"℃";	
			w.wind6=xmlData.forecast6Wind();	
			if((xmlData.forecast6Code()!=null)&&(!xmlData.forecast6Code().equals("")))
			w.imgTitle11 = weather_desc[Integer.parseInt(xmlData.forecast6Code())];
			if((xmlData.forecast6Code2()!=null)&&(!xmlData.forecast6Code2().equals("")))
			w.imgTitle12 = weather_desc[Integer.parseInt(xmlData.forecast6Code2())];											
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}			
		return w;	
	}
	/**
	 * Fills the shared weatherData from a forecast body whose characters 2 to 8 read "weather".
	 * Every key read below must be present, because getString throws for a missing one and the
	 * whole parse then returns null.
	 */
	private  CityWeather parseWeatherJson(String result)
	{
		if ((result != null)&&(!result.equals(""))) {
			// This runs outside the try, so a body shorter than 9 characters throws to the caller
			// instead of returning null.
			String ss=result.substring(2, 9);
			Log.i("截取字符串输出", ss);
			if (ss.equals("weather")) {               
        		try {
        			Log.i("json", " befor");
        			JSONObject jsons = new JSONObject(result);
        			JSONObject job=jsons.getJSONObject("weatherinfo");
        			weatherData.city=job.getString("city");
        			weatherData.cityEn=job.getString("city_en");
        			weatherData.dateY=job.getString("date_y");
        			weatherData.date=job.getString("date"); 
        			weatherData.week=job.getString("week"); 
        			weatherData.fchh=job.getString("fchh"); 
        			weatherData.cityId=job.getString("cityid");
        			weatherData.temp1=job.getString("temp1"); 
        			weatherData.temp2=job.getString("temp2"); 
        			weatherData.temp3=job.getString("temp3");
        			weatherData.temp4=job.getString("temp4");
        			weatherData.temp5=job.getString("temp5");
        			weatherData.temp6=job.getString("temp6");  
        			weatherData.tempF1=job.getString("tempF1");
        			weatherData.tempF2=job.getString("tempF2");
        			weatherData.tempF3=job.getString("tempF3");
        			weatherData.tempF4=job.getString("tempF4");
        			weatherData.tempF5=job.getString("tempF5");
        			weatherData.tempF6=job.getString("tempF6");        			
        			weatherData.weather1=job.getString("weather1");  
        			weatherData.weather2=job.getString("weather2");  
        			weatherData.weather3=job.getString("weather3");  
        			weatherData.weather4=job.getString("weather4");  
        			weatherData.weather5=job.getString("weather5");  
        			weatherData.weather6=job.getString("weather6"); 
        			
        			weatherData.img1=job.getString("img1");
        			weatherData.img2=job.getString("img2");
        			weatherData.img3=job.getString("img3");
        			weatherData.img4=job.getString("img4");
        			weatherData.img5=job.getString("img5");
        			weatherData.img6=job.getString("img6");
        			weatherData.img7=job.getString("img7");
        			weatherData.img8=job.getString("img8");
        			weatherData.img9=job.getString("img9");
        			weatherData.img10=job.getString("img10");
        			weatherData.img11=job.getString("img11");
        			weatherData.img12=job.getString("img12");
        			weatherData.imgSingle=job.getString("img_single");
        			weatherData.imgTitle1=job.getString("img_title1");
        			weatherData.imgTitle2=job.getString("img_title2");	
        			weatherData.imgTitle3=job.getString("img_title3");
        			weatherData.imgTitle4=job.getString("img_title4");	
        			weatherData.imgTitle5=job.getString("img_title5");
        			weatherData.imgTitle6=job.getString("img_title6");
        			weatherData.imgTitle7=job.getString("img_title7");
        			weatherData.imgTitle8=job.getString("img_title8");	
        			weatherData.imgTitle9=job.getString("img_title9");
        			weatherData.imgTitle10=job.getString("img_title10");
        			weatherData.imgTitle11=job.getString("img_title11");
        			weatherData.imgTitle12=job.getString("img_title12");
        			weatherData.imgTitleSingle=job.getString("img_title_single");
        			weatherData.wind1=job.getString("wind1");
        			weatherData.wind2=job.getString("wind2");
        			weatherData.wind3=job.getString("wind3");
        			weatherData.wind4=job.getString("wind4");
        			weatherData.wind5=job.getString("wind5");
        			weatherData.wind6=job.getString("wind6");
        			weatherData.fx1=job.getString("fx1");
        			weatherData.fx2=job.getString("fx2");
        			weatherData.fl1=job.getString("fl1");
        			weatherData.fl2=job.getString("fl2");
        			weatherData.fl3=job.getString("fl3");
        			weatherData.fl4=job.getString("fl4");
        			weatherData.fl5=job.getString("fl5");
        			weatherData.fl6=job.getString("fl6");
        			// The JSON key index feeds indexCy and index_d feeds indexCyD. The other index
        			// fields follow their key suffixes, such as index_uv feeding indexUv.
        			weatherData.indexCy=job.getString("index");
        			weatherData.indexCyD=job.getString("index_d");	
        			weatherData.index48=job.getString("index48");
        			weatherData.index48D=job.getString("index48_d");	
        			weatherData.indexUv=job.getString("index_uv");
        			weatherData.index48Uv=job.getString("index48_uv");	
        			weatherData.indexXc=job.getString("index_xc");
        			weatherData.indexTr=job.getString("index_tr");
        			weatherData.indexCo=job.getString("index_co");
        			weatherData.st1=job.getString("st1");
        			weatherData.st2=job.getString("st2");
        			weatherData.st3=job.getString("st3");
        			weatherData.st4=job.getString("st4");
        			weatherData.st5=job.getString("st5");
        			weatherData.st6=job.getString("st6");
        			weatherData.indexCl=job.getString("index_cl");
        			weatherData.indexLs=job.getString("index_ls");
        			weatherData.indexAg=job.getString("index_ag");
        		} catch (JSONException e) {
        			// fields already copied before the failing key stay in weatherData.
        			statusView.setText("Json parse error");
        			e.printStackTrace();
        			return null;
        		}
        		return weatherData;
        		}
        }
		// Reached for a null or empty body, or when the prefix is not "weather".
		return null;	
	}
	/**
	 * Holds the Date header of the most recent response that had one. httpGet writes it and
	 * isCacheFresh reads it. A response without the header, or a request with no response at all,
	 * leaves the previous value in place.
	 */
	public static String httpDate = "";
   /**
    * Sends one GET with a fresh client and returns the body as a string. Returns null on a non-200
    * status, a timeout or any other exception. The connection manager is shut down in finally, so
    * no connection is reused between calls.
    */
   static String httpGet(String url) {
		HttpGet httpRequest = new HttpGet(url);
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		try {
			// 设置连接超时和 Socket 超时
			int timeoutConnection = 8*1000;
			// Timeouts go on the same params object the client was built with: 8 × 1000 = 8000 ms
			// to open the connection and 10 × 1000 = 10000 ms waiting for data.
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 10*1000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			Log.i("internet", " 设置连接超时或响应超时");
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// The Date header is recorded before the status check, so a non-200 response still
			// updates httpDate.
			if(httpResponse.containsHeader("Date")){
					httpDate="";
					Header header = httpResponse.getFirstHeader("Date");
					httpDate = header.getValue();
					Log.i("connServerForResult", httpDate);
				}
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// UTF-8 is the fallback charset, used only when the response declares none.
				String content = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
				Log.i("internet", " 返回content");
				Log.i("print", content);
				return content;
			} else {
				Log.i("internet", " 连接响应结果!=SC_OK,打印。");
				return null;
			}
		} catch (Exception e) {
			Log.i("internet", " 网络超时，返回NULL");
			e.printStackTrace();			
			return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
			Log.i("internet", " 释放网络连接资源!");
		}
	
 }
 /**
  * Fetches the forecast JSON for cityId from the chinaweatherWL1 address. Only if that request
  * returns null does it try chinaweatherWL2. A body that arrives but fails to parse does not
  * trigger the second address, so null can mean either a network or a parse failure.
  */
 public  CityWeather queryWeatherWL(String cityId, Context context)  {
		String chinaURL1 = null;
		String chinaURL2 = null;
		CityWeather weatherWL=null;
		try {		
			currentCity=cityId;
			String changUrl_0;		
			DeseUrl urlcls = new DeseUrl();
			changUrl_0 = urlcls.getUrl("chinaweatherWL1");
			// Each address is a DeseUrl base looked up by key, followed by cityId and .html.
			chinaURL1 = changUrl_0 + cityId + ".html";// 取得城市后再组织url
			changUrl_0 = urlcls.getUrl("chinaweatherWL2");
			chinaURL2 = changUrl_0 + cityId;// 取得城市后再组织url
			chinaURL2=chinaURL2+ ".html";
			String result = httpGet(chinaURL1);
			Log.i("chinaWeatherWL","111111111111111111111111111111111111111111" );
			if(result==null)
			{
				Log.i("chinaWeatherWL", "中国天气网第一个固定IP未来天气网址连接失败，尝试第二个域名网址");
				result = httpGet(chinaURL2);// 连接url获取数据
				if (null!=result) {				
				weatherWL = parseWeatherJson(result);	
				return weatherWL;
				}				
			return null;
			}else{	
				weatherWL = parseWeatherJson(result);			
				return weatherWL;		
			}				
		} catch (Exception e) {
			Log.i("chinaWeatherWL", "中国天气网WL查询函数异常");
		}
		return weatherWL;
		}
 /**
  * Fetches the TQT XML for tqt_cityId, which carries both forecast and current conditions. It
  * returns the forecast and also stores the current conditions for cityName through
  * WeatherDao.updateSsWeather. Returns null for an empty id, a failed request or XML that
  * parseWeatherXml rejects.
  */
 public  CityWeather queryWeatherTqt(String tqt_cityId,String cityName,
	Context context) {	
	CityWeather weatherWL=null;
	WeatherInfo ssWeather=null;
	try {
		// An empty or null TQT id skips the request and returns null, which queryWeatherAll counts
		// as a TQT miss.
		if((tqt_cityId!=null)&&(!tqt_cityId.equals(""))){
			DeseUrl urlcls2 = new DeseUrl();
			String tqtURL = urlcls2.getUrl("tqtWL");
			tqtURL = tqtURL + tqt_cityId;// 取得城市后再组织url
			String result = httpGet(tqtURL);
			Log.i("tqtWeatherWL", "22222222222222222222222222222222222");
			if(result==null){
				Log.i("tqtWeather", "TQT网址连接失败");
				return null;
			}
			else{					
				// parseWeatherXml returns null for a root valid of "no" or for malformed XML.
				XmlWeatherData xmlData = parseWeatherXml(result);							
				if (xmlData != null) {
					weatherWL = convertXmlWl(xmlData);
					// Both conversions run on the same parsed data. The current-conditions result
					// is passed to WeatherDao even when it is null.
					ssWeather = convertXmlSs(xmlData);
					WeatherDao.updateSsWeather(ssWeather, cityName, context);	
					
					return weatherWL;
			}		
			else				
				return null;
			}		
		}
	return null;
	}catch (Exception e) {
		Log.i("tqtWeatherWL", "TQTWL查询函数异常");
		return null;
	}
	}
 
 /**
  * Picks the chinaweather JSON source or the TQT XML source using the persisted WL counter, then
  * falls back to the other, and finally to the Dese source. Mark 0 means chinaweather goes first;
  * any other mark means TQT goes first. After each miss, that source's counter grows by one. Mark
  * becomes 1 when the chinaweather counter exceeds the TQT counter and 0 otherwise, and the record
  * is saved before the next request.
  */
 public  CityWeather queryWeatherAll(String cityId, String  tqt_cityId,String cityName,
			Context context){	
	try{
		 // The WL key selects the forecast counter record; the SS and AQI paths use their own
		 // records through the same accessors.
		 WeatherCounter markcounter = WeatherDao.getMarkCounter("WL",context);
		 if(markcounter.getMark()==0){
			 CityWeather weatherWL=queryWeatherWL(cityId,context);				
				// This must run after the query, so that httpDate reflects the response just
				// received.
				boolean timecompare=isCacheFresh();					
				// This condition is equivalent to weatherWL == null || !timecompare. A result also
				// counts as a miss when the latest server Date is more than 12 hours from the
				// device clock, and the stale result is then replaced by whatever the fallback
				// returns.
				if((weatherWL==null)||(weatherWL!=null)&&(timecompare==false))
				{	
					markcounter.setChinaWeatherCounter(markcounter.getChinaWeatherCounter()+1);
					// Example: chinaweather counter 2, TQT counter 2, mark 0. A chinaweather miss
					// makes it 3, and 3 > 2 sets mark 1, so the next call starts with TQT.
					if(markcounter.getChinaWeatherCounter()>markcounter.getTqtCounter())
						markcounter.setMark(1);
					else markcounter.setMark(0);							
					WeatherDao.updateMarkCounter(markcounter,context);
					//如果失败，去查TQT地址
					weatherWL=queryWeatherTqt( tqt_cityId,cityName,context);
			
					if(weatherWL==null)
					{
						markcounter.setTqtCounter(markcounter.getTqtCounter()+1);
						if(markcounter.getChinaWeatherCounter()>markcounter.getTqtCounter())
							markcounter.setMark(1);
						else markcounter.setMark(0);							
						// Both main sources have missed, so Dese is the last attempt. Its result
						// is returned whether or not it is null, and its freshness is not checked.
						WeatherDao.updateMarkCounter(markcounter,context);
						weatherWL=queryDeseWeatherWL(cityId,context);
						//如果失败，去查DESE地址
						if(weatherWL!=null)
						return weatherWL;
						else return null;
					}
					else return weatherWL;					
				}else {					
					return weatherWL;
					}								
			}else{		
				// Mirrors the branch above with TQT first and chinaweather as the fallback; the
				// same comparison decides the saved mark.
				CityWeather	weatherWL=queryWeatherTqt( tqt_cityId,cityName,context);	
				boolean timecompare=isCacheFresh();					
				if((weatherWL==null)||(weatherWL!=null)&&(timecompare==false))
				{	
					markcounter.setTqtCounter(markcounter.getTqtCounter()+1);
					// Example: chinaweather counter 4, TQT counter 3, mark 1. A TQT miss makes TQT
					// 4, and 4 > 4 is false, so mark becomes 0 and chinaweather goes first next
					// time.
					if(markcounter.getChinaWeatherCounter()>markcounter.getTqtCounter())
						markcounter.setMark(1);
					else markcounter.setMark(0);							
					WeatherDao.updateMarkCounter(markcounter,context);
					weatherWL=queryWeatherWL(cityId,context);
			
					if(weatherWL==null)
					{
						markcounter.setChinaWeatherCounter(markcounter.getChinaWeatherCounter()+1);
						if(markcounter.getChinaWeatherCounter()>markcounter.getTqtCounter())
							markcounter.setMark(1);
						else markcounter.setMark(0);							
						WeatherDao.updateMarkCounter(markcounter,context);
						weatherWL=queryDeseWeatherWL(cityId,context);
						//如果失败，去查DESE地址
						if(weatherWL!=null)
						return weatherWL;
						else return null;
					}
					else return weatherWL;					
				}else {					
					return weatherWL;
					}								
			}	
	}catch (Exception e) {
		// Counter updates saved before the exception stay saved.
		Log.i("chinaWeatherWL", "中国天气网WL查询函数异常");
		return null;
	}
	}
 /**
  * Returns true when the device clock and httpDate are at most 12 hours apart in either direction.
  * An httpDate that Date.parse cannot read throws, is caught, and yields false. Because httpDate
  * comes from the latest response with a Date header, a request that got no response is judged by
  * an earlier response's date.
  */
 boolean isCacheFresh() {		
		Date curr_time = new Date();
		boolean timecompare=false;
		try {
			Log.d("compareDate", ("testday=" + curr_time.getDate() + "testhour=" + curr_time.getHours()));

			Log.d("compareDate", ("httptime=" +httpDate));			
			// The limit is 12 × 3600 × 1000 = 43,200,000 ms. A 10-hour gap (36,000,000 ms) gives
			// true, while a 13-hour gap (46,800,000 ms) gives false.
			long timediff=Math.abs(curr_time.getTime()-Date.parse(httpDate));	
			if(timediff>12*3600*1000) {
				Log.i("------------------", "false");
			}
			else {
				Log.i("------------------", "true");
				timecompare = true;
			}
		} catch (Exception e) {
			Log.i("compareDate erro!!", "compareDate erro!!");
		}	
		return timecompare;
	}
 
 /**
  * Counterpart of queryWeatherTqt for current conditions. It fetches the tqtSS address, returns
  * the converted WeatherInfo, and saves the forecast part for cityName through
  * WeatherDao.updateWeather.
  */
 public  WeatherInfo querySsTqt(String tqt_cityId,String cityName,
	Context context){
	CityWeather weatherWL=null;
	WeatherInfo ssWeather=null;
	try{
		if((tqt_cityId!=null)&&(!tqt_cityId.equals("")))
		{
			DeseUrl urlcls2 = new DeseUrl();
			String tqtURL = urlcls2.getUrl("tqtSS");
			tqtURL = tqtURL + tqt_cityId;// 取得城市后再组织url
			String result = httpGet(tqtURL);
			// A failed request returns null here. querySsAll then counts it as a TQT miss.
			if(result==null)
				return null;
			else{					
				XmlWeatherData xmlData = parseWeatherXml(result);							
				if (xmlData != null) {
					weatherWL = convertXmlWl(xmlData);
					ssWeather = convertXmlSs(xmlData);
					// The forecast is passed to WeatherDao even when convertXmlWl returned null.
					WeatherDao.updateWeather(weatherWL, cityName, context);
		
					return ssWeather;
			}		
			else				
				return null;
			}		
		}
	return null;
	}catch (Exception e) {
		Log.i("tqtWeatherSS", "TQTSS查询函数异常");
		return null;
	}
	}
	 /**
	  * Applies the same source-ordering scheme as queryWeatherAll to current conditions, using the
	  * SS counter record. chinaweather is queried through querySsChina and TQT through querySsTqt,
	  * with querySsDese as the last resort.
	  */
	 public  WeatherInfo querySsAll(String cityId, String  tqt_cityId,String cityName,
			Context context) {	
		try{
			Log.i("queryssweather", "begin!! citycode=,tqtid=,cityname=,"+cityId+tqt_cityId+cityName);
			 WeatherCounter markcounter = WeatherDao.getMarkCounter("SS",context);
			 if(markcounter.getMark()==0){
					WeatherInfo ssWeather=querySsChina(cityId,context);				
					boolean timecompare=isCacheFresh();					
					// A result whose latest server Date is more than 12 hours off counts as a
					// miss, just like null.
					if((ssWeather==null)||(ssWeather!=null)&&(timecompare==false))
					{	
						markcounter.setChinaWeatherCounter(markcounter.getChinaWeatherCounter()+1);
						if(markcounter.getChinaWeatherCounter()>markcounter.getTqtCounter())
							markcounter.setMark(1);
						else markcounter.setMark(0);							
						// The saved mark decides which of chinaweather and TQT the next querySsAll
						// tries first.
						WeatherDao.updateMarkCounter(markcounter,context);
						//如果失败，去查TQT地址
						ssWeather=querySsTqt( tqt_cityId,cityName,context);
				
						if(ssWeather==null)
						{
							markcounter.setTqtCounter(markcounter.getTqtCounter()+1);
							if(markcounter.getChinaWeatherCounter()>markcounter.getTqtCounter())
								markcounter.setMark(1);
							else markcounter.setMark(0);							
							WeatherDao.updateMarkCounter(markcounter,context);
							// querySsDese needs both of its requests to succeed, and its result is
							// not checked for freshness.
							ssWeather=querySsDese(cityId,context);
							//如果失败，去查DESE地址
							if(ssWeather!=null)
							return ssWeather;
							else return null;
						}
						else return ssWeather;					
					}else {					
						return ssWeather;
						}								
				}else{		
					// Mirrors the branch above with TQT first and chinaweather as the fallback.
					WeatherInfo	ssWeather=querySsTqt( tqt_cityId,cityName,context);	
					boolean timecompare=isCacheFresh();					
					if((ssWeather==null)||(ssWeather!=null)&&(timecompare==false))
					{	
						markcounter.setTqtCounter(markcounter.getTqtCounter()+1);
						// Example: chinaweather misses 2, TQT misses 3. A TQT miss makes 4, and 2
						// > 4 is false, so mark is 0 and chinaweather goes first next call.
						if(markcounter.getChinaWeatherCounter()>markcounter.getTqtCounter())
							markcounter.setMark(1);
						else markcounter.setMark(0);							
						WeatherDao.updateMarkCounter(markcounter,context);
						ssWeather=querySsChina(cityId,context);
				
						if(ssWeather==null)
						{
							markcounter.setChinaWeatherCounter(markcounter.getChinaWeatherCounter()+1);
							if(markcounter.getChinaWeatherCounter()>markcounter.getTqtCounter())
								markcounter.setMark(1);
							else markcounter.setMark(0);							
							WeatherDao.updateMarkCounter(markcounter,context);
							ssWeather=querySsDese(cityId,context);
							//如果失败，去查DESE地址
							if(ssWeather!=null)
							return ssWeather;
							else return null;
						}
						else return ssWeather;					
					}else {					
						return ssWeather;
						}								
				}	
		}catch (Exception e) {
			// Any exception from the chain ends the call with null.
			Log.i("chinaWeatherWL", "中国天气网WL查询函数异常");
			return null;
		}
		}
 /**
  * Last-resort forecast source: one GET to the deseWL address plus cityId and .html, parsed by
  * parseWeatherJson into the shared weatherData. Returns null on a network failure, a body that
  * does not start as a weather object, a short body or a parse error.
  */
 public  CityWeather queryDeseWeatherWL(String cityId, Context context) {	
	 
	 CityWeather weatherWL=null;
		try {
			currentCity=cityId;
			String desechangUrl;		
			DeseUrl urlcls2 = new DeseUrl();
			desechangUrl = urlcls2.getUrl("deseWL");
			String deseURL = desechangUrl + cityId + ".html";// 取得城市后再组织url
			String result = httpGet(deseURL);// 连接url获取数据		
			if (result==null) {
				Log.i("deseWeatherWL", "deseweatherWL连接失败，返回空");
				return null;
			}			
			else{	
				weatherWL = parseWeatherJson(result);											
				return weatherWL;	
			}					
		} catch (Exception e) {
			Log.i("deseWeatherWL", "DESEWL查询函数异常");
			return null;
		}
	}
 /**
  * Downloads the whole AQI list from the pm25in address and parses it into the static aqiList.
  * Returns null on a failed request or on a body that parseAqiList rejects.
  */
 @SuppressWarnings("unchecked")
public  List queryPm25List() {	
		String pm25Url;		
		DeseUrl urlcls2 = new DeseUrl();
		pm25Url = urlcls2.getUrl("pm25in");	
		String result =httpGet(pm25Url);		
				
		if (result==null)
			return null;
		else {
			return parseAqiList(result);		
		}		
	}
 /**
  * Picks the GO or TQT AQI source using the AQI counter record, where the chinaWeatherCounter
  * field counts GO misses. Mark 0 tries GO first; any other mark tries TQT first. A null or stale
  * first result bumps that source's counter, recomputes and saves the mark, and switches to the
  * other source. If that also yields null, its no-data flag decides between returning null at once
  * and trying Dese and then refreshAqi.
  */
 public AqiInfo queryAqiAll(String cityId, String tqt_cityId, String goCityId,
			Context context) {
	try{
		 WeatherCounter markcounter = WeatherDao.getMarkCounter("AQI",context);
		 if(markcounter.getMark()==0){
			AqiInfo aqi=queryAqiGo(goCityId,context);
			boolean timecompare=isCacheFresh();
			// In this method only the first source's miss is counted per call; a null from the
			// fallback does not change any counter.
			if((aqi==null)||(timecompare==false))
			{
				markcounter.setChinaWeatherCounter(markcounter.getChinaWeatherCounter()+1);
				if(markcounter.getChinaWeatherCounter()>markcounter.getTqtCounter())
					markcounter.setMark(1);
				else markcounter.setMark(0);
				WeatherDao.updateMarkCounter(markcounter,context);
				// A TQT reply reporting no data clears tqtAqiAvailable while returning null here.
				aqi=queryAqiTqt(tqt_cityId,context);
				if(aqi==null)
				{
					// TQT已确认该城市没有AQI数据时不再尝试其它来源
					if(!tqtAqiAvailable){
						// The flag is reset before returning, so the next call tries every source
						// again.
						tqtAqiAvailable=true;
						Log.i("tqtaqiInd", "tqtaqiInd=false,TQT连接返回 no data，说明该城市实际部没有AQI检测数据，直接返回，不用再尝试其它链接");
						aqi=null;
					}else{
						// refreshAqi always returns null, so reaching it means this call returns
						// null after asking WeatherUpdater to reload the list.
						aqi=queryAqiDese(cityId,context);
						if(aqi==null)
							aqi=refreshAqi(context);
					}
				}
			}
			return aqi;
		 }else{
			// Mirrors the branch above with TQT first and GO as the fallback; here the GO flag,
			// not the TQT flag, decides whether to stop.
			AqiInfo aqi=queryAqiTqt(tqt_cityId,context);
			boolean timecompare=isCacheFresh();
			if((aqi==null)||(timecompare==false))
			{
				markcounter.setTqtCounter(markcounter.getTqtCounter()+1);
				// Example: GO misses 1, TQT misses 1, mark 1. A TQT miss makes it 2, and 1 > 2 is
				// false, so mark becomes 0 and GO goes first next call.
				if(markcounter.getChinaWeatherCounter()>markcounter.getTqtCounter()){
					Log.i("AQImarkcounter.setChinaWeatherCounter(1);","1");
					markcounter.setMark(1);
				}
				else{
					Log.i("AQImarkcounter.setChinaWeatherCounter(1);","2");
					markcounter.setMark(0);
				}
				WeatherDao.updateMarkCounter(markcounter,context);
				aqi=queryAqiGo(goCityId,context);
				if(aqi==null)
				{
					// GO已确认该城市没有AQI数据时不再尝试其它来源
					if(!goAqiAvailable){
						// This is reset just like the TQT flag, so each no-data signal stops only
						// one call.
						goAqiAvailable=true;
						Log.i("GoaqiInd", "GoaqiInd=false,GO连接下载返回为空格，说明该城市实际部没有AQI检测数据，直接返回，不用再尝试其它链接");
						aqi=null;
					}else{
						aqi=queryAqiDese(cityId,context);
						if(aqi==null)
							aqi=refreshAqi(context);
					}
				}
			}
			return aqi;
		 }
	}catch (Exception e) {
		Log.i("AQI", "aqi询函数异常");
		return null;
	}
	}
 /**
  * Queries the TQT AQI XML for tqt_cityId, passing the device id, model and OS release in the
  * query string. Each of these has spaces replaced by '+', and unkown is used when the value is
  * empty. Returns null for an empty id, a failed request, an error reply or any exception.
  */
 public AqiInfo queryAqiTqt(String tqt_cityId,Context context) {
	 AqiInfo tqtAqi = null;
		try {
			if ((tqt_cityId != null) && (!tqt_cityId.equals(""))) {
				String imei = "";
				// If reading the device id through TelephonyManager throws, the outer catch
				// returns null and no request is sent.
				imei=((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				if((imei==null)||(imei.equals("")))
				imei="unkown";
				 else imei=imei.replaceAll(" ","+");
				Log.i("IMEI",imei);
				String model="";
				model=Build.MODEL;
				if((model==null)||(model.equals("")))
				model="unkown";
				// A model containing spaces, such as "ABC 12", becomes "ABC+12", so the value
				// stays one query token.
				model=model.replaceAll(" ","+");
				Log.i("model",model);
				String release="";
				release=Build.VERSION.RELEASE;
				if((release==null)||(release.equals("")))
				release="unkown";
				release=release.replaceAll(" ","+");
				Log.i("release",release);
				String tqtAqiUrl;		
				DeseUrl urlcls2 = new DeseUrl();
				tqtAqiUrl = urlcls2.getUrl("tqtAqi");
				// imei is appended straight after the base address, so the base from getUrl must
				// end where the device id value begins. The other parameters follow with &.
				tqtAqiUrl+=imei+"&pd=0&citycode="+tqt_cityId+"&os="+release+"&device="+model+"&pver=3.009&pt=1&pid=P400";
				String result = httpGet(tqtAqiUrl);		
				if (result==null)
				return null;
				else {
					// parseAqiXml returns null for error replies, and convertXmlAqi turns a null
					// record into null.
					AirRecord aqiTQT=parseAqiXml(result);			
					tqtAqi = convertXmlAqi(aqiTQT);						
					if (tqtAqi != null) {
						return tqtAqi;						
					}															
				}					
				return null;
			}
			return null;
		} catch (Exception e) {
			Log.i("aqiTQT", "中国天气网SS查询函数异常");
			return null;
		}
	}
 /**
  * Fetches the deseAqi address with cityId appended and parses it with parseAqiJson into the
  * shared aqiData. A null or empty body returns null.
  */
 public AqiInfo queryAqiDese(String cityId, Context context) {
		AqiInfo deseAqi=null;
		try {
			currentCity=cityId;
			AqiInfo aqi = new AqiInfo();
			String deseAQIUrl;		
			DeseUrl urlcls2 = new DeseUrl();
			deseAQIUrl = urlcls2.getUrl("deseAqi");
			deseAQIUrl += cityId;// 取得城市后再组织url
			String result = httpGet(deseAQIUrl);		
			if (result==null)
			return null;
			else if(result.equals("")) {
				return null;
			}
			else {
				// A non-null result here is the shared aqiData instance, not a new object.
				aqi = parseAqiJson(result);
				if (aqi != null) {
					deseAqi=aqi;
					return deseAqi;						
				}
				return null;	
			}					
		} catch (Exception e) {
			Log.i("aqiDESE", "aqiDESE查询函数异常");
			return null;
		}		
	}
 /**
  * Current conditions from the Dese source need two bodies for the same cityId, from deseSS_sk and
  * deseSS_cityinfo, requested one after the other. If either request fails, the result is null.
  * combineSsWeather merges the two into the shared ssData.
  */
 public  WeatherInfo querySsDese(String cityId, Context context) {	
	 WeatherInfo deseSS=null;
		try {
			String desechangUrl_sk;	
			String desechangUrl_cityinfo;	
			DeseUrl urlcls2 = new DeseUrl();
			desechangUrl_sk = urlcls2.getUrl("deseSS_sk");
			desechangUrl_cityinfo = urlcls2.getUrl("deseSS_cityinfo");
			String deseURL_sk = desechangUrl_sk + cityId + ".html";// 取得城市后再组织url
			String deseURL_cityinfo = desechangUrl_cityinfo + cityId + ".html";// 取得城市后再组织url
			String result_sk = httpGet(deseURL_sk);// 连接url获取数据
			// Both requests run even when the first one failed, and each can update httpDate.
			String result_cityinfo = httpGet(deseURL_cityinfo);// 连接url获取数据	
			if ((result_sk==null)||(result_cityinfo==null))
				return null;
			else {
				deseSS = combineSsWeather(result_sk,result_cityinfo);							
					return deseSS;		
			}					
		} catch (Exception e) {
			Log.i("deseWeatherSS", "deseSS查询函数异常");
			return null;
		}
	}
 /**
  * Reads the city name from city.city_weather.city and the readings from city.DOC.data into the
  * shared aqiData. Any missing key ends the parse with null. Key names differ from the field
  * names: api feeds aqi, pm feeds pm25 and description feeds quality.
  */
 private AqiInfo parseAqiJson(String result) {
		if ((result != null)&&(!result.equals(""))) {
        		try {
        			JSONObject jsons = new JSONObject(result);
        			JSONObject job=jsons.getJSONObject("city");
        			JSONObject city=job.getJSONObject("city_weather");
        			aqiData.city =city.getString("city");
        			Log.i("aqibk_city", aqiData.city);
        			JSONObject job2 =job.getJSONObject("DOC");
        			JSONObject data=job2.getJSONObject("data");
        			aqiData.aqi=data.getString("api");
        			// ":00" is appended to the date string, so a value ending in hour 14 becomes
        			// one ending in 14:00.
        			aqiData.timePoint=data.getString("date")+":00";
        			Log.i("aqibk.time_point",aqiData.timePoint);
        			aqiData.so2=data.getString("so2");
        			aqiData.no2=data.getString("no2");
        			aqiData.pm10=data.getString("pm10");
        			aqiData.pm25=data.getString("pm");
        			aqiData.quality=data.getString("description");        			 		
        			return aqiData; 
        		} catch (JSONException e) {
        			System.out.println("Jsons parse error !");		
        			e.printStackTrace();
        			return null;
        		}
        	}
		return null;		
	}
 //GO 要city id
 public AqiInfo queryAqiGo(String goCityId, Context context)
	{
	// goAqi stays null unless the GO reply parses, has head result 1 and a non-empty aqi.
	// Exceptions are logged and also leave it null.
	AqiInfo goAqi = null;
	try
	{
	 if ((goCityId != null) && (!goCityId.equals(""))) {
		String goAqiUrl="";
		// This address is fixed in code rather than looked up through DeseUrl; only goCityId
		// varies.
		goAqiUrl="http://goweatherex.3g.cn/goweatherex/weather/getWeather?lang=zh_CN&sys=4.1.2&ps=4.21.1&w="+goCityId+"&h=24&timestamp=0";
		Log.i("Goaqi", goAqiUrl);
		String goAqiJson = httpGet(goAqiUrl);
		if (goAqiJson != null&&(!goAqiJson.equals(""))) {
			GoAqiData goResult = parseGoWeatherJson(goAqiJson);
			if (goResult != null) {
				// parseGoWeatherJson stores an empty aqi when the reply's aqi entry reads as the
				// string null. goAqiAvailable is cleared so that queryAqiAll can stop without
				// trying further sources.
				if(goResult.aqi.equals("")){
					goAqiAvailable=false;
					return null;
				}
				AqiInfo aqitemp = convertGoAqi(goResult);
				if (aqitemp != null)
					goAqi = aqitemp;	
			}	 		
		}
	 }
	}catch(Exception e){
		Log.i("Goaqi", "Goaqi查询异常");
	}
	return goAqi; 			
	}
/**
 * Builds a new GoAqiData from the GO JSON; head.result must be "1", otherwise null is returned.
 * The weather object must hold city, currentWeather and a forecasts array of at least six entries.
 * getJSONObject(0) to (5) throw for absent items, and the whole parse then returns null.
 */
public GoAqiData parseGoWeatherJson(String result) {
		GoAqiData goData = null;
			if ((result != null)&&(!result.equals(""))) {
        		try {
        			goData=new GoAqiData();
        			JSONObject jsons = new JSONObject(result);
        			JSONObject head=jsons.getJSONObject("head");
        			goData.costTime=head.getString("costTime");
        			Log.i("goweather.costTime",goData.costTime);
        			goData.msg=head.getString("msg");
        			Log.i("goweather.msg", goData.msg);
        			goData.result=head.getString("result");
        			Log.i("goweather.result",goData.result);
        			// Any other head result returns null without reading the weather object.
        			if(goData.result.equals("1")){
        			goData.timestamp=jsons.getString("timestamp");
        			Log.i("goweather.timestamp", goData.timestamp);
        			goData.updateTime=jsons.getString("updateTime");
        			Log.i("goweather.updateTime", goData.updateTime);
        			goData.updateTimeLong=jsons.getString("updateTimeLong");
        			Log.i("goweather.updateTimeLong", goData.updateTimeLong);
        			JSONObject w=jsons.getJSONObject("weather");
        			
        			// An aqi entry reading as the string null blanks all six AQI fields instead of
        			// reading the aqi object, and the rest of the reply is still parsed.
        			if(w.getString("aqi").equals("null")){
        				 goData.aqi="";
        				 goData.no2="";
        				 goData.pm10="";
        				 goData.pm25="";
        				 goData.qualityType="";
        				 goData.so2="";
        				 Log.i("goweather.aqi", "null");
        			}else
        			{
        			JSONObject job_aqi=w.getJSONObject("aqi");		
        			goData.aqi=job_aqi.getString("aqi");
        			Log.i("goweather.aqi", goData.aqi);
        			goData.no2=job_aqi.getString("no2");
        			Log.i("goweather.no2", goData.no2);
        			goData.pm10=job_aqi.getString("pm10");
        			Log.i("goweather.pm10", goData.pm10);
        			goData.pm25=job_aqi.getString("pm25");
        			Log.i("goweather.pm25", goData.pm25);
        			goData.qualityType=job_aqi.getString("qualityType");
        			Log.i("goweather.qualityType", goData.qualityType);
        			goData.so2=job_aqi.getString("so2");
        			Log.i("goweather.so2", goData.so2);
        			}
        			
        			JSONObject job_city=w.getJSONObject("city");
        			goData.city=job_city.getString("city");
        			Log.i("goweather.city", goData.city);
        			goData.cityId=job_city.getString("cityId");	
        			Log.i("goweather.cityId", goData.cityId);
        			goData.country=job_city.getString("country");
        			Log.i("goweather.country", goData.country);
        			goData.latlng=job_city.getString("latlng");
        			Log.i("goweather.latlng", goData.latlng);
        			goData.state=job_city.getString("state");
        			Log.i("goweather.state", goData.state);
        			
        			// Every currentWeather key below must be present, because getString throws for
        			// a missing one.
        			JSONObject job_cw=w.getJSONObject("currentWeather");
        			goData.barometer=job_cw.getString("barometer");
        			Log.i("goweather.barometer", goData.barometer);
        			goData.dewpoint=job_cw.getString("dewpoint");
        			Log.i("goweather.dewpoint", goData.dewpoint);
        			goData.feelLike=job_cw.getString("feelLike");
        			Log.i("goweather.feelLike", goData.feelLike);
        			goData.high=job_cw.getString("high");
        			Log.i("goweather.high", goData.high);
        			goData.humidity=job_cw.getString("humidity");
        			Log.i("goweather.humidity", goData.humidity);
        			goData.low=job_cw.getString("low");
        			Log.i("goweather.low", goData.low);
        			goData.pop=job_cw.getString("pop");
        			Log.i("goweather.pop", goData.pop);
        			goData.rainfall=job_cw.getString("rainfall");
        			Log.i("goweather.rainfall", goData.rainfall);
        			goData.realTemp=job_cw.getString("realTemp");
        			Log.i("goweather.realTemp", goData.realTemp);
        			goData.status=job_cw.getString("status");
        			Log.i("goweather.status", goData.status);
        			goData.statusType=job_cw.getString("statusType");
        			Log.i("goweather.statusType", goData.statusType);
        			goData.sunrise=job_cw.getString("sunrise");
        			Log.i("goweather.sunrise", goData.sunrise);
        			goData.sunset=job_cw.getString("sunset");
        			Log.i("goweather.sunset", goData.sunset);
        			goData.uvIndex=job_cw.getString("uvIndex");
        			Log.i("goweather.uvIndex", goData.uvIndex);
        			goData.visibility=job_cw.getString("visibility");
        			Log.i("goweather.visibility", goData.visibility);
        			goData.windDir=job_cw.getString("windDir");
        			Log.i("goweather.windDir", goData.windDir);
        			goData.windDirType=job_cw.getString("windDirType");
        			Log.i("goweather.windDirType", goData.windDirType);
        			goData.windStrengthInt=job_cw.getString("windStrengthInt");
        			Log.i("goweather.windStrengthInt", goData.windStrengthInt);
        			
        			// Only the first six forecast entries are read, into wl1 through wl6; any
        			// further entries are ignored.
        			JSONArray forecasts_WL=w.getJSONArray("forecasts");
        			JSONObject obj = forecasts_WL.getJSONObject(0);
        			
        			goData.wl1Date =obj.getString("date");
        			Log.i("goweather.WL1_date", goData.wl1Date);
        			goData.wl1High =obj.getString("high");
        			Log.i("goweather.WL1_high", goData.wl1High);
        			goData.wl1Low =obj.getString("low");
        			Log.i("goweather.WL1_low", goData.wl1Low);
        			goData.wl1Pop =obj.getString("pop");
        			Log.i("goweather.WL1_pop", goData.wl1Pop);
        			goData.wl1Status =obj.getString("status");
        			Log.i("goweather.WL1_status", goData.wl1Status);
        			goData.wl1StatusType =obj.getString("statusType");
        			Log.i("goweather.WL1_statusType", goData.wl1StatusType);
        			goData.wl1WeekDate =obj.getString("weekDate");
        			Log.i("goweather.WL1_weekDate", goData.wl1WeekDate);
        			goData.wl1WindDir =obj.getString("windDir");
        			Log.i("goweather.WL1_windDir", goData.wl1WindDir);
        			goData.wl1WindDirType =obj.getString("windDirType");
        			Log.i("goweather.WL1_windDirType", goData.wl1WindDirType);
        			goData.wl1WindForceInt =obj.getString("windForceInt");
        			Log.i("goweather.WL1_windForceInt", goData.wl1WindForceInt);
        			
        			obj = forecasts_WL.getJSONObject(1);
        			goData.wl2Date =obj.getString("date");
        			Log.i("goweather.WL2_date", goData.wl2Date);
        			goData.wl2High =obj.getString("high");
        			Log.i("goweather.WL2_high", goData.wl2High);
        			goData.wl2Low =obj.getString("low");
        			Log.i("goweather.WL2_low", goData.wl2Low);
        			goData.wl2Pop =obj.getString("pop");
        			Log.i("goweather.WL2_pop", goData.wl2Pop);
        			goData.wl2Status =obj.getString("status");
        			Log.i("goweather.WL2_status", goData.wl2Status);
        			goData.wl2StatusType =obj.getString("statusType");
        			Log.i("goweather.WL2_statusType", goData.wl2StatusType);
        			goData.wl2WeekDate =obj.getString("weekDate");
        			Log.i("goweather.WL2_weekDate", goData.wl2WeekDate);
        			goData.wl2WindDir =obj.getString("windDir");
        			Log.i("goweather.WL2_windDir", goData.wl2WindDir);
        			goData.wl2WindDirType =obj.getString("windDirType");
        			Log.i("goweather.WL2_windDirType", goData.wl2WindDirType);
        			goData.wl2WindForceInt =obj.getString("windForceInt");
        			Log.i("goweather.WL2_windForceInt", goData.wl2WindForceInt);
        			
        			obj = forecasts_WL.getJSONObject(2);
        			goData.wl3Date =obj.getString("date");
        			Log.i("goweather.WL3_date", goData.wl3Date);
        			goData.wl3High =obj.getString("high");
        			Log.i("goweather.WL3_high", goData.wl3High);
        			goData.wl3Low =obj.getString("low");
        			Log.i("goweather.WL3_low", goData.wl3Low);
        			goData.wl3Pop =obj.getString("pop");
        			Log.i("goweather.WL3_pop", goData.wl3Pop);
        			goData.wl3Status =obj.getString("status");
        			Log.i("goweather.WL3_status", goData.wl3Status);
        			goData.wl3StatusType =obj.getString("statusType");
        			Log.i("goweather.WL3_statusType", goData.wl3StatusType);
        			goData.wl3WeekDate =obj.getString("weekDate");
        			Log.i("goweather.WL3_weekDate", goData.wl3WeekDate);
        			goData.wl3WindDir =obj.getString("windDir");
        			Log.i("goweather.WL3_windDir", goData.wl3WindDir);
        			goData.wl3WindDirType =obj.getString("windDirType");
        			Log.i("goweather.WL3_windDirType", goData.wl3WindDirType);
        			goData.wl3WindForceInt =obj.getString("windForceInt");
        			Log.i("goweather.WL3_windForceInt", goData.wl3WindForceInt);
        			
        			obj = forecasts_WL.getJSONObject(3);
        			goData.wl4Date =obj.getString("date");
        			Log.i("goweather.WL4_date", goData.wl4Date);
        			goData.wl4High =obj.getString("high");
        			Log.i("goweather.WL4_high", goData.wl4High);
        			goData.wl4Low =obj.getString("low");
        			Log.i("goweather.WL4_low", goData.wl4Low);
        			goData.wl4Pop =obj.getString("pop");
        			Log.i("goweather.WL4_pop", goData.wl4Pop);
        			goData.wl4Status =obj.getString("status");
        			Log.i("goweather.WL4_status", goData.wl4Status);
        			goData.wl4StatusType =obj.getString("statusType");
        			Log.i("goweather.WL4_statusType", goData.wl4StatusType);
        			goData.wl4WeekDate =obj.getString("weekDate");
        			Log.i("goweather.WL4_weekDate", goData.wl4WeekDate);
        			goData.wl4WindDir =obj.getString("windDir");
        			Log.i("goweather.WL4_windDir", goData.wl4WindDir);
        			goData.wl4WindDirType =obj.getString("windDirType");
        			Log.i("goweather.WL4_windDirType", goData.wl4WindDirType);
        			goData.wl4WindForceInt =obj.getString("windForceInt");
        			Log.i("goweather.WL4_windForceInt", goData.wl4WindForceInt);
        			
        			obj = forecasts_WL.getJSONObject(4);
        			goData.wl5Date =obj.getString("date");
        			Log.i("goweather.WL5_date", goData.wl5Date);
        			goData.wl5High =obj.getString("high");
        			Log.i("goweather.WL5_high", goData.wl5High);
        			goData.wl5Low =obj.getString("low");
        			Log.i("goweather.WL5_low", goData.wl5Low);
        			goData.wl5Pop =obj.getString("pop");
        			Log.i("goweather.WL5_pop", goData.wl5Pop);
        			goData.wl5Status =obj.getString("status");
        			Log.i("goweather.WL5_status", goData.wl5Status);
        			goData.wl5StatusType =obj.getString("statusType");
        			Log.i("goweather.WL5_statusType", goData.wl5StatusType);
        			goData.wl5WeekDate =obj.getString("weekDate");
        			Log.i("goweather.WL5_weekDate", goData.wl5WeekDate);
        			goData.wl5WindDir =obj.getString("windDir");
        			Log.i("goweather.WL5_windDir", goData.wl5WindDir);
        			goData.wl5WindDirType =obj.getString("windDirType");
        			Log.i("goweather.WL5_windDirType", goData.wl5WindDirType);
        			goData.wl5WindForceInt =obj.getString("windForceInt");
        			Log.i("goweather.WL5_windForceInt", goData.wl5WindForceInt);
        			
        			obj = forecasts_WL.getJSONObject(5);
        			goData.wl6Date =obj.getString("date");
        			Log.i("goweather.WL6_date", goData.wl6Date);
        			goData.wl6High =obj.getString("high");
        			Log.i("goweather.WL6_high", goData.wl6High);
        			goData.wl6Low =obj.getString("low");
        			Log.i("goweather.WL6_low", goData.wl6Low);
        			goData.wl6Pop =obj.getString("pop");
        			Log.i("goweather.WL6_pop", goData.wl6Pop);
        			goData.wl6Status =obj.getString("status");
        			Log.i("goweather.WL6_status", goData.wl6Status);
        			goData.wl6StatusType =obj.getString("statusType");
        			Log.i("goweather.WL6_statusType", goData.wl6StatusType);
        			goData.wl6WeekDate =obj.getString("weekDate");
        			Log.i("goweather.WL6_weekDate", goData.wl6WeekDate);
        			goData.wl6WindDir =obj.getString("windDir");
        			Log.i("goweather.WL6_windDir", goData.wl6WindDir);
        			goData.wl6WindDirType =obj.getString("windDirType");
        			Log.i("goweather.WL6_windDirType", goData.wl6WindDirType);
        			goData.wl6WindForceInt =obj.getString("windForceInt");
        			Log.i("goweather.WL6_windForceInt", goData.wl6WindForceInt);
        			
        			
        			System.out.println("**********************************");
        			} else return null;
		}catch (JSONException e) {
        			System.out.println("Jsons parse  goweather error !");			
        			e.printStackTrace();
        			return null;
        }
        		return goData;
			}
        		else{
        			return null;
			}
       }

/**
 * Copies an AirRecord into a new AqiInfo: aqi, quality and timePoint come from the api element,
 * and the pollutant readings from the apc element. A null record gives null.
 */
private AqiInfo convertXmlAqi(AirRecord xmlData) {
		if (xmlData == null)
			return null;
		AqiInfo w = new AqiInfo();
		try {
			w.aqi = xmlData.apiValue();			
			w.no2 =xmlData.apcNo2();			
			w.pm25 = xmlData.apcPm25();
			w.pm10 = xmlData.apcPm10();
			w.so2 =xmlData.apcSo2();
			w.timePoint =xmlData.apiTime();
			
			w.quality =xmlData.apiDescription();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return w;
	}

 /**
  * Converts GoAqiData into a new AqiInfo. Returns null when aqi is empty, or when updateTimeLong
  * or qualityType fails to parse or index.
  */
 private AqiInfo convertGoAqi(GoAqiData goData) {
		if (goData == null)
			return null;

		AqiInfo w = new AqiInfo();
		try {
			if(!goData.aqi.equals("")){
			w.aqi = goData.aqi;			

			w.no2 =goData.no2;			
			w.pm25 =goData.pm25;
			w.pm10 =goData.pm10;
			w.so2 =goData.so2;
			
			// updateTimeLong is read as milliseconds since the epoch and formatted in the device's
			// default time zone, including the spaces before the time.
			long time = Long.parseLong(goData.updateTimeLong);			
			String date = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss")
					.format(new Date(time));
			Log.i("实时时间",date);
			w.timePoint = date;			
			// There are eight labels, for qualityType 0 to 7. qualityType 3 picks s[3], while a
			// value outside 0 to 7 throws and makes the method return null.
			String s[]={"不可思议的好","优  利于健康","良  适宜活动","中  减少活动","中  诱发过敏","差  有害身体",
					"糟  极度毒害","非常糟  寂静岭模式开始"};
			int qlint = Integer.parseInt(goData.qualityType);			
			w.quality= s[qlint];
			}
			else return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return w;
	}
	
	 /**
	  * Current conditions from the chinaweather source: the sk and cityinfo addresses are fetched
	  * for the same cityId and merged by combineSsWeather into the shared ssData. Null if either
	  * request fails or the bodies do not start as expected.
	  */
	 public  WeatherInfo querySsChina(String cityId, Context context) {
		WeatherInfo ssWeather = null;
		try {
			String chinaURL_sk = null;
			String chinaURL_cityinfo = null;
			String changUrl_0;
			String changUrl_cityinfo;
			DeseUrl urlcls = new DeseUrl();
			changUrl_0 = urlcls.getUrl("chinaweatherSS_sk");
			changUrl_cityinfo = urlcls.getUrl("chinaweatherSS_cityinfo");
			chinaURL_sk = changUrl_0 + cityId + ".html";// 取得城市后再组织url

			chinaURL_cityinfo = changUrl_cityinfo + cityId + ".html";// 取得城市后再组织url
			String result_sk = httpGet(chinaURL_sk);
			// This second request runs even if the first one failed.
			String result_cityinfo = httpGet(chinaURL_cityinfo);
			
			if ((result_sk == null)|| (result_cityinfo == null))
				return null;
			else {
				ssWeather = combineSsWeather(result_sk,result_cityinfo);
				return ssWeather;
			}
		} catch (Exception e) {
			Log.i("chinaWeatherSS", "中国天气网SS查询函数异常");
			return null;
		}
	}
	
	/**
	 * Parses a TQT AQI XML reply into a new AirRecord. A root result of error returns null, and
	 * when its reason is "no data" it also clears tqtAqiAvailable. Otherwise the first tmppm25,
	 * api and apc elements are copied attribute by attribute, and any absent element is skipped.
	 */
	@SuppressWarnings("unchecked")
	
   public static AirRecord parseAqiXml(String result) {
		if ((result != null)&&(!result.equals(""))) {
			AirRecord xmlData = new AirRecord();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				DocumentBuilder builder = factory.newDocumentBuilder();	
				InputSource is = new InputSource();
				// The string reaches the parser as characters, so the XML encoding declaration
				// does not affect decoding.
				is.setCharacterStream(new StringReader(result));
				// 拿到Document对象
				Document document = builder.parse(is);
				// 取得根节点
				Element rootElement = document.getDocumentElement();
				// The root result attribute is checked before any child element is read.
				String valid=rootElement.getAttribute("result");
				Log.i("xml.parse.valid",valid);
				if(valid.equals("error")){
					xmlData.result(rootElement.getAttribute("result"));
					Log.i("xml", xmlData.result());
					xmlData.reason(rootElement.getAttribute("reason"));
					Log.i("xml", xmlData.reason());
					// Only this reason marks the city as having no AQI; other error reasons return
					// null and leave the flag unchanged.
					if(rootElement.getAttribute("reason").equals("no data")){
						tqtAqiAvailable=false;
						return null;
					}
					return null;
				}else{
					xmlData.result(rootElement.getAttribute("result"));
					Log.i("xml", xmlData.result());
				}
				Element tmppm25 = (Element) rootElement
						.getElementsByTagName("tmppm25").item(0);
				if(tmppm25!=null){
					xmlData.tmpPm25V(tmppm25.getAttribute("v"));
					Log.i("xml.tmppm25_v",xmlData.tmpPm25V());
					xmlData.tmpPm25H(tmppm25.getAttribute("h"));
					Log.i("xml.tmppm25_h",xmlData.tmpPm25H());
					xmlData.tmpPm25M(tmppm25.getAttribute("m"));
					Log.i("xml.tmppm25_m",xmlData.tmpPm25M());
					xmlData.tmpPm25Lv(tmppm25.getAttribute("lv"));
					Log.i("xml.tmppm25_lv",xmlData.tmpPm25Lv());
				}
				Element api = (Element) rootElement
						.getElementsByTagName("api").item(0);
				if(api!=null){
					// getAttribute returns an empty string for an absent attribute, so missing
					// values arrive as empty strings rather than null.
					xmlData.apiValue(api.getAttribute("value"));
					Log.i("xml.api_value",xmlData.apiValue());
					xmlData.apiCriticalPollutants(api.getAttribute("critical_pollutants"));
					Log.i("xml.api_critical_pollutants",xmlData.apiCriticalPollutants());
					xmlData.apiLevel(api.getAttribute("level"));
					Log.i("xml.api_level",xmlData.apiLevel());
					xmlData.apiDescription(api.getAttribute("description"));
					Log.i("xml.api_description",xmlData.apiDescription());
					xmlData.apiBrief(api.getAttribute("brief"));
					Log.i("xml.api_brief",xmlData.apiBrief());
					xmlData.apiDetail(api.getAttribute("detail"));
					Log.i("xml.api_detail",xmlData.apiDetail());
					xmlData.apiSource(api.getAttribute("source"));
					Log.i("xml.api_source",xmlData.apiSource());
					xmlData.apiTime(api.getAttribute("time"));
					Log.i("xml.api_time",xmlData.apiTime());
				}
				Element apc = (Element) rootElement
						.getElementsByTagName("apc").item(0);
				if(apc!=null){
					xmlData.apcPm25(apc.getAttribute("pm25"));
					xmlData.apcPm10(apc.getAttribute("pm10"));
					xmlData.apcSo2(apc.getAttribute("so2"));
					xmlData.apcNo2(apc.getAttribute("no2"));
					xmlData.apcTime(apc.getAttribute("time"));
				}
			} catch (Exception e) {
				e.printStackTrace();	
				return null;
			}		
			return xmlData;
		} else {
			return null;
		}
	}

  /**
   * Parses TQT weather XML into a new XmlWeatherData: root attributes first, then the first
   * condition, sun, lifedex, lifedex2, warning and night elements, up to six foreca entries, and
   * ginfo. A root valid of "no" returns null. If the forecasts element is absent, the next lookup
   * throws and null is returned; other absent elements are simply skipped.
   */
  public static XmlWeatherData parseWeatherXml(String result) {
		if ((result != null)&&(!result.equals(""))) {
			XmlWeatherData xmlData = new XmlWeatherData();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				DocumentBuilder builder = factory.newDocumentBuilder();	
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(result));
				// 拿到Document对象
				Document document = builder.parse(is);
				// 取得根节点
				Element rootElement = document.getDocumentElement();
				// When valid is absent, getAttribute gives an empty string, which does not equal
				// "no", so parsing continues.
				String valid=rootElement.getAttribute("valid");
				Log.i("xml.parse.valid",valid);
				if(valid.equals("no"))
					return null;
				else xmlData.valid(rootElement.getAttribute("valid"));
				Log.i("xml", xmlData.valid());
				// pubdate is later parsed by convertXmlSs with the pattern yyyy-MM-dd HH:mm.
				xmlData.pubDate(rootElement.getAttribute("pubdate"));
				Log.i("xml", xmlData.pubDate());
				xmlData.gmt(rootElement.getAttribute("gmt"));
				Log.i("xml", xmlData.gmt()); 
				xmlData.location(rootElement.getAttribute("location"));
				Log.i("xml", xmlData.location());
				xmlData.cityCode(rootElement.getAttribute("citycode"));
				Log.i("xml", xmlData.cityCode());
				
				Element condition = (Element) rootElement
						.getElementsByTagName("condition").item(0);
				if(condition!=null){
					xmlData.conditionYcode(condition.getAttribute("ycode"));
					Log.i("xml.ycode",xmlData.conditionYcode());
					xmlData.conditionCode(condition.getAttribute("code"));
					Log.i("xml.code",xmlData.conditionCode());
					xmlData.conditionTemp(condition.getAttribute("temp"));
					Log.i("xml.temp",xmlData.conditionTemp());
					xmlData.conditionWind(condition.getAttribute("wind"));
					Log.i("xml.wind",xmlData.conditionWind());
					xmlData.conditionHumidity(condition.getAttribute("humidity"));
					Log.i("xml.humidity",xmlData.conditionHumidity());
					xmlData.conditionPm(condition.getAttribute("pm"));
					Log.i("xml.pm",xmlData.conditionPm());
				}
				Element sun = (Element) rootElement
						.getElementsByTagName("sun").item(0);
				if(sun!=null){
					xmlData.sunRise(sun.getAttribute("rise"));
					Log.i("xml.sun_rise",xmlData.sunRise());
					xmlData.sunSet(sun.getAttribute("set"));
					Log.i("xml.sun_set",xmlData.sunSet());
				}
				Element lifedex = (Element) rootElement
						.getElementsByTagName("lifedex").item(0);
				if(lifedex!=null){
					xmlData.lifeCloth(lifedex.getAttribute("cloth"));
					Log.i("xml.lifedex_cloth",xmlData.lifeCloth());
					xmlData.lifeCold(lifedex.getAttribute("cold"));
					Log.i("xml.lifedex_cold",xmlData.lifeCold());
					xmlData.lifeComfort(lifedex.getAttribute("comfort"));
					Log.i("xml.lifedex_comfort",xmlData.lifeComfort());
					xmlData.lifeUv(lifedex.getAttribute("uv"));
					Log.i("xml.lifedex_uv",xmlData.lifeUv());
					xmlData.lifeCwash(lifedex.getAttribute("cwash"));
					Log.i("xml.lifedex_cwash",xmlData.lifeCwash());
					xmlData.lifeSport(lifedex.getAttribute("sport"));
					Log.i("xml.lifedex_sport",xmlData.lifeSport());
					xmlData.lifeInsolate(lifedex.getAttribute("insolate"));
					Log.i("xml.lifedex_insolate",xmlData.lifeInsolate());
					xmlData.lifeUmbrella(lifedex.getAttribute("umbrella"));
					Log.i("xml.lifedex_umbrella",xmlData.lifeUmbrella());
					xmlData.lifeCar(lifedex.getAttribute("car"));
					Log.i("xml.lifedex_car",xmlData.lifeCar());
				}
				Element lifedex2 = (Element) rootElement
						.getElementsByTagName("lifedex2").item(0);
				if(lifedex2!=null){
					xmlData.lifeCar2(lifedex2.getAttribute("car"));
					Log.i("xml.lifedex2_car",xmlData.lifeCar2());				
				}
				Element warning = (Element) rootElement
						.getElementsByTagName("warning").item(0);
				if(warning!=null){
					xmlData.warningLevel(warning.getAttribute("level"));
					Log.i("xml.warning_level",xmlData.warningLevel());
					xmlData.warningType(warning.getAttribute("type"));
					Log.i("xml.warning_type",xmlData.warningType());
					xmlData.warningPubDate(warning.getAttribute("pubdate"));
					Log.i("xml.warning_pubdate",xmlData.warningPubDate());				
				}
				Element forecasts = (Element) rootElement
						.getElementsByTagName("forecasts").item(0);
				NodeList night = forecasts.getElementsByTagName("night");
				// Only the first night element inside forecasts is read. Its low and high are what
				// convertXmlSs prefers over the first forecast day.
				Element nodeNight= (Element) forecasts.getElementsByTagName("night").item(0);
				if(nodeNight!=null){
					xmlData.nightDate(nodeNight.getAttribute("date"));
					Log.i("xml.night_date",xmlData.nightDate());
					xmlData.nightCode2(nodeNight.getAttribute("code2"));
					Log.i("xml.night_code2",xmlData.nightCode2());
					xmlData.nightText(nodeNight.getAttribute("text"));
					Log.i("xml.night_text",xmlData.nightText());
					xmlData.nightHigh(nodeNight.getAttribute("high"));
					Log.i("xml.night_high",xmlData.nightHigh());
					xmlData.nightLow(nodeNight.getAttribute("low"));
					Log.i("xml.night_low",xmlData.nightLow());
					xmlData.nightWind(nodeNight.getAttribute("wind"));
					Log.i("xml.night_wind",xmlData.nightWind());					
				}
				// foreca entries map by position, with item 0 becoming forecast1 and item 5
				// becoming forecast6. item returns null for absent positions, so those blocks are
				// skipped, and entries past the sixth are ignored.
				NodeList foreca = forecasts.getElementsByTagName("foreca");
				int num=foreca.getLength();
				System.out.println("forecasts_foreca_length长度"+num);  
				Element foreca0 = (Element) foreca.item(0);
				if (foreca0 != null) {
					
					xmlData.forecast1Date(foreca0.getAttribute("date"));					
					Log.i("xml.foreca1_Date",xmlData.forecast1Date());
					xmlData.forecast1Code(foreca0.getAttribute("code"));
					Log.i("xml.foreca1_code",xmlData.forecast1Code());
					xmlData.forecast1Code2(foreca0.getAttribute("code2"));
					Log.i("xml.foreca1_code2",xmlData.forecast1Code2());
					xmlData.forecast1Text(foreca0.getAttribute("text"));
					Log.i("xml.foreca1_text",xmlData.forecast1Text());
					xmlData.forecast1High(foreca0.getAttribute("high"));
					Log.i("xml.foreca1_high",xmlData.forecast1High());
					xmlData.forecast1Low(foreca0.getAttribute("low"));
					Log.i("xml.foreca1_low",xmlData.forecast1Low());
					xmlData.forecast1Wind(foreca0.getAttribute("wind"));
					Log.i("xml.foreca1_wind",xmlData.forecast1Wind());					
				}

				Element foreca1 = (Element) foreca.item(1);
				if(foreca1!=null){
					xmlData.forecast2Date(foreca1.getAttribute("date"));
					Log.i("xml.foreca2_Date",xmlData.forecast2Date());
					xmlData.forecast2Code(foreca1.getAttribute("code"));
					Log.i("xml.foreca2_code",xmlData.forecast2Code());
					xmlData.forecast2Code2(foreca1.getAttribute("code2"));
					Log.i("xml.foreca2_code2",xmlData.forecast2Code2());
					xmlData.forecast2Text(foreca1.getAttribute("text"));
					Log.i("xml.foreca2_text",xmlData.forecast2Text());
					xmlData.forecast2High(foreca1.getAttribute("high"));
					Log.i("xml.foreca2_high",xmlData.forecast2High());
					xmlData.forecast2Low(foreca1.getAttribute("low"));
					Log.i("xml.foreca2_low",xmlData.forecast2Low());
					xmlData.forecast2Wind(foreca1.getAttribute("wind"));
					Log.i("xml.foreca2_wind",xmlData.forecast2Wind());					
				}

				Element foreca2 = (Element) foreca.item(2);
				if(foreca2!=null){
					xmlData.forecast3Date(foreca2.getAttribute("date"));
					Log.i("xml.foreca3_Date",xmlData.forecast3Date());
					xmlData.forecast3Code(foreca2.getAttribute("code"));
					Log.i("xml.foreca3_code",xmlData.forecast3Code());
					xmlData.forecast3Code2(foreca2.getAttribute("code2"));
					Log.i("xml.foreca3_code2",xmlData.forecast3Code2());
					xmlData.forecast3Text(foreca2.getAttribute("text"));
					Log.i("xml.foreca3_text",xmlData.forecast3Text());
					xmlData.forecast3High(foreca2.getAttribute("high"));
					Log.i("xml.foreca3_high",xmlData.forecast3High());
					xmlData.forecast3Low(foreca2.getAttribute("low"));
					Log.i("xml.foreca3_low",xmlData.forecast3Low());
					xmlData.forecast3Wind(foreca2.getAttribute("wind"));
					Log.i("xml.foreca3_wind",xmlData.forecast3Wind());					
				}

				Element foreca3 = (Element) foreca.item(3);
				if(foreca3!=null){
					xmlData.forecast4Date(foreca3.getAttribute("date"));
					Log.i("xml.foreca4_Date",xmlData.forecast4Date());
					xmlData.forecast4Code(foreca3.getAttribute("code"));
					Log.i("xml.foreca4_code",xmlData.forecast4Code());
					xmlData.forecast4Code2(foreca3.getAttribute("code2"));
					Log.i("xml.foreca4_code2",xmlData.forecast4Code2());
					xmlData.forecast4Text(foreca3.getAttribute("text"));
					Log.i("xml.foreca4_text",xmlData.forecast4Text());
					xmlData.forecast4High(foreca3.getAttribute("high"));
					Log.i("xml.foreca4_high",xmlData.forecast4High());
					xmlData.forecast4Low(foreca3.getAttribute("low"));
					Log.i("xml.foreca4_low",xmlData.forecast4Low());
					xmlData.forecast4Wind(foreca3.getAttribute("wind"));
					Log.i("xml.foreca4_wind",xmlData.forecast4Wind());					
				}

				Element foreca4 = (Element) foreca.item(4);
				if (foreca4!=null){
					xmlData.forecast5Date(foreca4.getAttribute("date"));
					Log.i("xml.foreca5_Date",xmlData.forecast5Date());
					xmlData.forecast5Code(foreca4.getAttribute("code"));
					Log.i("xml.foreca5_code",xmlData.forecast5Code());
					xmlData.forecast5Code2(foreca4.getAttribute("code2"));
					Log.i("xml.foreca5_code2",xmlData.forecast5Code2());
					xmlData.forecast5Text(foreca4.getAttribute("text"));
					Log.i("xml.foreca5_text",xmlData.forecast5Text());
					xmlData.forecast5High(foreca4.getAttribute("high"));
					Log.i("xml.foreca5_high",xmlData.forecast5High());
					xmlData.forecast5Low(foreca4.getAttribute("low"));
					Log.i("xml.foreca5_low",xmlData.forecast5Low());
					xmlData.forecast5Wind(foreca4.getAttribute("wind"));
					Log.i("xml.foreca5_wind",xmlData.forecast5Wind());					
				}
				
				Element foreca5 = (Element) foreca.item(5);
				if(foreca5!=null){
					xmlData.forecast6Date(foreca5.getAttribute("date"));
					Log.i("xml.foreca6_Date",xmlData.forecast6Date());
					xmlData.forecast6Code(foreca5.getAttribute("code"));
					Log.i("xml.foreca6_code",xmlData.forecast6Code());
					xmlData.forecast6Code2(foreca5.getAttribute("code2"));
					Log.i("xml.foreca6_code2",xmlData.forecast6Code2());
					xmlData.forecast6Text(foreca5.getAttribute("text"));
					Log.i("xml.foreca6_text",xmlData.forecast6Text());
					xmlData.forecast6High(foreca5.getAttribute("high"));
					Log.i("xml.foreca6_high",xmlData.forecast6High());
					xmlData.forecast6Low(foreca5.getAttribute("low"));
					Log.i("xml.foreca6_low",xmlData.forecast6Low());
					xmlData.forecast6Wind(foreca5.getAttribute("wind"));
					Log.i("xml.foreca6_wind",xmlData.forecast6Wind());					
				}
				
				Element ginfo = (Element) rootElement
						.getElementsByTagName("ginfo").item(0);
				if(ginfo!=null){
					// The ginfo cache attributes are stored but are not used by any conversion
					// here.
					xmlData.useCache(ginfo.getAttribute("use_cache"));
					Log.i("xml.Ginfo_use_cache",xmlData.useCache());
					xmlData.utime(ginfo.getAttribute("utime"));
					Log.i("xml.Ginfo_utime",xmlData.utime());
				}
			} catch (Exception e) {
				e.printStackTrace();		
				return null;
			}		
			return xmlData;
		} else {
			return null;
		}
	}
/**
 * Asks WeatherUpdater to reload the AQI list for this context and swallows any exception. It
 * always returns null, so callers get no AQI from this call itself.
 */
public AqiInfo refreshAqi(Context context){
			try {
				WeatherUpdater.loadPm25List(context); 
			} catch (Exception e) {
				Log.i("aqiPM25IN", "aqiPM25IN查询函数异常");
			}
			return null;
	}
}
