package request;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 关注 / 取消关注赛事：action 1 关注（结果为请求 16003），2 取消关注（请求 16002）
 */
public class MatchFollowRequest extends HttpRequest {

	private MatchFollowRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST_WRESTLE + "WebApi/competitionfollow");
		setMethod(POST);
	}

	public static void send(HttpResponseListener listener, String id, int action) {
		MatchFollowRequest request = new MatchFollowRequest(action == 2 ? 16002 : 16003, listener);
		request.addParams("competition_id", id);
		request.addParams("action", String.valueOf(action));
		request.addParams("token", UserManager.getInstance().getToken());
		HttpRequestManager.getInstance().doRequest(request);
	}
}
