package api;

import com.veldania.priritor.net.UrlConfig;

import http.Request;
import http.RequestListener;

/**
 * 加入（订阅）圈子，结果为 JsonResponse（body 中 state，1 为成功）
 */
public class SubscribeRequest extends Request {

	public SubscribeRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "interest/subscribe.groovy");
	}

	public void setParams(String token, String interestId, String source) {
		addParams("token", token);
		addParams("interest_id", interestId);
		addParams("opSource", source);
	}
}
