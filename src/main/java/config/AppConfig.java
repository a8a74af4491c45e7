package config;

import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.utils.AppConstants;

/**
 * 应用配置
 */
public class AppConfig {

	/** 接口参数 appname */
	public static final String APP_NAME = AppConstants.appName;
	public static final String appName = AppConstants.appName;

	/** 微信分享的 appId, 为空时不提供微信分享 */
	public static final String shareAppId = AppConstants.wxAppId;
	public static final String shareKey = AppConstants.wxAppId;
	public static final String socialShareKey = AppConstants.wxAppId;

	/** 桌面快捷方式打开的界面 */
	public static Class<?> getShortcutActivity() {
		return MainActivity.class;
	}
}
