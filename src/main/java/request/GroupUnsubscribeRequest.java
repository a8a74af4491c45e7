package request;

import http.RequestListener;

/**
 * 退订组织，结果为 JsonResponse
 */
public final class GroupUnsubscribeRequest extends BaseRequest {

	public GroupUnsubscribeRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
		setUrl(host + "subscribe/group.unsubscribe.groovy");
	}

	@Override
	public int getRequestType() {
		return POST;
	}

	@Override
	public boolean isLoginRequired() {
		return true;
	}

	public void setParams(String subscribeId) {
		addParam("subId", subscribeId);
	}
}
