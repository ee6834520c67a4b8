/*
 * Holds one city's air-quality reading as plain strings, each starting as an empty string so a
 * getter returns "" rather than null until a setter stores something. Two accessor styles reach
 * the data: getX/setX pairs, and name()/name(value) pairs. Several of the second style have no
 * field of their own and read or write the same field as a getX/setX pair, so both styles see one
 * shared value and whichever writes last wins. Nothing here validates or parses; numbers and times
 * stay as the text they were given.
 */
package com.example.weather;

public class AirRecord {
		/**
		 * Empty-string defaults let callers call equals on a field without a null check, unless a
		 * setter was passed null.
		 */
		private String aqi="";
		private String city="";
		private String no2="";
		private String pm10="";
		private String pm25="";
		private String level="";
		private String so2="";
		private String pubDate="";
		private String extra1="";//预留存储位1
		private String extra2="";//预留存储位2
		private String extra3="";//预留存储位3
		private String extra4="";//预留存储位4
		private String extra5="";//预留存储位5
		private String extra6="";//预留存储位6
		private String extra7="";//预留存储位7
		private String extra8="";//预留存储位8
		private String extra9="";//预留存储位9
		private String extra10="";//预留存储位10
		private String extra11="";//预留存储位11
		
		/**
		 * Each getter returns the field unchanged and each setter stores its argument as is,
		 * including null or untrimmed text.
		 */
		public String getAqi() { return aqi; }
		public void setAqi(String aqi) {this.aqi = aqi; }
		public String getCity() {return city; }
		public void setCity(String city) {this.city = city; }
		public String getNo2() {return no2; }
		public void setNo2(String no2) {this.no2 = no2; }
		public String getPm10() {return pm10; }
		public void setPm10(String pm10) {this.pm10 = pm10; }
		public String getPm25() {return pm25; }
		public void setPm25(String pm25) {this.pm25 = pm25; }
		public String getLevel() {return level; }
		public void setLevel(String level) {this.level = level; }
		public String getSo2() {return so2; }
		public void setSo2(String so2) {this.so2 = so2;}
		public String getPubDate() {return pubDate; }
		public void setPubDate(String pubDate) {this.pubDate = pubDate; }
		public String getExtra1() {return extra1;}
		public void setExtra1(String extra1) {this.extra1 = extra1; }
		public String getExtra2() {return extra2; }
		public void setExtra2(String extra2) {this.extra2 = extra2; }
		public String getExtra3() {return extra3; }
		public void setExtra3(String extra3) {this.extra3 = extra3; }
		public String getExtra4() {return extra4; }
		public void setExtra4(String extra4) {this.extra4 = extra4; }
		public String getExtra5() {return extra5;}
		public void setExtra5(String extra5) {this.extra5 = extra5; }
		public String getExtra6() {return extra6; }
		public void setExtra6(String extra6) {this.extra6 = extra6; }
		public String getExtra7() {return extra7; }
		public void setExtra7(String extra7) {this.extra7 = extra7; }
		public String getExtra8() {return extra8; }
		public void setExtra8(String extra8) {this.extra8 = extra8; }
		public String getExtra9() {return extra9; }
		public void setExtra9(String extra9) {this.extra9 = extra9; }
		public String getExtra10() {return extra10;}
		public void setExtra10(String extra10) {this.extra10 = extra10; }
		public void setExtra11(String extra11) {this.extra11 = extra11; }

		// 天气通空气质量XML(aqi/tmppm25/api/apc)的属性：p(String)写入，p()读出；
		// api的value/level/time与apc的pm25/pm10/so2/no2存入上面同名含义的字段。
		private String result="";
		/**
		 * result and reason have no getX/setX pair and are reached only through their one-word
		 * accessors.
		 */
		private String reason="";
		/**
		 * The tmpPm25 values are kept apart from pm25: writing tmpPm25V does not change what
		 * getPm25() returns.
		 */
		private String tmpPm25V="";
		private String tmpPm25H="";
		private String tmpPm25M="";
		private String tmpPm25Lv="";
		private String apiCriticalPollutants="";
		private String apiDescription="";
		private String apiBrief="";
		private String apiDetail="";
		private String apiSource="";
		private String apcTime="";
		public String result() {return result; }
		public void result(String result) {this.result = result; }
		public String reason() {return reason; }
		public void reason(String reason) {this.reason = reason; }
		public String tmpPm25V() {return tmpPm25V; }
		public void tmpPm25V(String tmpPm25V) {this.tmpPm25V = tmpPm25V; }
		public String tmpPm25H() {return tmpPm25H; }
		public void tmpPm25H(String tmpPm25H) {this.tmpPm25H = tmpPm25H; }
		public String tmpPm25M() {return tmpPm25M; }
		public void tmpPm25M(String tmpPm25M) {this.tmpPm25M = tmpPm25M; }
		public String tmpPm25Lv() {return tmpPm25Lv; }
		public void tmpPm25Lv(String tmpPm25Lv) {this.tmpPm25Lv = tmpPm25Lv; }
		/**
		 * Aliases aqi: after apiValue("85"), getAqi() returns "85", and a later setAqi call
		 * replaces it.
		 */
		public String apiValue() {return aqi; }
		public void apiValue(String apiValue) {this.aqi = apiValue; }
		public String apiCriticalPollutants() {return apiCriticalPollutants; }
		public void apiCriticalPollutants(String apiCriticalPollutants) {this.apiCriticalPollutants = apiCriticalPollutants; }
		/**
		 * Aliases level, so apiLevel and getLevel/setLevel share one value.
		 */
		public String apiLevel() {return level; }
		public void apiLevel(String apiLevel) {this.level = apiLevel; }
		public String apiDescription() {return apiDescription; }
		public void apiDescription(String apiDescription) {this.apiDescription = apiDescription; }
		public String apiBrief() {return apiBrief; }
		public void apiBrief(String apiBrief) {this.apiBrief = apiBrief; }
		public String apiDetail() {return apiDetail; }
		public void apiDetail(String apiDetail) {this.apiDetail = apiDetail; }
		public String apiSource() {return apiSource; }
		public void apiSource(String apiSource) {this.apiSource = apiSource; }
		/**
		 * Aliases pubDate, while apcTime below keeps its own field, so the api and apc times never
		 * overwrite each other.
		 */
		public String apiTime() {return pubDate; }
		public void apiTime(String apiTime) {this.pubDate = apiTime; }
		/**
		 * The four apc pollutant accessors alias pm25, pm10, so2 and no2, the same fields behind
		 * getPm25, getPm10, getSo2 and getNo2.
		 */
		public String apcPm25() {return pm25; }
		public void apcPm25(String apcPm25) {this.pm25 = apcPm25; }
		public String apcPm10() {return pm10; }
		public void apcPm10(String apcPm10) {this.pm10 = apcPm10; }
		public String apcSo2() {return so2; }
		public void apcSo2(String apcSo2) {this.so2 = apcSo2; }
		public String apcNo2() {return no2; }
		public void apcNo2(String apcNo2) {this.no2 = apcNo2; }
		public String apcTime() {return apcTime; }
		public void apcTime(String apcTime) {this.apcTime = apcTime; }
	
		
	}
