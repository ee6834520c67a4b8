/*
 * Parses two JSON payloads: a "pages" object holding text and pic strings, and a "tokenlist" array
 * of id and access_token pairs. getRandomToken builds on parseTokens, picks one entry at random
 * and, as a side effect, repoints GlobalVar's picture root and page-config paths at that token's
 * folder under appRootDir. Parse failures inside the try blocks are logged and turned into null or
 * "". A null input string is checked outside the try blocks, so it throws at the length check.
 */
package com.example.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeseJsonParser {
	private final String tag = "DeseJosn";
	private final String infoTag = tag + " INFO ";
	private final String errorTag = tag + " ERROR ";

	/**
	 * 从JSON串中解析pages信息
	 */
	public PageInfo parsePages(String strJson) {
		PageInfo pages = null;
		// An empty string is rejected before parsing and yields null.
		if (1 > strJson.length()) {
			Log.e(errorTag, "DesePage getpages strJson error");
			return null;
		}

		try {
			JSONObject json = new JSONObject(strJson);
			JSONObject pagesJson = (JSONObject) json.get("pages");
			pages = new PageInfo(this);
			pages.text = pagesJson.getString("text");
			pages.pic = pagesJson.getString("pic");
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(errorTag, "DesePage getpages JSONException error!");
			pages = null;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(errorTag, "DesePage getpages Exception error");
			pages = null;
		}

		return pages;
	}

	/**
	 * 从tokenlist JSON串中随机选取一个token，返回其access_token
	 */
	public String getRandomToken(String strJson) {
		// The token JSON holds the access tokens, so it stays out of the log.
		Log.w(infoTag, "strjson in getrandomtoken");

		String token = "";
		List<TokenInfo> tokens = parseTokens(strJson);

		// A null list means the JSON was empty or malformed; an empty list means tokenlist had no
		// entries. Both give "".
		if (tokens == null) {
			Log.e(errorTag, "DesePage getrandomtoken tokens is null");
			return "";
		}

		final int size = tokens.size();
		if (1 > size) {
			Log.e(errorTag, "DesePage getrandomtoken tokens size < 1");
			return "";
		}

		try {
			// nextInt(size) returns 0 to size-1, so with three tokens each of index 0, 1 and 2 is
			// equally likely.
			final int index = new Random().nextInt(size);
			token = tokens.get(index).accessToken;
			String tokenId = tokens.get(index).tokenId;
			Log.w(infoTag, "token id is " + tokenId);

			// Id "0" selects the unprefixed folders. Any other id is appended directly to
			// appRootDir, so with "/apps/dese" and id "5" the picture root becomes
			// "/apps/dese5/pic/".
			if (tokenId.equals("0")) {
				GlobalVar.picRootPath = GlobalVar.appRootDir + "/pic/";
				GlobalVar.pageConfigPath = GlobalVar.appRootDir + "/config/pages";
			} else {
				GlobalVar.picRootPath = GlobalVar.appRootDir + tokenId + "/pic/";
				GlobalVar.pageConfigPath = GlobalVar.appRootDir + tokenId + "/config/pages";
			}

			Log.w(infoTag, "GlobalVar.mbRootPath is " + GlobalVar.picRootPath);
			Log.w(infoTag, "GlobalVar.BAIDU_MAX_PAGENUM is " + GlobalVar.pageConfigPath);
		} catch (Exception e) {
			token = "";
			e.printStackTrace();
		}
		return token;
	}

	/**
	 * 把tokenlist JSON串解析为token列表（倒序）
	 */
	public List<TokenInfo> parseTokens(String strJson) {
		List<TokenInfo> tokens = null;
		if (1 > strJson.length()) {
			Log.e(errorTag, "DesePage gettokens strJson error");
			return null;
		}

		try {
			JSONObject json = new JSONObject(strJson);
			JSONArray tokenList = (JSONArray) json.get("tokenlist");

			final int size = tokenList.length();
			tokens = new ArrayList<TokenInfo>();
			// 倒序把json数据转换为token列表
			for (int i = size - 1; i >= 0; --i) {
				JSONObject tokenJson = (JSONObject) tokenList.get(i);
				TokenInfo tokenInfo = new TokenInfo(this);
				// getString throws when id or access_token is missing, and that discards the whole
				// list, not just this entry.
				tokenInfo.tokenId = tokenJson.getString("id");
				tokenInfo.accessToken = tokenJson.getString("access_token");
				tokens.add(tokenInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(errorTag, "DesePage gettokens JSONException error!");
			tokens = null;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(errorTag, "DesePage gettokens Exception error");
			tokens = null;
		}

		return tokens;
	}
}
