// Stand-in for the WeChat SDK's SendMessageToWX.Req under its obfuscated name
// (com.tencent.mm.sdk.openapi.d).
package com.tencent.mm.sdk.openapi;

public class d {

	/** The message. */
	public WXMediaMessage b;
	/** The scene: 0 chat session, 1 moments (timeline). */
	public int c_3;
}
