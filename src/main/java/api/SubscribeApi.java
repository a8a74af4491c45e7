package api;

import com.veldania.priritor.net.UrlConfig;

import http.Request;
import http.RequestListener;
import http.RequestManager;

/**
 * 退出圈子（取消订阅），结果为 JsonResponse（body 中 result，200 为成功）
 */
public class SubscribeApi extends Request {

	public SubscribeApi(int requestId, RequestListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "interest/unsubscribe.groovy");
	}

	/** 按 srpId 退出 */
	public void setParams(String srpId, String token, String source) {
		addParams("srpId", srpId);
		addParams("token", token);
		addParams("opSource", source);
	}

	/** 按圈子 id 退出 */
	public static void unsubscribe(int requestId, RequestListener listener, long interestId, String userId,
			String source) {
		SubscribeApi request = new SubscribeApi(requestId, listener);
		request.addParams("interest_id", String.valueOf(interestId));
		request.addParams("userId", userId);
		request.addParams("opSource", source);
		RequestManager.getInstance().add(request);
	}

	public static void unsubscribe(int requestId, String userId, String token, String interestId, String clientType,
			RequestListener listener, String source) {
		SubscribeApi request = new SubscribeApi(requestId, listener);
		request.addParams("interest_id", interestId);
		request.addParams("userId", userId);
		request.addParams("token", token);
		request.addParams("clientType", clientType);
		request.addParams("opSource", source);
		RequestManager.getInstance().add(request);
	}
}
