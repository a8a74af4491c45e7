package login;

import android.app.Activity;

import com.veldania.priritor.utils.LoginUtils;

/**
 * 登录状态检查与去登录
 */
public class LoginChecker {

	public static boolean isLogin() {
		return LoginUtils.isLogin();
	}

	public static boolean isLoggedIn() {
		return LoginUtils.isLogin();
	}

	public static void login(Activity activity, int requestCode) {
		LoginUtils.toLoginForResult(activity, requestCode);
	}

	public static void toLogin(Activity activity, boolean onlyLogin) {
		LoginUtils.toLogin(activity, onlyLogin);
	}

	public static void toLoginForResult(Activity activity, int requestCode) {
		LoginUtils.toLoginForResult(activity, requestCode);
	}
}
