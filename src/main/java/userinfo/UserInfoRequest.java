package userinfo;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 当前用户的钱包信息，结果为返回的 json 原文：userInfo 中 balance（余额）、integral（积分）
 */
public class UserInfoRequest extends HttpRequest {

	public UserInfoRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST_PRIRITOR_PAY + "user.info.groovy");
	}

	public void setToken(String token) {
		addParams("token", token);
	}

	@Override
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		return respString;
	}
}
