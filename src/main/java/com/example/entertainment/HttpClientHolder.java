/*
 * Shares one AsyncHttpClient across callers, given a 10-second timeout once when the class is
 * loaded.
 */
package com.example.entertainment;

import com.loopj.android.http.AsyncHttpClient;

public class HttpClientHolder {
	private static AsyncHttpClient client = new AsyncHttpClient();
	
	static{
		client.setTimeout(10000);
	}
	
	public static AsyncHttpClient getClient(){
		return client;
	}

}
