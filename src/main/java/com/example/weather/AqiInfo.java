/*
 * Holds one air-quality reading as public strings; every value, numeric ones included, is kept as
 * text and starts as "".
 */
package com.example.weather;

/**
 * 空气质量，对应表AqiResult的一行，每列一个字段。
 * 字段初值为""，调用方可直接equals。
 */
public class AqiInfo {
	public String aqi = "";
	public String city = "";
	public String no2 = "";
	public String pm10 = "";
	// pm2_5列
	public String pm25 = "";
	// 空气质量等级，如"良"
	public String quality = "";
	public String so2 = "";
	// 发布时间(time_point)
	public String timePoint = "";
	// 有效期(aqi_validtime，毫秒)
	public String validTime = "";
}
