package requests;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 圈子人数等信息（body 中 group_count），结果为 HttpResponse
 */
public class CircleInfoRequest extends HttpRequest {

	public CircleInfoRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "interest/circle.info.groovy");
	}

	public static void send(int requestId, HttpResponseListener listener, String srpId, String token) {
		CircleInfoRequest request = new CircleInfoRequest(requestId, listener);
		request.addParams("srpId", srpId);
		request.addParams("token", token);
		HttpRequestManager.getInstance().doRequest(request);
	}
}
