package request;

import http.RequestListener;

/**
 * 退订搜索圈子（srp），结果为 JsonResponse
 */
public final class CancelSubscribeRequest extends BaseRequest {

	public CancelSubscribeRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
		setUrl(host + "subscribe/subscribe.delete.groovy");
	}

	@Override
	public int getRequestType() {
		return POST;
	}

	@Override
	public boolean isLoginRequired() {
		return true;
	}

	public void setParams(String subscribeId, String category, String srpId, String opSource) {
		addParam("id", subscribeId);
		addParam("category", category);
		addParam("srpId", srpId);
		addParam("opSource", opSource);
	}
}
