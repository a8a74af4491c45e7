package interaction;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 踩正文，结果为 HttpResponse
 */
public class CommentDownRequest extends HttpRequest {

	public CommentDownRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "interest/dodown.groovy");
		setMethod(POST);
	}

	public void setParams(String keyword, String srpId, String url, String token, int from, int type,
			String title, String images, String description, String date, String source) {
		addParams("srpword", keyword);
		addParams("srpid", srpId);
		addParams("url", url);
		addParams("token", token);
		addParams("from", String.valueOf(from));
		addParams("type", String.valueOf(type));
		addParams("main_title", title);
		addParams("main_images", images);
		addParams("main_decsription", description);
		addParams("main_date", date);
		addParams("main_source", source);
	}
}
