package http;

/**
 * Request 的回调，都在主线程调用。各处用的回调名不同：成功、失败、取消各有几个同义的回调，
 * 请求会依次调用它们，实现其中一个即可。监听器若同时是 HttpResponseListener，还会收到 onHttpResponse / onHttpError。
 */
public interface RequestListener {

	/** 请求开始 */
	default void onRequestStart(Request request) {
	}

	// 请求成功，request.getResponse() 为解析结果
	default void onSuccess(Request request) {
	}

	default void onRequestSucceeded(Request request) {
	}

	default void onRequestSuccess(Request request) {
	}

	default void onRequestFinished(Request request) {
	}

	default void onRequestCompleted(Request request) {
	}

	default void onRequestComplete(Request request) {
	}

	default void onResponse(Request request) {
	}

	default void handleSuccess(Request request) {
	}

	// 请求失败，request.getError() 为错误
	default void onFailure(Request request) {
	}

	default void onFailed(Request request) {
	}

	default void onRequestFailed(Request request) {
	}

	default void onRequestError(Request request) {
	}

	default void onError(Request request) {
	}

	default void onRequestEnd(Request request) {
	}

	default void handleFailure(Request request) {
	}

	// 请求被取消
	default void onCancel(Request request) {
	}

	default void onCancelled(Request request) {
	}

	default void onRequestCancelled(Request request) {
	}
}
