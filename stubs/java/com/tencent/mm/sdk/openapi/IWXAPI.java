// Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI), with the short method
// names the app calls.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI extends b {

	/** Whether WeChat is installed. */
	boolean a();

	/** Whether the installed WeChat supports this SDK's API. */
	boolean b();

	/** The API level of the installed WeChat (0 when not installed). */
	int c();
}
