package http;

/**
 * 网络请求回调，都在主线程调用
 */
public interface HttpResponseListener {

	default void onHttpStart(HttpRequest request) {
	}

	void onHttpResponse(HttpRequest request);

	void onHttpError(HttpRequest request);
}
