/*
 * Builds GET URLs for an article's detail, a category's news stream and a group's comment list.
 * Each builder starts from a base, adds its request-specific parameters, then the same block of
 * device and app parameters from UrlUtil's statics and DeviceInfo. It logs the result and returns
 * it. Values are appended as they are, without encoding, so callers must pass text that is already
 * valid in a query string.
 */
package com.example.entertainment;

import android.content.Context;
import android.util.Log;

public class UrlUtil {
	/**
	 * Already carries a query string, so buildNewsListUrl adds every further parameter with "&".
	 */
	static String streamUrl="http://ic.snssdk.com/2/article/v15/stream/?detail=1&image=1";
	public static String defaultCategory="news_entertainment";
	public static int pageSize=20;
	/**
	 * lac, cid, deviceId and appId have no initializer here. Until something sets them, URLs carry
	 * 0, 0, "null" and 0.
	 */
	public static int lac;
	public static int cid;
	public static String deviceId;
	public static int appId;
	public static String networkType="wifi";
	public static String channel="360";
	public static String platform="android";
	public static String appName="news_article";
	public static String versionCode="344";
	static String commentsUrl="http://ic.snssdk.com/2/article/v3/all_comments/?group_id=";

	/**
	 * Returns "wifi" ahead of "mobile" when both report connected, and null when neither does,
	 * which makes the builders leave out ac.
	 */
	private static String getNetworkType(Context context)
	{
		if (NetworkUtils.isWifiConnected(context.getApplicationContext()))
			return "wifi";
		if (NetworkUtils.isMobileConnected(context.getApplicationContext()))
			return "mobile";
		return null;
	}

