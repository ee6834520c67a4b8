/*
 * Holds one item read from a structured-data record, as an int index plus text fields.
 */
package com.example.baiduyun;

public class BaiduData {
	
	
	public int  index;
	public String width;
	public String height;
	public String size;
	public String text;
	public String writer;//作者
	public String imagename;
	public String image0;//图片地址
	public String is_gif;
}
