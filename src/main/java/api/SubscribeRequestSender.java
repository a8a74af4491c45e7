package api;

import com.veldania.priritor.net.UrlConfig;

import http.Request;
import http.RequestListener;
import http.RequestManager;

/**
 * 订阅或退订一项（POST），结果为 JsonResponse：订阅时 body 中为新的 id（id 数组或 interest_id）
 */
public final class SubscribeRequestSender {

	private SubscribeRequestSender() {
	}

	/**
	 * @param action add 订阅，del 退订
	 * @param id 退订时为订阅 id
	 */
	public static void updateSubscription(int requestId, String userId, String token, String srpId, String action,
			String category, String id, String keyword, RequestListener listener) {
		Request request = new Request(requestId, listener);
		request.setUrl(UrlConfig.HOST + "subscribe/subscribe.update.groovy");
		request.setMethod(Request.POST);
		request.addParams("userId", userId);
		request.addParams("token", token);
		request.addParams("srpId", srpId);
		request.addParams("action", action);
		request.addParams("category", category);
		request.addParams("id", id);
		request.addParams("keyword", keyword);
		RequestManager.getInstance().add(request);
	}
}
