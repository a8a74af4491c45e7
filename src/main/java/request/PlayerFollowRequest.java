package request;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 关注 / 取消关注选手：action 1 关注（结果为请求 16003），2 取消关注（请求 16002）
 */
public class PlayerFollowRequest extends HttpRequest {

	private PlayerFollowRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST_WRESTLE + "WebApi/playerfollow");
		setMethod(POST);
	}

	public static void send(HttpResponseListener listener, String id, int action) {
		PlayerFollowRequest request = new PlayerFollowRequest(action == 2 ? 16002 : 16003, listener);
		request.addParams("player_id", id);
		request.addParams("action", String.valueOf(action));
		request.addParams("token", UserManager.getInstance().getToken());
		HttpRequestManager.getInstance().doRequest(request);
	}
}
