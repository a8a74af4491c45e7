package api;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 关注明星，成功后以请求号 15905 回调
 */
public class CircleSubscribeService {

	public static void subscribe(HttpResponseListener listener, String starId, String starUid) {
		HttpRequest request = new HttpRequest(15905, listener);
		request.setUrl(UrlConfig.HOST + "gctv/star.follow.groovy");
		request.addParams("starId", starId);
		request.addParams("starUid", starUid);
		request.addParams("userId", UserManager.getInstance().getUserId());
		HttpRequestManager.getInstance().doRequest(request);
	}
}
