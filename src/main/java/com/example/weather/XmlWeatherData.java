/*
 * Holds one parsed weather document as private strings behind fluent accessors. Each property name
 * is overloaded: with no argument it returns the field, and with one argument it replaces it. The
 * setters return void, so calls cannot be chained, and they store the argument as given, so null
 * replaces the "" start value. The fields come in groups: validity and place, current condition,
 * sun times, life indices, warning, a night slot, six numbered forecast days and two trailing
 * fields. The six forecast days repeat the same seven properties.
 */
package com.example.weather;

/**
 * 天气通(TQT)天气XML的数据，每个属性一对存取方法：p(String)写入，p()读出。初值为""。
 */
public class XmlWeatherData {
	/**
	 * Document-level properties; each one stays "" until its setter runs.
	 */
	private String valid = "";
	private String pubDate = "";
	private String gmt = "";
	private String location = "";
	private String cityCode = "";
	/**
	 * Current-condition properties. conditionYcode and conditionCode are two independent fields,
	 * and either can be set without the other.
	 */
	private String conditionYcode = "";
	private String conditionCode = "";
	private String conditionTemp = "";
	private String conditionWind = "";
	private String conditionHumidity = "";
	private String conditionPm = "";
	/**
	 * Sun times are kept as text, like every other property.
	 */
	private String sunRise = "";
	private String sunSet = "";
	/**
	 * Life-index properties, one string each. lifeCar and lifeCar2 are independent fields with
	 * their own accessors.
	 */
	private String lifeCloth = "";
	private String lifeCold = "";
	private String lifeComfort = "";
	private String lifeUv = "";
	private String lifeCwash = "";
	private String lifeSport = "";
	private String lifeInsolate = "";
	private String lifeUmbrella = "";
	private String lifeCar = "";
	private String lifeCar2 = "";
	/**
	 * Warning properties; all of them read "" when no warning was set.
	 */
	private String warningLevel = "";
	private String warningType = "";
	private String warningPubDate = "";
	/**
	 * The night slot has six properties: it has nightCode2 but no plain code field, unlike the
	 * forecast days.
	 */
	private String nightDate = "";
	private String nightCode2 = "";
	private String nightText = "";
	private String nightHigh = "";
	private String nightLow = "";
	private String nightWind = "";
	/**
	 * forecastN has seven properties (Date, Code, Code2, Text, High, Low, Wind), and days 1 to 6
	 * are laid out identically. A property added to one day must be added to all six to keep them
	 * parallel.
	 */
	private String forecast1Date = "";
	private String forecast1Code = "";
	private String forecast1Code2 = "";
	private String forecast1Text = "";
	private String forecast1High = "";
	private String forecast1Low = "";
	private String forecast1Wind = "";
	private String forecast2Date = "";
	private String forecast2Code = "";
	private String forecast2Code2 = "";
	private String forecast2Text = "";
	private String forecast2High = "";
	private String forecast2Low = "";
	private String forecast2Wind = "";
	private String forecast3Date = "";
	private String forecast3Code = "";
	private String forecast3Code2 = "";
	private String forecast3Text = "";
	private String forecast3High = "";
	private String forecast3Low = "";
	private String forecast3Wind = "";
	private String forecast4Date = "";
	private String forecast4Code = "";
	private String forecast4Code2 = "";
	private String forecast4Text = "";
	private String forecast4High = "";
	private String forecast4Low = "";
	private String forecast4Wind = "";
	private String forecast5Date = "";
	private String forecast5Code = "";
	private String forecast5Code2 = "";
	private String forecast5Text = "";
	private String forecast5High = "";
	private String forecast5Low = "";
	private String forecast5Wind = "";
	private String forecast6Date = "";
	private String forecast6Code = "";
	private String forecast6Code2 = "";
	private String forecast6Text = "";
	private String forecast6High = "";
	private String forecast6Low = "";
	private String forecast6Wind = "";
	/**
	 * Trailing properties, held as text like the rest. useCache is a string, not a boolean, so
	 * callers must compare it as text.
	 */
	private String useCache = "";
	private String utime = "";

