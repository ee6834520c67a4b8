/*
 * Process-wide settings held in static fields that any class can read or overwrite.
 */
package com.example.entertainment;

public class DefaultSettings{
	public static String name;
	/**
	 * UIL的图片缓存目录，DeseApplication初始化ImageLoader时写入。
	 */
	public static String imageCacheDir;
	
	public static String flags = "11111111100000000000";
}
