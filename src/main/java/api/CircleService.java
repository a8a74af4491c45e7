package api;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 明星主页信息（标题、名称、logo、背景、关注状态、导航），结果为 HttpResponse，body 即 GCTVStarBean
 */
public class CircleService {

	public static void getStarInfo(HttpResponseListener listener, String starId, String starUserId) {
		HttpRequest request = new HttpRequest(15901, listener);
		request.setUrl(UrlConfig.HOST + "gctv/star.info.groovy");
		request.addParams("starId", starId);
		request.addParams("starUserId", starUserId);
		HttpRequestManager.getInstance().doRequest(request);
	}
}