	/**
	 * Accessors follow the field order. Each getter returns the field exactly as stored, and each
	 * setter overwrites it with no check on the value.
	 */
	public String valid() { return valid; }
	public void valid(String valid) { this.valid = valid; }
	public String pubDate() { return pubDate; }
	public void pubDate(String pubDate) { this.pubDate = pubDate; }
	public String gmt() { return gmt; }
	public void gmt(String gmt) { this.gmt = gmt; }
	public String location() { return location; }
	public void location(String location) { this.location = location; }
	public String cityCode() { return cityCode; }
	public void cityCode(String cityCode) { this.cityCode = cityCode; }
	public String conditionYcode() { return conditionYcode; }
	public void conditionYcode(String conditionYcode) { this.conditionYcode = conditionYcode; }
	public String conditionCode() { return conditionCode; }
	public void conditionCode(String conditionCode) { this.conditionCode = conditionCode; }
	public String conditionTemp() { return conditionTemp; }
	public void conditionTemp(String conditionTemp) { this.conditionTemp = conditionTemp; }
	public String conditionWind() { return conditionWind; }
	public void conditionWind(String conditionWind) { this.conditionWind = conditionWind; }
	public String conditionHumidity() { return conditionHumidity; }
	public void conditionHumidity(String conditionHumidity) { this.conditionHumidity = conditionHumidity; }
	public String conditionPm() { return conditionPm; }
	public void conditionPm(String conditionPm) { this.conditionPm = conditionPm; }
	public String sunRise() { return sunRise; }
	public void sunRise(String sunRise) { this.sunRise = sunRise; }
	public String sunSet() { return sunSet; }
	public void sunSet(String sunSet) { this.sunSet = sunSet; }
	public String lifeCloth() { return lifeCloth; }
	public void lifeCloth(String lifeCloth) { this.lifeCloth = lifeCloth; }
	public String lifeCold() { return lifeCold; }
	public void lifeCold(String lifeCold) { this.lifeCold = lifeCold; }
	public String lifeComfort() { return lifeComfort; }
	public void lifeComfort(String lifeComfort) { this.lifeComfort = lifeComfort; }
	public String lifeUv() { return lifeUv; }
	public void lifeUv(String lifeUv) { this.lifeUv = lifeUv; }
	public String lifeCwash() { return lifeCwash; }
	public void lifeCwash(String lifeCwash) { this.lifeCwash = lifeCwash; }
	public String lifeSport() { return lifeSport; }
	public void lifeSport(String lifeSport) { this.lifeSport = lifeSport; }
	public String lifeInsolate() { return lifeInsolate; }
	public void lifeInsolate(String lifeInsolate) { this.lifeInsolate = lifeInsolate; }
	public String lifeUmbrella() { return lifeUmbrella; }
	public void lifeUmbrella(String lifeUmbrella) { this.lifeUmbrella = lifeUmbrella; }
	public String lifeCar() { return lifeCar; }
	public void lifeCar(String lifeCar) { this.lifeCar = lifeCar; }
	public String lifeCar2() { return lifeCar2; }
	public void lifeCar2(String lifeCar2) { this.lifeCar2 = lifeCar2; }
	public String warningLevel() { return warningLevel; }
	public void warningLevel(String warningLevel) { this.warningLevel = warningLevel; }
	public String warningType() { return warningType; }
	public void warningType(String warningType) { this.warningType = warningType; }
	public String warningPubDate() { return warningPubDate; }
	public void warningPubDate(String warningPubDate) { this.warningPubDate = warningPubDate; }
	/**
	 * Night accessors mirror the night fields, so there is a nightCode2 pair but no nightCode
	 * pair.
	 */
	public String nightDate() { return nightDate; }
	public void nightDate(String nightDate) { this.nightDate = nightDate; }
	public String nightCode2() { return nightCode2; }
	public void nightCode2(String nightCode2) { this.nightCode2 = nightCode2; }
	public String nightText() { return nightText; }
	public void nightText(String nightText) { this.nightText = nightText; }
	public String nightHigh() { return nightHigh; }
	public void nightHigh(String nightHigh) { this.nightHigh = nightHigh; }
	public String nightLow() { return nightLow; }
	public void nightLow(String nightLow) { this.nightLow = nightLow; }
	public String nightWind() { return nightWind; }
	public void nightWind(String nightWind) { this.nightWind = nightWind; }
	/**
	 * Forecast accessors, seven pairs per day, in the same order as the fields.
	 */
	public String forecast1Date() { return forecast1Date; }
	public void forecast1Date(String forecast1Date) { this.forecast1Date = forecast1Date; }
	public String forecast1Code() { return forecast1Code; }
	public void forecast1Code(String forecast1Code) { this.forecast1Code = forecast1Code; }
	public String forecast1Code2() { return forecast1Code2; }
	public void forecast1Code2(String forecast1Code2) { this.forecast1Code2 = forecast1Code2; }
	public String forecast1Text() { return forecast1Text; }
	public void forecast1Text(String forecast1Text) { this.forecast1Text = forecast1Text; }
	public String forecast1High() { return forecast1High; }
	public void forecast1High(String forecast1High) { this.forecast1High = forecast1High; }
	public String forecast1Low() { return forecast1Low; }
	public void forecast1Low(String forecast1Low) { this.forecast1Low = forecast1Low; }
	public String forecast1Wind() { return forecast1Wind; }
	public void forecast1Wind(String forecast1Wind) { this.forecast1Wind = forecast1Wind; }
	public String forecast2Date() { return forecast2Date; }
	public void forecast2Date(String forecast2Date) { this.forecast2Date = forecast2Date; }
	public String forecast2Code() { return forecast2Code; }
	public void forecast2Code(String forecast2Code) { this.forecast2Code = forecast2Code; }
	public String forecast2Code2() { return forecast2Code2; }
	public void forecast2Code2(String forecast2Code2) { this.forecast2Code2 = forecast2Code2; }
	public String forecast2Text() { return forecast2Text; }
	public void forecast2Text(String forecast2Text) { this.forecast2Text = forecast2Text; }
	public String forecast2High() { return forecast2High; }
	public void forecast2High(String forecast2High) { this.forecast2High = forecast2High; }
	public String forecast2Low() { return forecast2Low; }
	public void forecast2Low(String forecast2Low) { this.forecast2Low = forecast2Low; }
	public String forecast2Wind() { return forecast2Wind; }
	public void forecast2Wind(String forecast2Wind) { this.forecast2Wind = forecast2Wind; }
	public String forecast3Date() { return forecast3Date; }
	public void forecast3Date(String forecast3Date) { this.forecast3Date = forecast3Date; }
	public String forecast3Code() { return forecast3Code; }
	public void forecast3Code(String forecast3Code) { this.forecast3Code = forecast3Code; }
	public String forecast3Code2() { return forecast3Code2; }
	public void forecast3Code2(String forecast3Code2) { this.forecast3Code2 = forecast3Code2; }
	public String forecast3Text() { return forecast3Text; }
	public void forecast3Text(String forecast3Text) { this.forecast3Text = forecast3Text; }
	public String forecast3High() { return forecast3High; }
	public void forecast3High(String forecast3High) { this.forecast3High = forecast3High; }
	public String forecast3Low() { return forecast3Low; }
	public void forecast3Low(String forecast3Low) { this.forecast3Low = forecast3Low; }
	public String forecast3Wind() { return forecast3Wind; }
	public void forecast3Wind(String forecast3Wind) { this.forecast3Wind = forecast3Wind; }
	public String forecast4Date() { return forecast4Date; }
	public void forecast4Date(String forecast4Date) { this.forecast4Date = forecast4Date; }
	public String forecast4Code() { return forecast4Code; }
	public void forecast4Code(String forecast4Code) { this.forecast4Code = forecast4Code; }
	public String forecast4Code2() { return forecast4Code2; }
	public void forecast4Code2(String forecast4Code2) { this.forecast4Code2 = forecast4Code2; }
	public String forecast4Text() { return forecast4Text; }
	public void forecast4Text(String forecast4Text) { this.forecast4Text = forecast4Text; }
	public String forecast4High() { return forecast4High; }
	public void forecast4High(String forecast4High) { this.forecast4High = forecast4High; }
	public String forecast4Low() { return forecast4Low; }
	public void forecast4Low(String forecast4Low) { this.forecast4Low = forecast4Low; }
	public String forecast4Wind() { return forecast4Wind; }
	public void forecast4Wind(String forecast4Wind) { this.forecast4Wind = forecast4Wind; }
	public String forecast5Date() { return forecast5Date; }
	public void forecast5Date(String forecast5Date) { this.forecast5Date = forecast5Date; }
	public String forecast5Code() { return forecast5Code; }
	public void forecast5Code(String forecast5Code) { this.forecast5Code = forecast5Code; }
	public String forecast5Code2() { return forecast5Code2; }
	public void forecast5Code2(String forecast5Code2) { this.forecast5Code2 = forecast5Code2; }
	public String forecast5Text() { return forecast5Text; }
	public void forecast5Text(String forecast5Text) { this.forecast5Text = forecast5Text; }
	public String forecast5High() { return forecast5High; }
	public void forecast5High(String forecast5High) { this.forecast5High = forecast5High; }
	public String forecast5Low() { return forecast5Low; }
	public void forecast5Low(String forecast5Low) { this.forecast5Low = forecast5Low; }
	public String forecast5Wind() { return forecast5Wind; }
	public void forecast5Wind(String forecast5Wind) { this.forecast5Wind = forecast5Wind; }
	public String forecast6Date() { return forecast6Date; }
	public void forecast6Date(String forecast6Date) { this.forecast6Date = forecast6Date; }
	public String forecast6Code() { return forecast6Code; }
	public void forecast6Code(String forecast6Code) { this.forecast6Code = forecast6Code; }
	public String forecast6Code2() { return forecast6Code2; }
	public void forecast6Code2(String forecast6Code2) { this.forecast6Code2 = forecast6Code2; }
	public String forecast6Text() { return forecast6Text; }
	public void forecast6Text(String forecast6Text) { this.forecast6Text = forecast6Text; }
	public String forecast6High() { return forecast6High; }
	public void forecast6High(String forecast6High) { this.forecast6High = forecast6High; }
	public String forecast6Low() { return forecast6Low; }
	public void forecast6Low(String forecast6Low) { this.forecast6Low = forecast6Low; }
	public String forecast6Wind() { return forecast6Wind; }
	public void forecast6Wind(String forecast6Wind) { this.forecast6Wind = forecast6Wind; }
	/**
	 * The last two pairs, after the sixth forecast day.
	 */
	public String useCache() { return useCache; }
	public void useCache(String useCache) { this.useCache = useCache; }
	public String utime() { return utime; }
	public void utime(String utime) { this.utime = utime; }
}
