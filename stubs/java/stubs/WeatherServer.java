/*
 * Answers weather requests from a list of cities that start() reads from cities.json, with one
 * instance registered for both weather.example and goweatherex.3g.cn. handle() takes the source
 * from the /goweatherex/ prefix, with the city id in query parameter w, or else from the first
 * path segment, with the city id in the URL-decoded rest and any .html suffix dropped. It answers
 * 503 for any source that fail() put in the shared failing set, until restore(), and otherwise
 * picks a builder by the source name. The builders find a city by any of its three ids and format
 * its stored days, current readings and air data with dates from the current clock. So fail() and
 * restore() work only after start(), and the forecast builders need six days per city. An unknown
 * source or city, or deseAqi for a city without air data, gets 404, while pm25in lists every city
 * with air data whatever id is asked for.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the weather sources WeatherFetcher reads. The deseurl-jni stand-in gives each source
 * the base http://weather.example/KEY/ (system property deseurl.base), so the first path segment
 * names the source: the WL forecast JSON, the SS "sk" and "cityinfo" JSON, the TQT weather XML, the
 * pm25in list, the TQT AQI XML and the dese AQI JSON; the GO JSON is served at goweatherex.3g.cn.
 * Every answer is computed from the cities of stubs.data/weather/cities.json and the current date;
 * an unknown city gets 404, and fail(source) makes one source answer 503.
 */
public final class WeatherServer implements HttpHandler {

    /** The 33 weather codes 0..32 the sources use. */
    static final String[] TEXT = {"晴", "多云", "阴", "阵雨", "雷阵雨", "雷阵雨伴有冰雹", "雨夹雪", "小雨", "中雨",
            "大雨", "暴雨", "大暴雨", "特大暴雨", "阵雪", "小雪", "中雪", "大雪", "暴雪", "雾", "冻雨", "沙尘暴",
            "小到中雨", "中到大雨", "大到暴雨", "暴雨到大暴雨", "大暴雨到特大暴雨", "小到中雪", "中到大雪",
            "大到暴雪", "浮尘", "扬沙", "强沙尘暴", "霾"};
    static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** One city of the data file. */
    static final class City {
        String cityid, tqtid, goid, name, en;
        int temp, humidity, windLevel;
        String windDir;
        List<Day> days;
        Air aqi;
    }

    static final class Day {
        int code, code2, high, low;
        String wind;
    }

    static final class Air {
        int aqi, pm25, pm10, so2, no2;
    }

    private static WeatherServer instance;
    private final List<City> cities;
    private final Set<String> failing = Collections.synchronizedSet(new HashSet<String>());
    private final Gson gson = new Gson();

    private WeatherServer(List<City> cities) {
        this.cities = cities;
    }

