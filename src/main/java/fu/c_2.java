package fu;

import config.AppInfo;

/**
 * 应用结构（混淆名）：云平台生成的应用以 MainActivity 的底栏为主结构
 */
public class c_2 {

	/** 是否以 MainActivity 为主结构 */
	public static boolean a() {
		return AppInfo.isCloudingApp();
	}
}
