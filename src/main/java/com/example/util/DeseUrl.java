package com.example.util;

public class DeseUrl {
	// Loads the 'deseurl-jni' native library when the class is initialized.
	static {
		System.loadLibrary("deseurl-jni");
	}

	/**
	 * Implemented in the native library loaded above; calling it before that library loads fails.
	 */
	public native String getUrl(String appKey);
}
