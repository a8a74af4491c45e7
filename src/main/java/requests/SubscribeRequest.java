package requests;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 加入（订阅）圈子，结果为 HttpResponse（body 中 state，1 为成功）
 */
public class SubscribeRequest extends HttpRequest {

	public SubscribeRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "interest/subscribe.groovy");
	}

	public void setParams(String token, String interestId, String source) {
		addParams("token", token);
		addParams("interest_id", interestId);
		addParams("opSource", source);
	}
}
