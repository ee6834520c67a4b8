package com.example.newduanzi;

public interface DownloadCallback {
	/**
	 * type is 10 for progress, 11 for complete, -1 for failure; number is the job key.
	 */
	void onDownloadProgress(int type, String number, int percent);
}
