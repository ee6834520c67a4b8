/*
 * Share targets: Sina Weibo, Tencent Weibo, WeChat and WEIXIN_PENGYOUQUAN.
 */
package com.example.Umeng_User;

public enum SharePlatform {
	/**
	 * 新浪微博分享
	 */
	SINA,
	/**
	 * 腾讯微博分享
	 */
	TENCENT,
	/**
	 * 微信分享
	 */
	WEIXIN, WEIXIN_PENGYOUQUAN;
}
