/*
 * Holds one city's six-day forecast as public strings whose numbered suffix n belongs to forecast
 * day n, except the twelve image fields, which run two per day. Every value stays text, and every
 * field starts as "" so an unset one reads as "" instead of null.
 */
package com.example.weather;

/**
 * 未来6天天气预报(WL)，对应表weatherForcastResult的一行，每列一个字段。
 * 字段初值为""，调用方可直接equals。
 */
public class CityWeather {
	// 城市、日期
	public String city = "";
	public String cityEn = "";
	public String dateY = "";
	public String date = "";
	public String week = "";
	public String fchh = "";
	public String cityId = "";
	// 温度："25℃~13℃"
	public String temp1 = "";
	/**
	 * temp1 to temp6 are days 1 to 6 in order.
	 */
	public String temp2 = "";
	public String temp3 = "";
	public String temp4 = "";
	public String temp5 = "";
	public String temp6 = "";
	/**
	 * tempF1 to tempF6 use the same day numbering as temp1 to temp6.
	 */
	public String tempF1 = "";
	public String tempF2 = "";
	public String tempF3 = "";
	public String tempF4 = "";
	public String tempF5 = "";
	public String tempF6 = "";
	// 天气描述："多云转晴"
	public String weather1 = "";
	public String weather2 = "";
	public String weather3 = "";
	public String weather4 = "";
	public String weather5 = "";
	public String weather6 = "";
	// 天气图标代码，单数为白天、双数为夜间，"99"表示无变化
	public String img1 = "";
	/**
	 * Day n uses img(2n-1) and img(2n): for example, day 3 is img5 for the day and img6 for the
	 * night. imgSingle stands outside that pairing.
	 */
	public String img2 = "";
	public String img3 = "";
	public String img4 = "";
	public String img5 = "";
	public String img6 = "";
	public String img7 = "";
	public String img8 = "";
	public String img9 = "";
	public String img10 = "";
	public String img11 = "";
	public String img12 = "";
	public String imgSingle = "";
	// 图标对应的天气名称
	public String imgTitle1 = "";
	/**
	 * imgTitleN names the picture of imgN with the same pairing, so imgTitle6 goes with img6.
	 */
	public String imgTitle2 = "";
	public String imgTitle3 = "";
	public String imgTitle4 = "";
	public String imgTitle5 = "";
	public String imgTitle6 = "";
	public String imgTitle7 = "";
	public String imgTitle8 = "";
	public String imgTitle9 = "";
	public String imgTitle10 = "";
	public String imgTitle11 = "";
	public String imgTitle12 = "";
	public String imgTitleSingle = "";
	// 风向风力
	public String wind1 = "";
	public String wind2 = "";
	public String wind3 = "";
	public String wind4 = "";
	public String wind5 = "";
	public String wind6 = "";
	/**
	 * Only two fx fields exist, against six each of wind and fl.
	 */
	public String fx1 = "";
	public String fx2 = "";
	public String fl1 = "";
	public String fl2 = "";
	public String fl3 = "";
	public String fl4 = "";
	public String fl5 = "";
	public String fl6 = "";
	// 生活指数：穿衣(index_cy)、紫外线、洗车、旅游、舒适度、晨练、晾晒、感冒
	public String indexCy = "";
	public String indexCyD = "";
	public String index48 = "";
	public String index48D = "";
	public String indexUv = "";
	public String index48Uv = "";
	public String indexXc = "";
	public String indexTr = "";
	public String indexCo = "";
	/**
	 * st1 to st6 form a separate numbered set of six.
	 */
	public String st1 = "";
	public String st2 = "";
	public String st3 = "";
	public String st4 = "";
	public String st5 = "";
	public String st6 = "";
	public String indexCl = "";
	public String indexLs = "";
	public String indexAg = "";
	// 写入时的日期(日)与有效期(毫秒)
	public String day = "";
	public String validTime = "";
}
