package requests;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 圈子的帖子标签（旧接口），结果为 HttpResponse，body 为标签数组（InterestTag）
 */
public class InterestTagsRequest extends HttpRequest {

	private InterestTagsRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "interest/interest.tags.groovy");
	}

	public static void send(int requestId, HttpResponseListener listener, String srpId) {
		InterestTagsRequest request = new InterestTagsRequest(requestId, listener);
		request.addParams("srpId", srpId);
		request.addParams("token", UserManager.getInstance().getToken());
		HttpRequestManager.getInstance().doRequest(request);
	}
}
