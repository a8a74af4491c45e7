package io;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 格斗短视频动态列表，请求 id 16005：type 为 latest、follow 或 users（某用户的动态，userId 为其 id），
 * 从 createTime 之前取（空串为第一页）。结果为 HttpResponse，动态在 body 的 dynamic 中
 */
public class ListRequest extends HttpRequest {

	private ListRequest(HttpResponseListener listener) {
		super(16005, listener);
		setUrl(UrlConfig.HOST_WRESTLE + "WebApi/dynamiclist");
	}

	public static void send(HttpResponseListener listener, String type, String createTime, String userId) {
		ListRequest request = new ListRequest(listener);
		request.addParams("type", type);
		request.addParams("create_time", createTime);
		request.addParams("user_id", userId);
		HttpRequestManager.getInstance().doRequest(request);
	}
}
