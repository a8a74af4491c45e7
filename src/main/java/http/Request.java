package http;

import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.JsonResponse;

/**
 * 回调给 RequestListener 的请求，返回内容默认解析为 JsonResponse
 */
public class Request extends HttpRequest {

	private final RequestListener requestListener;

	public Request(int requestId, RequestListener listener) {
		super(requestId, listener instanceof HttpResponseListener ? (HttpResponseListener) listener : null);
		this.requestListener = listener;
	}

	/** 监听器是 HttpResponseListener 的请求；它同时是 RequestListener 时也按 RequestListener 回调 */
	public Request(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		this.requestListener = listener instanceof RequestListener ? (RequestListener) listener : null;
	}

	@Override
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		return parse(this, respString);
	}

	/**
	 * 在后台线程解析，默认得到 JsonResponse；head 中 status 不是 200 时抛出 HttpError
	 */
	public Object parse(Request request, String content) throws Exception {
		JsonResponse response = new JsonResponse(JsonParser.parseString(content).getAsJsonObject());
		int status = response.getStatus();
		if (status != 200) {
			throw new HttpError(HttpError.TYPE_SERVER, status, new HttpResponse(response.root), "status " + status);
		}
		return response;
	}

	@Override
	protected void notifyStart() {
		if (requestListener != null) {
			requestListener.onRequestStart(this);
		}
		super.notifyStart();
	}

	@Override
	protected void notifyResponse() {
		RequestListener l = requestListener;
		if (l != null) {
			l.onSuccess(this);
			l.onRequestSucceeded(this);
			l.onRequestSuccess(this);
			l.onRequestFinished(this);
			l.onRequestCompleted(this);
			l.onRequestComplete(this);
			l.onResponse(this);
			l.handleSuccess(this);
		}
		super.notifyResponse();
	}

	@Override
	protected void notifyError() {
		RequestListener l = requestListener;
		if (l != null) {
			l.onFailure(this);
			l.onFailed(this);
			l.onRequestFailed(this);
			l.onRequestError(this);
			l.onError(this);
			l.onRequestEnd(this);
			l.handleFailure(this);
		}
		super.notifyError();
	}
}
