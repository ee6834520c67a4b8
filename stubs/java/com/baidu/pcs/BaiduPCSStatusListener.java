// Stand-in for the Baidu PCS Android SDK's transfer progress listener (com.baidu.pcs.BaiduPCSStatusListener).
package com.baidu.pcs;

public abstract class BaiduPCSStatusListener {

	/** Bytes done out of total. */
	public abstract void onProgress(long bytes, long total);

	/** How often, in ms, onProgress is called. */
	public long progressInterval() {
		return 200;
	}
}
