package http;

import android.content.Context;

import com.veldania.priritor.net.UrlConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * 我的订阅页的请求：入口栏目、订阅提醒开关、订阅与退订、我的订阅与搜索，结果都为 HttpResponse。
 * 服务器返回错误状态时错误为 HttpCacheError（带着返回内容）。cancelAll() 之后，还没回来的请求不再回调。
 */
public class SubscribeRequester {

	private final Set<HttpRequest> pending = new HashSet<HttpRequest>();

	public SubscribeRequester(Context context) {
	}

	/** 页面显示哪些入口，body 为数组（category、isShow、title） */
	public void requestGuide(int requestId, String vc, String imei, HttpResponseListener listener) {
		send(requestId, "subscribe/subscribe.guide.groovy", false, listener, "vc", vc, "imei", imei);
	}

	/** 订阅提醒开关，body 中 subSwitch："0" 开，"1" 关 */
	public void requestSetting(int requestId, String token, HttpResponseListener listener) {
		send(requestId, "subscribe/subscribe.setting.groovy", false, listener, "token", token);
	}

	public void changeSetting(int requestId, String token, String subSwitch, HttpResponseListener listener) {
		send(requestId, "subscribe/subscribe.setting.modify.groovy", true, listener, "token", token, "subSwitch",
				subSwitch);
	}

	/**
	 * @param action add 订阅，del 退订；订阅时 body 中为新的 id（id 数组或 interest_id）
	 */
	public void subscribe(int requestId, String token, String imei, String srpId, String action, String category,
			String id, String keyword, HttpResponseListener listener) {
		send(requestId, "subscribe/subscribe.update.groovy", true, listener, "token", token, "imei", imei, "srpId",
				srpId, "action", action, "category", category, "id", id, "keyword", keyword);
	}

	/** 我的订阅，body 为数组（SuberedItemInfo） */
	public void requestMySubscribes(int requestId, String token, String vc, String imei, HttpResponseListener listener) {
		send(requestId, "subscribe/subscribe.my.groovy", false, listener, "token", token, "vc", vc, "imei", imei);
	}

	/** 我的订阅中的一类（interest 兴趣、srp 主题、rss 报刊），body 为数组（SuberedItemInfo） */
	public void requestMySubscribes(int requestId, String token, String category, HttpResponseListener listener) {
		send(requestId, "subscribe/subscribe.my.groovy", false, listener, "token", token, "category", category);
	}

	/** 搜索可订阅的内容，body 为数组（SuberedItemInfo） */
	public void searchSubscribe(int requestId, String token, String keyword, HttpResponseListener listener) {
		send(requestId, "subscribe/subscribe.search.groovy", false, listener, "token", token, "keyword", keyword);
	}

	public void cancelAll() {
		pending.clear();
	}

	/** params 为键、值交替 */
	private void send(int requestId, String path, boolean post, HttpResponseListener listener, String... params) {
		HttpRequest request = new SubscribeRequest(requestId, listener);
		request.setUrl(UrlConfig.HOST + path);
		request.setMethod(post ? HttpRequest.POST : HttpRequest.GET);
		for (int i = 0; i < params.length; i += 2) {
			request.addParams(params[i], params[i + 1]);
		}
		pending.add(request);
		HttpRequestManager.getInstance().doRequest(request);
	}

	private class SubscribeRequest extends HttpRequest {

		SubscribeRequest(int requestId, HttpResponseListener listener) {
			super(requestId, listener);
		}

		@Override
		public Object parseResponse(HttpRequest request, String respString) throws Exception {
			try {
				return super.parseResponse(request, respString);
			} catch (HttpError e) {
				throw new HttpCacheError(e);
			}
		}

		@Override
		protected void notifyResponse() {
			if (pending.remove(this)) {
				super.notifyResponse();
			}
		}

		@Override
		protected void notifyError() {
			if (pending.remove(this)) {
				super.notifyError();
			}
		}
	}
}