	/**
	 * item_id becomes a path segment, followed by "/?" so the first parameter needs no "&".
	 */
	public static String buildArticleUrl(Context context,String item_id ) {
		StringBuilder urlBuilder=new StringBuilder("");
		urlBuilder.append("http://a0.pstatp.com/2/article/content/6/1/");
		urlBuilder.append(item_id);
		urlBuilder.append("/?");
		urlBuilder.append("loc_mode=0");
		urlBuilder.append("&lac=");
		urlBuilder.append(UrlUtil.lac);
		urlBuilder.append("&cid=");
		urlBuilder.append(UrlUtil.cid);
		urlBuilder.append("&iid=");
		urlBuilder.append(DeviceInfo.serialId);
		urlBuilder.append("&device_id=");
		urlBuilder.append(UrlUtil.deviceId);
		String network=getNetworkType(context.getApplicationContext());
		// ac is the only optional parameter in the shared block; all the others are always
		// appended.
		if (network!=null) {
			urlBuilder.append("&ac=");
			urlBuilder.append(network);
		}
		urlBuilder.append("&channel=");
		urlBuilder.append("360");
		urlBuilder.append("&aid=");
		urlBuilder.append(UrlUtil.appId);
		urlBuilder.append("&app_name=");
		urlBuilder.append("news_article");
		urlBuilder.append("&version_code=");
		urlBuilder.append("344");
		urlBuilder.append("&device_platform=");
		urlBuilder.append("android");
		urlBuilder.append("&device_type=");
		urlBuilder.append(DeviceInfo.deviceModel);
		// DeviceInfo's statics are read at call time, so a later change only affects URLs built
		// afterwards.
		urlBuilder.append("&os_api=");
		urlBuilder.append(DeviceInfo.osApiLevel);
		urlBuilder.append("&os_version=");
		urlBuilder.append(DeviceInfo.osVersion);
		urlBuilder.append("&uuid=");
		urlBuilder.append(DeviceInfo.deviceId);
		urlBuilder.append("&openudid=");
		urlBuilder.append(DeviceInfo.androidId);
		Log.i("url_util", "url =" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	/**
	 * maxBehotTime must not be null, because equals is called on it; "" leaves out the time
	 * parameter, and any other value is sent under the key min_behot_time. Example: category
	 * "news_entertainment", "1200" and count 20 give streamUrl +
	 * "&category=news_entertainment&count=20&min_behot_time=1200&loc_mode=0" plus the shared
	 * block.
	 */
	public static String buildNewsListUrl(Context context,String category, String maxBehotTime,int count){
		StringBuilder urlBuilder=new StringBuilder("");
		urlBuilder.append(streamUrl);
		urlBuilder.append("&category=");
		urlBuilder.append(category);
		urlBuilder.append("&count=");
		urlBuilder.append(count);
		if (!maxBehotTime.equals("")) {
			urlBuilder.append("&min_behot_time=");
			urlBuilder.append(maxBehotTime);
		}

		urlBuilder.append("&loc_mode=0");
		urlBuilder.append("&lac=");
		urlBuilder.append(UrlUtil.lac);
		urlBuilder.append("&cid=");
		urlBuilder.append(UrlUtil.cid);
		urlBuilder.append("&iid=");
		urlBuilder.append(DeviceInfo.serialId);
		urlBuilder.append("&device_id=");
		urlBuilder.append(UrlUtil.deviceId);
		String network=getNetworkType(context.getApplicationContext());
		if (network!=null) {
			urlBuilder.append("&ac=");
			urlBuilder.append(network);
		}
		urlBuilder.append("&channel=");
		urlBuilder.append("360");
		urlBuilder.append("&aid=");
		urlBuilder.append(UrlUtil.appId);
		urlBuilder.append("&app_name=");
		urlBuilder.append("news_article");
		urlBuilder.append("&version_code=");
		urlBuilder.append("344");
		urlBuilder.append("&device_platform=");
		urlBuilder.append("android");
		urlBuilder.append("&device_type=");
		urlBuilder.append(DeviceInfo.deviceModel);
		urlBuilder.append("&os_api=");
		urlBuilder.append(DeviceInfo.osApiLevel);
		urlBuilder.append("&os_version=");
		urlBuilder.append(DeviceInfo.osVersion);
		urlBuilder.append("&uuid=");
		urlBuilder.append(DeviceInfo.deviceId);
		urlBuilder.append("&openudid=");
		urlBuilder.append(DeviceInfo.androidId);
		Log.i("url_util", "url ="+urlBuilder.toString());
		return urlBuilder.toString();
	}

	/**
	 * commentsUrl ends in "group_id=", so group_id becomes that parameter's value; tpl_version is
	 * fixed at 3, and the loc_mode used by the other builders is not sent.
	 */
	public static String buildCommentsUrl(Context context,String group_id) {
		StringBuilder urlBuilder=new StringBuilder("");
		urlBuilder.append(commentsUrl);
		urlBuilder.append(group_id);
		urlBuilder.append("&tpl_version=3");
		urlBuilder.append("&lac=");
		urlBuilder.append(UrlUtil.lac);
		urlBuilder.append("&cid=");
		urlBuilder.append(UrlUtil.cid);
		urlBuilder.append("&iid=");
		urlBuilder.append(DeviceInfo.serialId);
		urlBuilder.append("&device_id=");
		urlBuilder.append(UrlUtil.deviceId);
		String network=getNetworkType(context.getApplicationContext());
		if (network!=null) {
			urlBuilder.append("&ac=");
			urlBuilder.append(network);
		}
		urlBuilder.append("&channel=");
		urlBuilder.append("360");
		urlBuilder.append("&aid=");
		urlBuilder.append(UrlUtil.appId);
		urlBuilder.append("&app_name=");
		urlBuilder.append("news_article");
		urlBuilder.append("&version_code=");
		urlBuilder.append("344");
		urlBuilder.append("&device_platform=");
		urlBuilder.append("android");
		urlBuilder.append("&device_type=");
		urlBuilder.append(DeviceInfo.deviceModel);
		urlBuilder.append("&os_api=");
		urlBuilder.append(DeviceInfo.osApiLevel);
		urlBuilder.append("&os_version=");
		urlBuilder.append(DeviceInfo.osVersion);
		urlBuilder.append("&uuid=");
		urlBuilder.append(DeviceInfo.deviceId);
		urlBuilder.append("&openudid=");
		urlBuilder.append(DeviceInfo.androidId);
		Log.i("url_util", "url ="+urlBuilder.toString());
		return urlBuilder.toString();
	}


	
}
