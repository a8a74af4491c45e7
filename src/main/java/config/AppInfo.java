package config;

import android.content.Context;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.AppConstants;

/**
 * 当前应用的版本类型与名称. 版本类型取资源 ProjectType: priritor 为主版,
 * 其它值为由平台生成的应用(afb、huiai、circle 单圈子版、topic 专题版)
 */
public class AppInfo {

	private static String projectType() {
		return MainApplication.getInstance().getString(R.string.ProjectType);
	}

	public static boolean isMainApp() {
		return "priritor".equals(projectType());
	}

	public static boolean isPlatformApp() {
		return !isMainApp();
	}

	/** 主版是标准版 */
	public static boolean isStandardBuild() {
		return isMainApp();
	}

	/** 由云平台配置生成的应用 */
	public static boolean isCloudingApp() {
		return isPlatformApp();
	}

	public static boolean isAfb() {
		return "afb".equals(projectType());
	}

	public static boolean isHuiai() {
		return "huiai".equals(projectType());
	}

	public static boolean isSingleCircleApp() {
		return "circle".equals(projectType());
	}

	/** 单圈子独立应用 */
	public static boolean isStandalone() {
		return isSingleCircleApp();
	}

	public static boolean isStandaloneApp() {
		return isSingleCircleApp();
	}

	public static boolean isTopicApp() {
		return "topic".equals(projectType());
	}

	public static boolean isWrestleApp() {
		return "wrestle".equals(projectType());
	}

	/** 底栏样式（资源 YdyptBottomShowStyle）为 1 时首页标签放在底栏中间 */
	public static boolean isHomeTabCentered() {
		return "1".equals(MainApplication.getInstance().getString(R.string.YdyptBottomShowStyle));
	}

	/** 接口参数 appName */
	public static String getAppName() {
		return AppConstants.appName;
	}

	public static String getAppName(Context context) {
		return AppConstants.appName;
	}

	public static String getPfAppName(Context context) {
		return AppConstants.appName;
	}

	public static String getPlatformAppName() {
		return AppConstants.appName;
	}

	/** 分享时显示的应用名 */
	public static String getShareAppName(Context context) {
		return context.getString(R.string.app_name);
	}

	public static String getPackageName() {
		return MainApplication.getInstance().getPackageName();
	}

	/** 当前用户 id */
	public static String getUserId() {
		return com.veldania.priritor.utils.UserManager.getInstance().getUserId();
	}
}
