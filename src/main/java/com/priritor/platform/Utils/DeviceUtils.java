package com.priritor.platform.Utils;

import config.AppInfo;

/**
 * 平台版与主版的界面差异
 */
public class DeviceUtils {

	public static boolean isPlatformBuild() {
		return AppInfo.isPlatformApp();
	}

	/** 圈子页顶部展开时隐藏圈名 */
	public static boolean isTitleHiddenOnExpand() {
		return AppInfo.isPlatformApp();
	}

	/** 使用云端下发的模板 */
	public static boolean isTemplateEnabled() {
		return AppInfo.isMainApp();
	}

	/** 主版用新圈子首页 */
	public static boolean useNewCircleIndex() {
		return AppInfo.isMainApp();
	}
}
