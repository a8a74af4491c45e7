package requests;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 退出圈子，结果为 HttpResponse（body 中 result，200 为成功）
 */
public class QuitCircleRequest extends HttpRequest {

	public QuitCircleRequest(int requestId, HttpResponseListener listener) {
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
	public static void send(int requestId, HttpResponseListener listener, long interestId, String token,
			String source) {
		QuitCircleRequest request = new QuitCircleRequest(requestId, listener);
		request.addParams("interest_id", String.valueOf(interestId));
		request.addParams("token", token);
		request.addParams("opSource", source);
		HttpRequestManager.getInstance().doRequest(request);
	}
}
