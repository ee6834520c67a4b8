/*
 * Plain data holder for one forecast day. Text fields start empty rather than null, numbers start
 * at zero, and the owning WeatherInfo is fixed at construction.
 */
package com.example.Trend;

/**
 * 趋势图中一天的预报，由WeatherInfo生成、TrendView绘制。
 */
public class DayForecast {
	final WeatherInfo owner;
	// 星期，如"周一"
	public String weekday = "";
	// 日期，如"05/03"
	public String date = "";
	// 白天、夜间的天气名称与图标代码(99表示夜间无变化)
	public String dayWeather = "";
	public int dayCode;
	public String nightWeather = "";
	public int nightCode;
	public int highTemp;
	public int lowTemp;
	// 天气描述，如"多云转晴"
	public String weatherDetail = "";
	public String tempRange = "";
	public String wind = "";

	public DayForecast(WeatherInfo owner) {
		this.owner = owner;
	}
}
