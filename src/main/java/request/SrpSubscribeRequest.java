package request;

import http.RequestListener;

/**
 * 订阅搜索圈子（srp），结果为 JsonResponse，body 的 id 数组第一个为订阅 id
 */
public final class SrpSubscribeRequest extends BaseRequest {

	public SrpSubscribeRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
		setUrl(host + "subscribe/subscribe.add.groovy");
	}

	@Override
	public int getRequestType() {
		return POST;
	}

	@Override
	public boolean isLoginRequired() {
		return true;
	}

	/**
	 * @param groupId 放入的分组，-1 为不分组
	 * @param tag 订阅的标签，可为空串
	 */
	public void setParams(String keyword, String srpId, String groupId, String tag, String category, String opSource) {
		addParam("keyword", keyword);
		addParam("srpId", srpId);
		addParam("groupId", groupId);
		addParam("tag", tag);
		addParam("category", category);
		addParam("opSource", opSource);
	}
}
