package request;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 记一次形象页的访问（请求 16000）：id 为选手或赛事 id，pageType 1 选手页、2 赛事页
 */
public class PageRequest extends HttpRequest {

	private PageRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST_WRESTLE + "WebApi/pagevisit");
		setMethod(POST);
	}

	public static void send(HttpResponseListener listener, String id, int count, int pageType) {
		PageRequest request = new PageRequest(16000, listener);
		request.addParams("id", id);
		request.addParams("count", String.valueOf(count));
		request.addParams("pageType", String.valueOf(pageType));
		request.addParams("token", UserManager.getInstance().getToken());
		HttpRequestManager.getInstance().doRequest(request);
	}
}
