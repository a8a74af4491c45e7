package request;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 给明星发帖（POST），结果为 HttpResponse
 */
public class PublishRequest extends HttpRequest {

	private PublishRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "gctv/star.post.publish.groovy");
		setMethod(POST);
	}

	/**
	 * @param images 图片地址的 json 数组
	 */
	public static void send(int requestId, HttpResponseListener listener, String starId, String starName,
			String starLogo, String content, String images) {
		PublishRequest request = new PublishRequest(requestId, listener);
		request.addParams("token", UserManager.getInstance().getToken());
		request.addParams("star_id", starId);
		request.addParams("star_name", starName);
		request.addParams("star_logo", starLogo);
		request.addParams("content", content);
		request.addParams("images", images);
		HttpRequestManager.getInstance().doRequest(request);
	}
}
