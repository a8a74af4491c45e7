package groupapi;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 选手的 IM 群列表，每页 pageSize 个；从 id 为 lastId 的群之后取（0 为第一页）。
 * 结果为 HttpResponse，群在 body 的 groupInfo 中
 */
public class IMGroupPageRequest extends HttpRequest {

	private IMGroupPageRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST_WRESTLE + "WebApi/playergroups");
	}

	public static void send(int requestId, HttpResponseListener listener, String playerId, String token,
			long lastId, int pageSize) {
		IMGroupPageRequest request = new IMGroupPageRequest(requestId, listener);
		request.addParams("player_id", playerId);
		request.addParams("token", token);
		request.addParams("last_id", "" + lastId);
		request.addParams("page_size", "" + pageSize);
		HttpRequestManager.getInstance().doRequest(request);
	}
}
