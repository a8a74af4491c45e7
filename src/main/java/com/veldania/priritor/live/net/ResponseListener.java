package com.veldania.priritor.live.net;

/**
 * LiveRequest 的回调，在主线程调用。各处用的回调名不同，同义的回调依次转交，实现其中任一个即可收到
 */
public interface ResponseListener {

	/** 请求成功，request.getResponse() 为解析结果 */
	default void onRequestSucceeded(LiveRequest request) {
		onRequestSuccess(request);
	}

	default void onRequestSuccess(LiveRequest request) {
		onRequestCompleted(request);
	}

	default void onRequestCompleted(LiveRequest request) {
		onRequestDone(request);
	}

	default void onRequestDone(LiveRequest request) {
		onResponse(request);
	}

	default void onResponse(LiveRequest request) {
		onDataResult(request);
	}

	default void onDataResult(LiveRequest request) {
		onHttpResponse(request);
	}

	default void onHttpResponse(LiveRequest request) {
	}

	/** 请求失败，request.getResponse() 为服务器的返回（可能为 null） */
	default void onRequestFailed(LiveRequest request) {
		onRequestFailure(request);
	}

	default void onRequestFailure(LiveRequest request) {
		onRequestError(request);
	}

	default void onRequestError(LiveRequest request) {
		onError(request);
	}

	default void onError(LiveRequest request) {
		onDataError(request);
	}

	default void onDataError(LiveRequest request) {
		onHttpError(request);
	}

	default void onHttpError(LiveRequest request) {
	}
}
