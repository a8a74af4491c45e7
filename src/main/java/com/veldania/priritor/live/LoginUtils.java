package com.veldania.priritor.live;

import android.content.Context;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.utils.UserManager;

import sdk.LiveSdkManager;

/**
 * 直播中的身份: 应用登录、直播 IM 登录、房间里是主播还是观众
 */
public class LoginUtils {

	public static Context getContext() {
		return MainApplication.getInstance();
	}

	/** 已登录应用(非游客) */
	public static boolean isLogin() {
		return "1".equals(UserManager.getInstance().getUserType());
	}

	public static boolean isLoggedIn() {
		return isLogin();
	}

	/** 应用当前的用户（游客也是）已登录直播 IM */
	public static boolean isImLogin() {
		return UserManager.getInstance().getUserId().equals(LiveSdkManager.getInstance().getLoginUser());
	}

	/** 在房间中是主播 */
	public static boolean isHost() {
		return MySelfInfo.getInstance().getIdStatus() == 1;
	}

	public static boolean isAnchor() {
		return isHost();
	}

	public static boolean isGuest() {
		return isHost();
	}

	/** 在房间中是观众 */
	public static boolean isViewer() {
		return !isHost();
	}

	public static boolean isWatching() {
		return !isHost();
	}

	/** 帐号在别处登录被踢下线: 清除本地登录 */
	public static void logout(Context context) {
		UserManager.getInstance().logout(UserManager.getInstance().getUser());
	}
}
