/*
 * Shared constants: upload status codes, ad format codes, names of reported events and banner
 * layout positions.
 */
package com.veldania.juli.config;

/**
 * 常量类
 */
public class Constants {

	// 上传数据失败 or 正常
	public static final int UPLOAD_NORMAL = 1;
	/**
	 * BroadcastUtil sets UPLOAD_ERROR on AppData before it resends a stored event.
	 */
	public static final int UPLOAD_ERROR = 2;
	
	// 广告样式
	public static final int BANNER_FORMAT = 0x00;
	public static final int SPLASH_FORMAT = 0x01;

	// 上报行为
	public static final String OPEN_APP = "openapp";
	public static final String CLOSE_APP = "closeapp";
	/**
	 * BroadcastUtil matches these names against the second underscore-separated part of each
	 * stored upload key.
	 */
	public static final String AD_GET = "adget";
	public static final String AD_FLUSH = "adflush";
	public static final String AD_SHOW = "adshow";
	public static final String AD_CLICK = "adclick";
	public static final String AD_DOWNLOAD = "addownload";
	
	public static final String SHOW_TOOLBAR = "show_toolbar";

	// Banner显示位置
	public static final int LAYOUT_TOP = 1;
	public static final int LAYOUT_BOTTOM = 2;
	public static final int LAYOUT_CENTER = 3;

	public static class Pref {
		public static String UP_INTO = "up_info";
	}
}
