package request;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 赛事形象页信息（请求 16004），结果为 HttpResponse，赛事信息在 body 中
 */
public class MatchHomeRequest extends HttpRequest {

	private MatchHomeRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST_WRESTLE + "WebApi/competitionhome");
	}

	public static void send(HttpResponseListener listener, String id) {
		MatchHomeRequest request = new MatchHomeRequest(16004, listener);
		request.addParams("competition_id", id);
		request.addParams("token", UserManager.getInstance().getToken());
		HttpRequestManager.getInstance().doRequest(request);
	}
}