    /** Starts the stand-in network and serves the weather sources with the data loaded afresh. */
    public static synchronized WeatherServer start() throws Exception {
        StubServers.start();
        File file = new File(StubServers.data("weather"), "cities.json");
        List<City> cities = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), "UTF-8"),
                new TypeToken<List<City>>() { }.getType());
        instance = new WeatherServer(cities);
        StubServers.route("weather.example", instance);
        StubServers.route("goweatherex.3g.cn", instance);
        return instance;
    }

    /** Makes one source (a deseurl key such as "chinaweatherWL1", or "go") answer 503 until restored. */
    public static void fail(String source) {
        instance.failing.add(source);
    }

    public static void restore() {
        instance.failing.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String source;
        String rest;
        if (path.startsWith("/goweatherex/")) {
            source = "go";
            rest = StubServers.params(exchange.getRequestURI().getRawQuery()).get("w");
        } else {
            String[] parts = path.substring(1).split("/", 2);
            source = parts[0];
            rest = parts.length > 1 ? java.net.URLDecoder.decode(parts[1], "UTF-8") : "";
        }
        if (failing.contains(source)) {
            StubServers.send(exchange, 503, "text/plain", source + " is down");
            return;
        }
        String id = rest == null ? "" : rest.replaceAll("\\.html$", "");
        Calendar now = Calendar.getInstance();
        String body;
        String type = "text/html; charset=utf-8";
        if (source.equals("pm25in")) {
            body = pm25in(now);
        } else if (source.equals("tqtAqi")) {
            City city = find(id.replaceAll(".*citycode=([^&]*).*", "$1"));
            body = city == null ? null : tqtAqi(city, now);
            type = "text/xml; charset=utf-8";
        } else {
            City city = find(id);
            body = city == null ? null : source.equals("go") ? go(city, now)
                    : source.endsWith("WL1") || source.endsWith("WL2") || source.equals("deseWL") ? wl(city, now)
                    : source.endsWith("SS_sk") ? sk(city, now)
                    : source.endsWith("SS_cityinfo") ? cityinfo(city)
                    : source.equals("tqtWL") || source.equals("tqtSS") ? tqt(city, now)
                    : source.equals("deseAqi") ? deseAqi(city, now) : null;
            if (source.startsWith("tqt")) {
                type = "text/xml; charset=utf-8";
            }
        }
        if (body == null) {
            StubServers.send(exchange, 404, "text/plain", "unknown city or source: " + path);
        } else {
            StubServers.send(exchange, 200, type, body);
        }
    }

    private City find(String id) {
        for (City city : cities) {
            if (id.equals(city.cityid) || id.equals(city.tqtid) || id.equals(city.goid)) {
                return city;
            }
        }
        return null;
    }

    private static String format(String pattern, Calendar day) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(day.getTime());
    }

    private static Calendar plus(Calendar now, int days) {
        Calendar day = (Calendar) now.clone();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    private static String text(Day day) {
        return day.code == day.code2 ? TEXT[day.code] : TEXT[day.code] + "转" + TEXT[day.code2];
    }

    /** A life index computed from the day's high temperature. */
    private static String comfort(Day day) {
        return day.high >= 30 ? "炎热" : day.high >= 20 ? "舒适" : day.high >= 10 ? "较冷" : "寒冷";
    }

    private static String suits(Day day) {
        return day.code >= 3 && day.code != 18 && day.code != 32 ? "不宜" : "适宜";
    }

    private static String uv(Day day) {
        return day.code == 0 ? "强" : day.code == 1 ? "中等" : "弱";
    }

    private String wl(City city, Calendar now) {
        Map<String, Object> w = new LinkedHashMap<String, Object>();
        Day today = city.days.get(0);
        w.put("city", city.name);
        w.put("city_en", city.en);
        w.put("date_y", format("yyyy年M月d日", now));
        w.put("date", "");
        w.put("week", WEEK[now.get(Calendar.DAY_OF_WEEK) - 1]);
        w.put("fchh", "08");
        w.put("cityid", city.cityid);
        for (int i = 1; i <= 6; i++) {
            Day d = city.days.get(i - 1);
            w.put("temp" + i, d.low + "℃~" + d.high + "℃");
            w.put("tempF" + i, (d.low * 9 / 5 + 32) + "℉~" + (d.high * 9 / 5 + 32) + "℉");
            w.put("weather" + i, text(d));
        }
        for (int i = 1; i <= 6; i++) {
            Day d = city.days.get(i - 1);
            w.put("img" + (2 * i - 1), String.valueOf(d.code));
            w.put("img" + (2 * i), d.code == d.code2 ? "99" : String.valueOf(d.code2));
        }
        w.put("img_single", String.valueOf(today.code));
        for (int i = 1; i <= 6; i++) {
            Day d = city.days.get(i - 1);
            w.put("img_title" + (2 * i - 1), TEXT[d.code]);
            w.put("img_title" + (2 * i), TEXT[d.code2]);
        }
        w.put("img_title_single", TEXT[today.code]);
        for (int i = 1; i <= 6; i++) {
            w.put("wind" + i, city.days.get(i - 1).wind);
        }
        w.put("fx1", city.windDir);
        w.put("fx2", city.windDir);
        for (int i = 1; i <= 6; i++) {
            w.put("fl" + i, city.days.get(i - 1).wind);
        }
        Day tomorrow = city.days.get(1);
        w.put("index", comfort(today));
        w.put("index_d", "今天最高" + today.high + "℃，" + comfort(today) + "，请适当增减衣物。");
        w.put("index48", comfort(tomorrow));
        w.put("index48_d", "明天最高" + tomorrow.high + "℃，" + comfort(tomorrow) + "。");
        w.put("index_uv", uv(today));
        w.put("index48_uv", uv(tomorrow));
        w.put("index_xc", suits(today));
        w.put("index_tr", suits(today));
        w.put("index_co", comfort(today));
        for (int i = 1; i <= 6; i++) {
            w.put("st" + i, String.valueOf(i % 2 == 1 ? city.days.get((i - 1) / 2).high : city.days.get((i - 1) / 2).low));
        }
        w.put("index_cl", suits(today));
        w.put("index_ls", suits(today));
        w.put("index_ag", today.high >= 20 ? "易发" : "极不易发");
        return "{\"weatherinfo\":" + gson.toJson(w) + "}";
    }

    private String sk(City city, Calendar now) {
        Map<String, Object> w = new LinkedHashMap<String, Object>();
        w.put("city", city.name);
        w.put("cityid", city.cityid);
        w.put("temp", String.valueOf(city.temp));
        w.put("WD", city.windDir);
        w.put("WS", city.windLevel + "级");
        w.put("SD", city.humidity + "%");
        w.put("WSE", String.valueOf(city.windLevel));
        w.put("time", format("HH:mm", now));
        w.put("isRadar", "1");
        w.put("Radar", "JC_RADAR_" + city.en.toUpperCase(Locale.US));
        return "{\"weatherinfo\":" + gson.toJson(w) + "}";
    }

    private String cityinfo(City city) {
        Day today = city.days.get(0);
        Map<String, Object> w = new LinkedHashMap<String, Object>();
        w.put("city", city.name);
        w.put("cityid", city.cityid);
        w.put("temp1", today.low + "℃");
        w.put("temp2", today.high + "℃");
        w.put("weather", text(today));
        w.put("img1", "d" + today.code + ".gif");
        w.put("img2", "n" + today.code2 + ".gif");
        w.put("ptime", "08:00");
        return "{\"weatherinfo\":" + gson.toJson(w) + "}";
    }

    private String tqt(City city, Calendar now) {
        Day today = city.days.get(0);
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        x.append("<weather valid=\"yes\" pubdate=\"").append(format("yyyy-MM-dd HH:mm", now))
                .append("\" gmt=\"8\" location=\"").append(city.name).append("\" citycode=\"").append(city.tqtid).append("\">\n");
        x.append(" <condition ycode=\"\" code=\"").append(today.code).append("\" temp=\"").append(city.temp)
                .append("\" wind=\"").append(city.windDir).append(city.windLevel).append("级\" humidity=\"")
                .append(city.humidity).append("\" pm=\"\"/>\n");
        // Sunrise and sunset are fixed at 06:50 and 17:00 for every city and every date in this
        // stub, whereas a real forecast gives times that change with place and season.
        x.append(" <sun rise=\"06:50\" set=\"17:00\"/>\n");
        x.append(" <lifedex cloth=\"").append(comfort(today)).append("\" cold=\"").append(today.high >= 20 ? "少发" : "较易发")
                .append("\" comfort=\"").append(comfort(today)).append("\" uv=\"").append(uv(today))
                .append("\" cwash=\"").append(suits(today)).append("\" sport=\"").append(suits(today))
                .append("\" insolate=\"").append(suits(today)).append("\" umbrella=\"")
                .append(suits(today).equals("适宜") ? "不带伞" : "带伞").append("\" car=\"").append(suits(today)).append("\"/>\n");
        x.append(" <lifedex2 car=\"").append(suits(today)).append("\"/>\n");
        x.append(" <warning level=\"\" type=\"\" pubdate=\"\"/>\n <forecasts>\n");
        x.append("  <night date=\"").append(format("yyyy-MM-dd", now)).append("\" code2=\"").append(today.code2)
                .append("\" text=\"").append(TEXT[today.code2]).append("\" high=\"").append(today.high)
                .append("\" low=\"").append(today.low).append("\" wind=\"").append(today.wind).append("\"/>\n");
        for (int i = 0; i < 6; i++) {
            Day d = city.days.get(i);
            x.append("  <foreca date=\"").append(format("yyyy-MM-dd", plus(now, i))).append("\" code=\"").append(d.code)
                    .append("\" code2=\"").append(d.code2).append("\" text=\"").append(text(d)).append("\" high=\"")
                    .append(d.high).append("\" low=\"").append(d.low).append("\" wind=\"").append(d.wind).append("\"/>\n");
        }
        x.append(" </forecasts>\n <ginfo use_cache=\"0\" utime=\"").append(now.getTimeInMillis() / 1000).append("\"/>\n</weather>\n");
        return x.toString();
    }

    private static String quality(int aqi) {
        return aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度污染" : aqi <= 200 ? "中度污染"
                : aqi <= 300 ? "重度污染" : "严重污染";
    }

    private static int level(int aqi) {
        return aqi <= 50 ? 1 : aqi <= 100 ? 2 : aqi <= 150 ? 3 : aqi <= 200 ? 4 : aqi <= 300 ? 5 : 6;
    }

    private String pm25in(Calendar now) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (City city : cities) {
            if (city.aqi == null) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("aqi", city.aqi.aqi);
            row.put("area", city.name);
            row.put("no2", city.aqi.no2);
            row.put("pm10", city.aqi.pm10);
            row.put("pm2_5", city.aqi.pm25);
            row.put("quality", quality(city.aqi.aqi));
            row.put("so2", city.aqi.so2);
            row.put("time_point", format("yyyy-MM-dd'T'HH:00:00'Z'", now));
            list.add(row);
        }
        return gson.toJson(list);
    }

    private String tqtAqi(City city, Calendar now) {
        if (city.aqi == null) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<aqi result=\"error\" reason=\"no data\"/>\n";
        }
        Air a = city.aqi;
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<aqi result=\"ok\">\n"
                + " <tmppm25 v=\"" + a.pm25 + "\" h=\"\" m=\"\" lv=\"\"/>\n"
                + " <api value=\"" + a.aqi + "\" critical_pollutants=\"PM2.5\" level=\"" + level(a.aqi) + "\" description=\""
                + quality(a.aqi) + "\" brief=\"\" detail=\"\" source=\"\" time=\"" + format("yyyy-MM-dd HH:00", now) + "\"/>\n"
                + " <apc pm25=\"" + a.pm25 + "\" pm10=\"" + a.pm10 + "\" so2=\"" + a.so2 + "\" no2=\"" + a.no2 + "\" time=\"\"/>\n"
                + "</aqi>\n";
    }

    private String deseAqi(City city, Calendar now) {
        if (city.aqi == null) {
            return null;
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("api", String.valueOf(city.aqi.aqi));
        data.put("date", format("yyyy-MM-dd HH", now));
        data.put("so2", String.valueOf(city.aqi.so2));
        data.put("no2", String.valueOf(city.aqi.no2));
        data.put("pm10", String.valueOf(city.aqi.pm10));
        data.put("pm", String.valueOf(city.aqi.pm25));
        data.put("description", quality(city.aqi.aqi));
        return "{\"city\":{\"city_weather\":{\"city\":" + gson.toJson(city.name) + "},\"DOC\":{\"data\":"
                + gson.toJson(data) + "}}}";
    }

    private String go(City city, Calendar now) {
        Day today = city.days.get(0);
        Map<String, Object> head = new LinkedHashMap<String, Object>();
        head.put("costTime", "1");
        head.put("msg", "ok");
        head.put("result", "1");
        Map<String, Object> weather = new LinkedHashMap<String, Object>();
        if (city.aqi == null) {
            weather.put("aqi", null);
        } else {
            Map<String, Object> aqi = new LinkedHashMap<String, Object>();
            aqi.put("aqi", String.valueOf(city.aqi.aqi));
            aqi.put("no2", String.valueOf(city.aqi.no2));
            aqi.put("pm10", String.valueOf(city.aqi.pm10));
            aqi.put("pm25", String.valueOf(city.aqi.pm25));
            aqi.put("qualityType", String.valueOf(level(city.aqi.aqi)));
            aqi.put("so2", String.valueOf(city.aqi.so2));
            weather.put("aqi", aqi);
        }
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("city", city.name);
        c.put("cityId", city.goid);
        c.put("country", "中国");
        c.put("latlng", "");
        c.put("state", "");
        weather.put("city", c);
        Map<String, Object> cw = new LinkedHashMap<String, Object>();
        String[] blank = {"barometer", "dewpoint", "pop", "rainfall", "sunrise", "sunset", "visibility", "windDirType"};
        for (String key : blank) {
            cw.put(key, "");
        }
        cw.put("feelLike", String.valueOf(city.temp));
        cw.put("high", String.valueOf(today.high));
        cw.put("humidity", String.valueOf(city.humidity));
        cw.put("low", String.valueOf(today.low));
        cw.put("realTemp", String.valueOf(city.temp));
        cw.put("status", TEXT[today.code]);
        cw.put("statusType", String.valueOf(today.code));
        cw.put("uvIndex", uv(today));
        cw.put("windDir", city.windDir);
        cw.put("windStrengthInt", String.valueOf(city.windLevel));
        weather.put("currentWeather", cw);
        List<Map<String, Object>> forecasts = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 6; i++) {
            Day d = city.days.get(i);
            Calendar day = plus(now, i);
            Map<String, Object> f = new LinkedHashMap<String, Object>();
            f.put("date", format("yyyy-MM-dd", day));
            f.put("high", String.valueOf(d.high));
            f.put("low", String.valueOf(d.low));
            f.put("pop", "");
            f.put("status", text(d));
            f.put("statusType", String.valueOf(d.code));
            f.put("weekDate", WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
            f.put("windDir", city.windDir);
            f.put("windDirType", "");
            f.put("windForceInt", String.valueOf(city.windLevel));
            forecasts.add(f);
        }
        weather.put("forecasts", forecasts);
        Map<String, Object> all = new LinkedHashMap<String, Object>();
        all.put("head", head);
        all.put("timestamp", "0");
        all.put("updateTime", format("yyyy-MM-dd HH:mm", now));
        all.put("updateTimeLong", String.valueOf(now.getTimeInMillis()));
        all.put("weather", weather);
        return new com.google.gson.GsonBuilder().serializeNulls().create().toJson(all);
    }
}
