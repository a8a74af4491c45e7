package com.veldania.priritor.live.net;

/**
 * 一次直播接口请求的结果：请求 id 与解析后的返回；由发送方在主线程通知 HttpResponseListener
 */
public class HttpResult {

	private final int requestId;
	private final HttpResponseListener listener;
	private BaseResponse response;

	public HttpResult(int requestId, HttpResponseListener listener) {
		this.requestId = requestId;
		this.listener = listener;
	}

	public int getRequestId() {
		return requestId;
	}

	public BaseResponse getResponse() {
		return response;
	}

	/** 请求成功 */
	public void notifyResponse(BaseResponse response) {
		this.response = response;
		listener.onHttpResponse(this);
	}

	/** 请求失败，response 为服务器的返回（可能为 null） */
	public void notifyError(BaseResponse response) {
		this.response = response;
		listener.onHttpError(this);
	}
}
