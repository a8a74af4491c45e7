package com.veldania.priritor.signin;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 签到的请求：列表(221001)、签到(221003，POST)、签退(221004，POST)、详细(221005)。结果为服务器返回的原字符串，
 * 由各界面自己解析（列表 data/curr_time，签到签退 code）。
 */
public class SignInRequest extends HttpRequest {

	public SignInRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		addParams("token", UserManager.getInstance().getToken());
	}

	public void setListParams() {
		setUrl(UrlConfig.HOST + "sign/sign.list.groovy");
	}

	public void setSignInParams(String id) {
		setUrl(UrlConfig.HOST + "sign/sign.in.groovy");
		setMethod(POST);
		addParams("id", id);
	}

	public void setSignOutParams(String id) {
		setUrl(UrlConfig.HOST + "sign/sign.out.groovy");
		setMethod(POST);
		addParams("id", id);
	}

	public void setDetailParams(String id) {
		setUrl(UrlConfig.HOST + "sign/sign.detail.groovy");
		addParams("id", id);
	}

	@Override
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		return respString;
	}
}
