package com.veldania.priritor.utils;

import android.app.Activity;

import com.veldania.priritor.module.User;

import java.lang.ref.WeakReference;

/**
 * 应用级的小工具：当前在前台(最近创建或回到前台)的界面，用户的专题推荐开关
 */
public class AppUtils {
	private static WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);

	/** MainApplication 的界面生命周期回调在界面创建、回到前台时设置 */
	public static void setCurrentActivity(Activity activity) {
		currentActivity = new WeakReference<Activity>(activity);
	}

	public static Activity getCurrentActivity() {
		return currentActivity.get();
	}

	/** 该用户是否关闭了专题推荐，没保存过时为 def */
	public static boolean getRecommendDisabled(User user, boolean def) {
		return PreferenceUtils.getBoolean(recommendKey(user), def);
	}

	public static void saveRecommendDisabled(boolean disabled, User user) {
		PreferenceUtils.putBoolean(recommendKey(user), disabled);
	}

	private static String recommendKey(User user) {
		return "special_recommend_disabled_" + (user == null ? 0 : user.userId());
	}
}
