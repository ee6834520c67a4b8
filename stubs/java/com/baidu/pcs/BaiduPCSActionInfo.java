// Stand-in for the Baidu PCS Android SDK's result types (com.baidu.pcs.BaiduPCSActionInfo).
package com.baidu.pcs;

public final class BaiduPCSActionInfo {

	/** The result of a PCS call: errorCode 0 on success. */
	public static class PCSSimplefiedResponse {
		public int errorCode = -1;
		public String message;
	}
}
