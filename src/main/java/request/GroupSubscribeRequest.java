package request;

import http.RequestListener;

/**
 * 订阅组织，结果为 JsonResponse，body 的 subId 为订阅 id
 */
public final class GroupSubscribeRequest extends BaseRequest {

	public GroupSubscribeRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
		setUrl(host + "subscribe/group.subscribe.groovy");
	}

	@Override
	public int getRequestType() {
		return POST;
	}

	@Override
	public boolean isLoginRequired() {
		return true;
	}

	public void setParams(String groupId) {
		addParam("groupId", groupId);
	}
}
