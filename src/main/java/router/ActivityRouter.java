package router;

import android.content.Context;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.AppConstants;

/**
 * 界面跳转与分享用到的常量
 */
public class ActivityRouter {

	public static final String APP_NAME = AppConstants.appName;
	public static final String appName = AppConstants.appName;

	/** 登录提示框里显示的应用名 */
	public static final String LOGIN_TIP = MainApplication.getInstance().getString(R.string.app_name);
	public static final String loginTips = LOGIN_TIP;
	public static final String LOGIN_TYPE = LOGIN_TIP;

	public static Class<?> getMainClass() {
		return MainActivity.class;
	}

	public static String getString(int resId) {
		return MainApplication.getInstance().getString(resId);
	}

	/** 分享链接上的应用参数, 以 & 结尾 */
	public static String getShareParams() {
		return "&appname=" + APP_NAME + "&";
	}

	/** srp 的图标地址 */
	public static String getSrpImage(Context context, String srpId) {
		return UrlConfig.HOST + "webdata/srpImage.groovy?srpId=" + srpId;
	}
}
