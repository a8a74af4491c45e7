package com.veldania.priritor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.module.User;
import com.veldania.priritor.module.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户(登录用户或游客). 用户以 json 存在 SharedPreferences "user_session" 的 "user" 中,
 * 进程重启后仍在; 游客另存在 "guest" 中. 未保存过用户时与退出登录后 getUser() 为游客
 * (userType "0"), 新安装时还没有 token
 */
public final class UserManager {

	private static final String PREFS_NAME = "user_session";
	private static final String KEY_USER = "user";
	private static final String KEY_GUEST = "guest";
	private static final String NEW_GUEST = "{\"userType\":\"0\"}";

	private static UserManager instance;

	private final Gson gson = new Gson();
	private User user;
	private boolean loaded;
	private final List<UserSessionListener> sessionListeners = new ArrayList<UserSessionListener>();
	private final List<UserChangeListener> changeListeners = new ArrayList<UserChangeListener>();

	/** 用户切换(登录、退出、换号)时通知 */
	public interface UserSessionListener {
		void onUserChanged();
	}

	/** 用户切换后需要强制刷新的界面 */
	public interface UserChangeListener {
		void setForceRefresh(boolean forceRefresh);
	}

	public static synchronized UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	private UserManager() {
	}

	private SharedPreferences prefs() {
		return MainApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 当前用户, 没有登录用户时为游客 */
	public synchronized User getUser() {
		if (!loaded) {
			user = gson.fromJson(prefs().getString(KEY_USER, prefs().getString(KEY_GUEST, NEW_GUEST)), User.class);
			loaded = true;
		}
		return user;
	}

	public User getCurrentUser() {
		return getUser();
	}

	public User getUserInfo() {
		return getUser();
	}

	public void saveUser(User newUser) {
		save(gson.toJson(newUser));
	}

	public void saveUser(UserInfo newUser) {
		save(gson.toJson(newUser));
	}

	private void save(String json) {
		String oldId = getUserId();
		synchronized (this) {
			user = gson.fromJson(json, User.class);
			SharedPreferences.Editor editor = prefs().edit();
			if ("0".equals(user.userType())) {
				editor.remove(KEY_USER).putString(KEY_GUEST, json);
			} else {
				editor.putString(KEY_USER, json);
			}
			editor.commit();
			loaded = true;
		}
		if (!oldId.equals(getUserId())) {
			notifyUserChanged();
		}
	}

	/** 退出登录: 清除保存的登录用户, 当前用户回到游客 */
	public void logout(User current) {
		synchronized (this) {
			prefs().edit().remove(KEY_USER).commit();
			loaded = false;
		}
		notifyUserChanged();
	}

	private void notifyUserChanged() {
		for (UserSessionListener l : new ArrayList<UserSessionListener>(sessionListeners)) {
			l.onUserChanged();
		}
		for (UserChangeListener l : new ArrayList<UserChangeListener>(changeListeners)) {
			l.setForceRefresh(true);
		}
	}

	public void addUserListener(UserSessionListener listener) {
		sessionListeners.add(listener);
	}

	public void removeUserListener(UserSessionListener listener) {
		sessionListeners.remove(listener);
	}

	public void addUserChangeListener(UserChangeListener listener) {
		changeListeners.add(listener);
	}

	public void removeUserChangeListener(UserChangeListener listener) {
		changeListeners.remove(listener);
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	/** 用户 id, 没有用户时为 "0" */
	public String getUserId() {
		User u = getUser();
		return u == null ? "0" : String.valueOf(u.userId());
	}

	public String getGuestId() {
		return getUserId();
	}

	public String getToken() {
		User u = getUser();
		return u == null ? "" : orEmpty(u.token());
	}

	/** "1" 为登录用户, "0" 为游客(没有用户时也是 "0") */
	public String getUserType() {
		User u = getUser();
		return u == null || u.userType() == null ? "0" : u.userType();
	}

	public String getStatus() {
		return getUserType();
	}

	public String getLoginStatus() {
		return getUserType();
	}

	public String getUnreadCount() {
		return getUserType();
	}

	/** 昵称 */
	public String getNickname() {
		User u = getUser();
		return u == null ? "" : orEmpty(u.name());
	}

	public String getName() {
		return getNickname();
	}

	/** 登录名 */
	public String getUserName() {
		User u = getUser();
		return u == null ? "" : orEmpty(u.userName());
	}

	/** 头像地址 */
	public String getUserImage() {
		User u = getUser();
		return u == null ? "" : orEmpty(u.image());
	}

	public String getAvatar() {
		return getUserImage();
	}

	public String getImage() {
		return getUserImage();
	}

	public String getAvatarUrl() {
		return getUserImage();
	}

	public String getUserImageUrl() {
		return getUserImage();
	}

	public String getUserKey() {
		return getUserImage();
	}
}
