package com.veldania.juli.config;

/**
 * 广告接口地址，取应用设置的服务器地址（com.veldania.priritor.net.UrlConfig，系统属性 priritor.server）
 */
public class UrlConfig {

	public static String HOST = host();

	/**
	 * 按接口环境设置地址；各环境都用应用设置的服务器
	 */
	public static void setHOST(int env) {
		HOST = host();
	}

	private static String host() {
		return com.veldania.priritor.net.UrlConfig.SERVER + "juli/";
	}
}
