/*
 * One tokenlist entry, its id and its access token, plus the parser that created it.
 */
package com.example.util;

/**
 * 存储某个token的access_token
 */
public class TokenInfo {
	public String tokenId;

	public String accessToken;

	final DeseJsonParser parser;

	public TokenInfo(DeseJsonParser parser) {
		this.parser = parser;
	}
}
