package com.veldania.priritor.net;

/**
 * 服务器地址。所有接口与页面地址都由一个服务器地址得出：默认是代码中的接口域名，
 * 设置 Java 系统属性 priritor.server（如 http://127.0.0.1:8080/）时改用它；改了属性后调用 init() 重新计算。
 */
public class UrlConfig {

	public static final String DEFAULT_SERVER = "http://api.news-reader.example/";

	/** 服务器根地址，以 / 结尾 */
	public static String SERVER;
	/** 接口地址 */
	public static String HOST;
	public static String HOST_PRIRITOR_PAY;
	public static String HOST_DESCRIBE;
	public static String HOST_UPLOADIMG;
	public static String HOST_WRESTLE;
	public static String HOST_LIVE_SHARE;
	public static String urlContent;
	public static String sudoku_update_time;
	// 页面地址
	public static String S_CURRENT_PAGE;
	public static String S_INDEX_PAGE;
	public static String GCTVStarComplete;
	public static String GCTVStarCheck;
	public static String GC_getPolicyInfo;
	public static String GC_personlist;
	public static String credits_exchange;
	public static String web_exchange;
	public static String gift;
	public static String orderDetail;
	public static String SecurityCenter;
	public static String web_nav;
	public static String CLOUDING_GRID;
	public static String afbOperation;
	public static String RECHARGE_XIEYI;
	public static String HOST_LIVE_RECKONING_URL;
	public static String HOST_PRIRITOR_COINS_EARNINGS;

	/** PUSH 测试模式：0 关 */
	private static final int PUSH_TEST = 0;

	static {
		init();
	}

	public static void init() {
		String server = System.getProperty("priritor.server", DEFAULT_SERVER);
		SERVER = server.endsWith("/") ? server : server + "/";
		HOST = SERVER + "d3api2/";
		HOST_PRIRITOR_PAY = HOST + "pay/";
		HOST_DESCRIBE = HOST + "describe/";
		HOST_UPLOADIMG = SERVER + "upload/image";
		HOST_WRESTLE = SERVER + "wrestle/";
		HOST_LIVE_SHARE = SERVER + "share/";
		urlContent = HOST + "webdata/urlContent.groovy?client=priritor";
		sudoku_update_time = HOST + "sudoku/update.time.groovy";
		S_CURRENT_PAGE = SERVER + "search/current";
		S_INDEX_PAGE = SERVER + "search/index";
		GCTVStarComplete = SERVER + "gctv/star/complete";
		GCTVStarCheck = SERVER + "gctv/star/check";
		GC_getPolicyInfo = SERVER + "gc/policy/info";
		GC_personlist = SERVER + "gc/person/list";
		credits_exchange = SERVER + "credits/exchange?";
		web_exchange = SERVER + "credits/web/exchange?token=";
		gift = SERVER + "credits/gift";
		orderDetail = SERVER + "pay/order/detail";
		SecurityCenter = SERVER + "pay/security";
		web_nav = SERVER + "web/nav";
		CLOUDING_GRID = SERVER + "clouding/grid";
		afbOperation = SERVER + "afb/operation";
		RECHARGE_XIEYI = SERVER + "pay/recharge/agreement";
		HOST_LIVE_RECKONING_URL = SERVER + "live/reckoning";
		HOST_PRIRITOR_COINS_EARNINGS = SERVER + "live/coins/earnings";
	}

	public static String HOST_SHARE() {
		return SERVER + "share/";
	}

	public static String getHuiaiHost() {
		return SERVER + "huiai/";
	}

	public static String getYunPingTaiUrl() {
		return SERVER + "yunpingtai/";
	}

	public static String getShareVideoUrl() {
		return SERVER + "share/video?";
	}

	/** 积分记录页 */
	public static String getJustJfHost() {
		return SERVER + "purse/points";
	}

	/** 余额记录页 */
	public static String getJustYybHost() {
		return SERVER + "purse/balance";
	}

	public static int getPUSH_TEST() {
		return PUSH_TEST;
	}
}
