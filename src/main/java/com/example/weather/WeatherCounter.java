/*
 * Holds one counter group read from remote config, with a name, a mark, and chinaWeather and tqt
 * counters, as plain fields with no checks that default to zero.
 */
package com.example.weather;

public class WeatherCounter {
	private String name="";//作为Umeng在线配置参数的前缀
	/**
	 * mark is set from the group's "_mark" parameter in UmengConfigHelper and has no range check.
	 */
	private int mark=0;
	private int chinaWeatherCounter=0;//chinaweather计数
	private int tqtCounter=0;//tqt计数
	private int extraCounter=0;//预留计数
	
	public String getName() {
		return name;
	}
	public void setMark(int mark) {
		this.mark = mark;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getMark() {
		return mark;
	}
	
	public void setChinaWeatherCounter(int chinaWeatherCounter) {
		this.chinaWeatherCounter = chinaWeatherCounter;
	}
	public int getChinaWeatherCounter() {
		return chinaWeatherCounter;
	}
	public void setTqtCounter(int tqtCounter) {
		this.tqtCounter = tqtCounter;
	}
	public int getTqtCounter() {
		return tqtCounter;
	}
	public void setExtraCounter(int extraCounter) {
		this.extraCounter = extraCounter;
	}
	public int getExtraCounter() {
		return extraCounter;
	}
	

}
