package requests;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 圈子首页信息（菜单、角色、成员数等），结果为 HttpResponse
 */
public class CircleIndexRequest extends HttpRequest {

	public CircleIndexRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "interest/circle.index.groovy");
	}

	public void setParams(String token, String srpId) {
		addParams("token", token);
		addParams("srpId", srpId);
	}

	/** 以请求 id 19001 发送 */
	public static void send(HttpResponseListener listener, String token, String srpId) {
		CircleIndexRequest request = new CircleIndexRequest(19001, listener);
		request.setParams(token, srpId);
		HttpRequestManager.getInstance().doRequest(request);
	}
}
