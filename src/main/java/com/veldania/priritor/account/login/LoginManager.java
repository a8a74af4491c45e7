package com.veldania.priritor.account.login;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;
import http.RequestManager2;

/** 登录状态与商场会员信息 */
public class LoginManager {
	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	public static boolean isLoggedIn() {
		return UserManager.getInstance().getUser() != null;
	}

	/** 取当前用户在该商场的信息 */
	public void loadMallInfo(String mallName, String mallId, HttpResponseListener listener) {
		HttpRequest request = new HttpRequest(0, listener);
		request.setUrl(UrlConfig.HOST + "ent/mall/info");
		request.addParams("mall_name", mallName);
		request.addParams("mall_id", mallId);
		RequestManager2.getInstance().doRequest(request);
	}
}
