/*
 * Process-wide state held in public static fields that any class can read and reassign: storage
 * paths, database and table names, return and scroll flags, remote-parameter values and counters.
 * Initial values are set once, at class load; rootDir and databaseDir take the external storage
 * directory as it is at that moment. Some fields are replaced at run time, for example
 * DeseJsonParser.getRandomToken rebuilds picRootPath and pageConfigPath from appRootDir and the
 * chosen token id.
 */
package com.example.util;

import android.os.Environment;

import java.io.File;

/**
 * 全局变量
 */
public class GlobalVar {

	/**
	 * 底部标签栏高度
	 */
	public static int tabBarHeight;

	/**
	 * 内存卡storage地址根目录
	 */
	public static String rootDir = Environment.getExternalStorageDirectory()
			+ "/xianqu/";

	/**
	 * 内存卡图片缓存地址根目录
	 */
	public static String imageDir = rootDir + "image/";

	/**
	 * 图片缓存目录下的子路径
	 */
	public static String imageSubPath = File.separator + "image"
			+ File.separator;

	/**
	 * DS导入皮肤目录
	 */
	public static String skinDir = File.separator + "skinbag";
	// /skinbag

	/**
	 * 保存日期时间相加后的结果
	 */
	public static String dateTimeText = "";

	/**
	 * 保存日期字符串,例如01-03
	 */
	public static String dateText = "";

	/**
	 * SQLite数据库在手机中的存储位置
	 */
	public static String databaseDir = Environment
			.getExternalStorageDirectory() + "/xianqu/database/";

	/**
	 * 主数据库名
	 */
	public static String xianquDbName = "xianqu.db";

	/**
	 * 嚣色配置数据库名
	 */
	public static String deseDbName = "dese.db";

	/**
	 * 天气预报数据库名
	 */
	public static String forecastDbName = "forcast.db";

	/**
	 * 天气预报数据库版本
	 */
	public static int forecastDbVersion = 7;

	/**
	 * 嚣色配置数据库版本
	 */
	public static int deseDbVersion = 7;

	/**
	 * 嚣色文字页表名
	 */
	public static String textTableName = "t_xianqu_text";

	/**
	 * 嚣色图片页表名
	 */
	public static String imageTableName = "t_xianqu_image";

	/**
	 * 嚣色数据库存储的文字上下午数据表
	 */
	public static String deseTextTable = "dese_text";

	/**
	 * 嚣色数据库存储的图片表
	 */
	public static String deseImageTable = "dese_image";

	/**
	 * 嚣色数据库存储的收藏表
	 */
	public static String deseCollectTable = "dese_collect";

	/**
	 * 保存图片文件名
	 */
	public static String imageFileName = "";

	/**
	 * 保存文字文件名
	 */
	public static String textFileName = "";

	/**
	 * 保存收藏文件名
	 */
	public static String collectFileName = "";

	/**
	 * 从阅览页回到主界面判断标识，从当前文字页或图片页首拉刷新
	 */
	public static boolean refreshTextOnReturn = false;
	/**
	 * Picture refresh starts true while text refresh starts false; they are separate fields and
	 * change independently.
	 */
	public static boolean refreshPicOnReturn = true;

	/**
	 * 从阅览页回到主界面判断标识，正常，退回第一页
	 */
	public static boolean resetTextOnReturn = false;
	public static boolean resetPicOnReturn = false;

	/**
	 * 判断当前为上午还是下午的标志
	 */
	public static boolean isMorning = true;

	/**
	 * MeasuredHeight和Height已获取标识
	 */
	public static boolean textHeightMeasured = true;
	public static boolean picHeightMeasured = true;
	public static boolean viewHeightMeasured = true;

	/**
	 * 滑动冲突标识
	 */
	public static boolean textScrollEnabled = true;
	/**
	 * Both scroll flags start true and are separate fields, so text and picture scrolling can be
	 * switched independently.
	 */
	public static boolean picScrollEnabled = true;

	/**
	 * 保存用户主动填的城市名
	 */
	public static String userCityName = "";

	/**
	 * 保存第一次定位的城市名
	 **/
	public static String firstCityName = "";
	/**
	 * Starts empty like firstCityName; the two are separate fields and nothing here keeps them in
	 * step.
	 */
	public static String locatedCityName = "";

	/** 百度结构化数据中段子、图片的表名（友盟在线参数） */
	public static String baiduTextTable = "dstext", baiduPicTable = "dspic";

	/** 图片上传队列数目 */
	public static int pendingSyncCount = 0;

	/** 图片阅读计数器 */
	public static int pendingReadCount = 0;

	/** 图片阅读各个页面的阅读次数 */
	public static int textPageIndexes[] = new int[11],
			picPageIndexes[] = new int[11];

	/**
	 * 轮播的页码id
	 * */
	public static final int pageIdSequence[] = { 41, 73, 19, 24, 64, 29, 75,
			39, 80, 56 };

	/**
	 * 天气动画区域的上边距
	 */
	public static int animationTopOffset = 45;

	/**
	 * 区分文字页和图片页
	 **/
	public static boolean textPageFlag = true, picPageFlag = true;

	/**
	 * 添加结束代码所用的标识
	 **/
	public static boolean endCodeFlag = false;

	/**
	 * 图片根路径
	 */
	public static String picRootPath = "/apps/dese/pic/"; 
	/**
	 * 页数配置路径
	 */
	public static String pageConfigPath = "/apps/dese/config/pages"; 
	/**
	 * 应用根目录
	 */
	public static String  appRootDir = "/apps/dese";
	/**
	 * 嚣色的url接口 
	 */
	public static String deseListUrl = "http://forecast.example/app/list";


	/**
	 * 当前item的index
	 */
	public static int currentIndex = 0;
	
	/**
	 * 排序查询方式
	 */
	public static String orderBy = "indexid DESC";
	

	/**
	 * 图片更新中标识
	 */
	public static boolean isUpdating = false;

	/**
	 * 图片缓存目录（以分隔符结尾）与皮肤包目录，启动页设置
	 */
	public static String imageCachePath = "";
	/**
	 * Both start empty. A path built from them before they are set comes out relative, for example
	 * imageCachePath + "a.png" is just "a.png".
	 */
	public static String skinBagPath = "";

	/**
	 * 百度令牌列表、单个令牌、令牌开关（友盟在线参数）
	 */
	public static String baiduTokenList = "";
	/**
	 * All three start as "". UmOnlineConfig.getOnlineConfig also returns "" for a missing or
	 * failed key, so "" cannot tell "not yet loaded" from "absent".
	 */
	public static String baiduToken = "";
	public static String baiduTokenSwitch = "";

	/**
	 * 图片、段子的最大页数（友盟在线参数），0 表示未读取
	 */
	public static int BaiduPic_MaxPage_value = 0;
	/**
	 * Code reading these has to treat 0 as unknown, not as zero pages.
	 */
	public static int BaiduText_MaxPage_value = 0;

	/**
	 * 天气动画、背景动画开关（设置表 WAN / BKAN）
	 */
	public static boolean weatherAnimationFlag = true;
	/**
	 * Both animation switches stay on until something assigns them.
	 */
	public static boolean backgroundAnimationFlag = true;

	/**
	 * 已打开段子页；段子页从设置页打开
	 */
	public static boolean duanziPageOpened = false;
	/**
	 * Both start false and change only when other code assigns them.
	 */
	public static boolean openedFromSetting = false;
	
}
