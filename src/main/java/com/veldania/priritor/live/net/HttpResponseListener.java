package com.veldania.priritor.live.net;

/**
 * HttpResult 的回调，在主线程调用
 */
public interface HttpResponseListener {

	void onHttpResponse(HttpResult result);

	void onHttpError(HttpResult result);
}
