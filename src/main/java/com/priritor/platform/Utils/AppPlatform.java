package com.priritor.platform.Utils;

import config.AppInfo;

/**
 * 当前是主版（priritor）还是平台版
 */
public class AppPlatform {

	public static boolean isPriritor() {
		return AppInfo.isMainApp();
	}
}
