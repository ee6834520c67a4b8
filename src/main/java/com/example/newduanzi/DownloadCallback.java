package com.example.newduanzi;

public interface DownloadCallback {
	/**
	 * statusCode is 10 for progress, 11 for complete, -1 for failure; itemIndex is the job key.
	 */
	void onDownloadProgress(int statusCode, String itemIndex, int percent);
}
