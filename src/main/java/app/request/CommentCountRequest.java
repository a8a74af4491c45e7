/*
 * Requests the comment count for a url. submit is the only way to build one: it adds url, operflag
 * and the current token, then queues the request on RequestManager.
 */
package app.request;

import com.veldania.priritor.utils.UserManager;

import network.BaseRequest;
import http.RequestListener;
import http.RequestManager;

final public class CommentCountRequest extends BaseRequest {

	private CommentCountRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		// The URL is built from getHost on each call rather than stored.
		return getHost() + "interest/comment.count.groovy";
	}
	
	public static void submit(int requestId, String url, String operFlag, RequestListener handler) {
		CommentCountRequest request = new CommentCountRequest(requestId, handler);
		request.addParam("url", url);
		request.addParam("operflag", operFlag);
		request.addParam("token", UserManager.getInstance().getToken());
		RequestManager.getInstance().add(request);
	}
	
}
