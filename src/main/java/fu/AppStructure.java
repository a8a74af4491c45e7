package fu;

import config.AppInfo;

/**
 * 应用结构：云平台生成的应用以 MainActivity 的底栏为主结构
 */
public class AppStructure {

	/** 是否以 MainActivity 为主结构 */
	public static boolean isMainActivityBased() {
		return AppInfo.isCloudingApp();
	}
}
