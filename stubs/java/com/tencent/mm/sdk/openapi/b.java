// Stand-in for the WeChat SDK's API object under its obfuscated name (com.tencent.mm.sdk.openapi.b):
// a(d) sends a request to WeChat. The same object is an IWXAPI (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

public interface b {

	/** Sends the request; false when WeChat is not installed. */
	boolean a(d req);
}
