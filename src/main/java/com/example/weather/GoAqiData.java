/*
 * Holds one parsed response of the GO weather service, flattened into public strings with one
 * field per JSON value, grouped by the object each comes from. Every value, numbers and times
 * included, is kept as text and starts as "", so a value absent from the response stays "" rather
 * than null. The six forecast groups repeat the same ten fields.
 */
package com.example.weather;

/**
 * GO天气接口返回的JSON数据，字段初值为""。
 */
public class GoAqiData {
	// head
	public String costTime = "";
	/**
	 * updateTime and updateTimeLong are separate text fields; either must be parsed before it can
	 * be used as a number or a date.
	 */
	public String msg = "";
	public String result = "";
	public String timestamp = "";
	public String updateTime = "";
	public String updateTimeLong = "";
	// weather.aqi
	public String aqi = "";
	/**
	 * qualityType is text like the numeric readings beside it.
	 */
	public String no2 = "";
	public String pm10 = "";
	public String pm25 = "";
	public String qualityType = "";
	public String so2 = "";
	// weather.city
	public String city = "";
	public String cityId = "";
	public String country = "";
	public String latlng = "";
	public String state = "";
	// weather.currentWeather
	public String barometer = "";
	/**
	 * high and low here are separate from the per-day wlNHigh and wlNLow fields.
	 */
	public String dewpoint = "";
	public String feelLike = "";
	public String high = "";
	public String humidity = "";
	public String low = "";
	public String pop = "";
	public String rainfall = "";
	public String realTemp = "";
	public String status = "";
	public String statusType = "";
	public String sunrise = "";
	public String sunset = "";
	public String uvIndex = "";
	public String visibility = "";
	public String windDir = "";
	public String windDirType = "";
	public String windStrengthInt = "";
	// weather.forecasts[0..5]
	public String wl1Date = "";
	/**
	 * wlN takes forecasts[N - 1]: wl1 is forecasts[0] and wl6 is forecasts[5]. Each group has the
	 * same ten fields, so a field added to one group must be added to all six to keep them
	 * parallel.
	 */
	public String wl1High = "";
	public String wl1Low = "";
	public String wl1Pop = "";
	public String wl1Status = "";
	public String wl1StatusType = "";
	public String wl1WeekDate = "";
	public String wl1WindDir = "";
	public String wl1WindDirType = "";
	public String wl1WindForceInt = "";
	/**
	 * Second day, from forecasts[1].
	 */
	public String wl2Date = "";
	public String wl2High = "";
	public String wl2Low = "";
	public String wl2Pop = "";
	public String wl2Status = "";
	public String wl2StatusType = "";
	public String wl2WeekDate = "";
	public String wl2WindDir = "";
	public String wl2WindDirType = "";
	public String wl2WindForceInt = "";
	/**
	 * Third day, from forecasts[2].
	 */
	public String wl3Date = "";
	public String wl3High = "";
	public String wl3Low = "";
	public String wl3Pop = "";
	public String wl3Status = "";
	public String wl3StatusType = "";
	public String wl3WeekDate = "";
	public String wl3WindDir = "";
	public String wl3WindDirType = "";
	public String wl3WindForceInt = "";
	/**
	 * Fourth day, from forecasts[3].
	 */
	public String wl4Date = "";
	public String wl4High = "";
	public String wl4Low = "";
	public String wl4Pop = "";
	public String wl4Status = "";
	public String wl4StatusType = "";
	public String wl4WeekDate = "";
	public String wl4WindDir = "";
	public String wl4WindDirType = "";
	public String wl4WindForceInt = "";
	/**
	 * Fifth day, from forecasts[4].
	 */
	public String wl5Date = "";
	public String wl5High = "";
	public String wl5Low = "";
	public String wl5Pop = "";
	public String wl5Status = "";
	public String wl5StatusType = "";
	public String wl5WeekDate = "";
	public String wl5WindDir = "";
	public String wl5WindDirType = "";
	public String wl5WindForceInt = "";
	/**
	 * Sixth day, from forecasts[5].
	 */
	public String wl6Date = "";
	public String wl6High = "";
	public String wl6Low = "";
	public String wl6Pop = "";
	public String wl6Status = "";
	public String wl6StatusType = "";
	public String wl6WeekDate = "";
	public String wl6WindDir = "";
	public String wl6WindDirType = "";
	public String wl6WindForceInt = "";
}
