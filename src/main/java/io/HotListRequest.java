package io;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 格斗短视频热门动态，请求 id 16008，从 createTime 之前取（空串为第一页）。
 * 结果为 HttpResponse，动态在 body 的 hotList 中
 */
public class HotListRequest extends HttpRequest {

	private HotListRequest(HttpResponseListener listener) {
		super(16008, listener);
		setUrl(UrlConfig.HOST_WRESTLE + "WebApi/hotdynamic");
	}

	public static void send(HttpResponseListener listener, String createTime) {
		HotListRequest request = new HotListRequest(listener);
		request.addParams("create_time", createTime);
		HttpRequestManager.getInstance().doRequest(request);
	}
}
