package request;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 正文的评论数与顶踩、收藏状态，结果为 HttpResponse
 */
public class CommentCountRequest extends HttpRequest {

	public CommentCountRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "interest/comment.count.groovy");
	}

	public void setParams(String token, String url) {
		addParams("token", token);
		addParams("url", url);
		addParams("operflag", "3");
	}
}
