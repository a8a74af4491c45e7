package request;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 选手形象页信息（请求 16001），结果为 HttpResponse，选手信息在 body 中
 */
public class PlayerHomeRequest extends HttpRequest {

	private PlayerHomeRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST_WRESTLE + "WebApi/playerhome");
	}

	public static void send(HttpResponseListener listener, String id) {
		PlayerHomeRequest request = new PlayerHomeRequest(16001, listener);
		request.addParams("player_id", id);
		request.addParams("token", UserManager.getInstance().getToken());
		HttpRequestManager.getInstance().doRequest(request);
	}
}
