package com.veldania.priritor.account.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/** 登录状态与商场会员信息 */
public class LoginManager {
	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	public static boolean isLoggedIn() {
		return isLogin();
	}

	/** 取当前用户在该商场的信息 */
	public void loadMallInfo(String mallName, String mallId, HttpResponseListener listener) {
		HttpRequest request = new HttpRequest(0, listener);
		request.setUrl(UrlConfig.HOST + "ent/mall/info");
		request.addParams("mall_name", mallName);
		request.addParams("mall_id", mallId);
		HttpRequestManager.getInstance().doRequest(request);
	}

	public static User getUser() {
		return UserManager.getInstance().getUser();
	}

	/** 已登录(非游客) */
	public static boolean isLogin() {
		return LoginUtils.isLogin();
	}

	/** 打开登录页 */
	public static void toLogin(Context context, boolean onlyLogin) {
		LoginUtils.toLogin(context, onlyLogin);
	}

	/** 以当前用户登录商场：未登录时为取消（与请求的回调一样，稍后在主线程回调），商场信息取到即成功 */
	public void login(String mallName, String mallId, final LoginCallback callback) {
		if (!isLogin()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onLoginCanceled(false);
				}
			});
			return;
		}
		loadMallInfo(mallName, mallId, new HttpResponseListener() {
			@Override
			public void onHttpResponse(HttpRequest request) {
				callback.onLoginSuccess(getUser().userId(), false);
			}

			@Override
			public void onHttpError(HttpRequest request) {
				callback.onLoginFailed(request.getErrorCode(), String.valueOf(request.getErrorResult()));
			}
		});
	}
}
