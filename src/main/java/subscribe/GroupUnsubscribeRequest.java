package subscribe;

import http.RequestListener;
import network.BaseRequest;

/**
 * 取消订阅首页的一个分组（球），结果为 JsonResponse；putParam 挂上的值回调时用 getParam 取回
 */
public class GroupUnsubscribeRequest extends BaseRequest {

	public GroupUnsubscribeRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
		setUrl(baseUrl + "subscribe/group.unsubscribe.groovy");
	}

	@Override
	protected boolean needsLogin() {
		return true;
	}

	public void setGroupId(String groupId) {
		addParam("groupId", groupId);
	}

	public void putParam(String key, Object value) {
		addKeyValue(key, value);
	}
}
