/*
 * Holds one live-weather record as public strings that start as "", so a field that is never set
 * still compares with equals instead of being null.
 */
package com.example.weather;

/**
 * 实时天气(SS)，对应表SsweatherForcastResult的一行，每列一个字段。
 * 字段初值为""，调用方可直接equals。
 */
public class WeatherInfo {
	public String city = "";
	public String cityId = "";
	// 当前温度(temp)，如"18"
	public String temperature = "";
	// 风向(WD)、风力(WS)、湿度(SD)、风速(WSE)
	public String windDirection = "";
	public String windSpeed = "";
	public String humidity = "";
	public String windStrength = "";
	// 实况时间，如"10:25"
	public String time = "";
	public String isRadar = "";
	public String radar = "";
	// 当天温度："25℃"、"13℃"
	public String temp1 = "";
	public String temp2 = "";
	public String weather = "";
	// 图标，如"d1.gif"、"n0.gif"
	public String img1 = "";
	public String img2 = "";
	public String ptime = "";
	// 数据日期"yyyy年M月d日"与有效期(validtimess，毫秒)
	public String dtime = "";
	/**
	 * validTime is kept as text and must be parsed before it can be compared with a time in
	 * milliseconds.
	 */
	public String validTime = "";
}
