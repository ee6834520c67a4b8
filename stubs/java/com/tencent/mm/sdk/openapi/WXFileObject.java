// Stand-in for the WeChat SDK's file object (com.tencent.mm.sdk.openapi.WXFileObject).
package com.tencent.mm.sdk.openapi;

public class WXFileObject implements WXMediaMessage.IMediaObject {

	public String filePath;

	public WXFileObject(String filePath) {
		this.filePath = filePath;
	}
}
