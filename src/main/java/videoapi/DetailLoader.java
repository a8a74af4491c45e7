package videoapi;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 格斗短视频详情（请求 16014），结果为 HttpResponse，视频信息在 body 中
 */
public class DetailLoader {

	public static final int REQUEST_DETAIL = 16014;

	public static void load(HttpResponseListener listener, String videoId) {
		HttpRequest request = new HttpRequest(REQUEST_DETAIL, listener);
		request.setUrl(UrlConfig.HOST_WRESTLE + "WebApi/videodetail");
		request.addParams("videoId", videoId);
		request.addParams("token", UserManager.getInstance().getToken());
		HttpRequestManager.getInstance().doRequest(request);
	}
}
