/*
 * Holds one pages entry's text and pic strings, plus the parser that created it.
 */
package com.example.util;

/**
 * pages配置信息
 */
public class PageInfo {
	public String text;

	public String pic;

	final DeseJsonParser parser;

	public PageInfo(DeseJsonParser parser) {
		this.parser = parser;
	}
}
