package com.example.entertainment;

public class DefaultSettings{
	public static String name;
	
	/**
	 * Twenty characters: nine '1' followed by eleven '0'.
	 */
	public static String flags = "11111111100000000000";
}
