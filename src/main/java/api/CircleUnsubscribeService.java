package api;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 取消关注明星，成功后以请求号 15904 回调
 */
public class CircleUnsubscribeService {

	public static void unsubscribe(HttpResponseListener listener, String starId, String starUid) {
		HttpRequest request = new HttpRequest(15904, listener);
		request.setUrl(UrlConfig.HOST + "gctv/star.unfollow.groovy");
		request.addParams("starId", starId);
		request.addParams("starUid", starUid);
		request.addParams("userId", UserManager.getInstance().getUserId());
		HttpRequestManager.getInstance().doRequest(request);
	}
}
