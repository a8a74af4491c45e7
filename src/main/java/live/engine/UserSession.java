package live.engine;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.utils.UserManager;

/**
 * 直播接口说登录出了问题（head 中 status 800 登录失效，801 账号被封）：显示服务器给的话，退出登录
 */
public final class UserSession {

	public static void onSessionInvalid(String message) {
		ToastUtils.show(MainApplication.getInstance(), message);
		UserManager.getInstance().logout(UserManager.getInstance().getUser());
	}

	public static void onAccountBlocked(String message) {
		onSessionInvalid(message);
	}
}
