package requester;

import circle.ChildListRequest;

import http.HttpResponseListener;
import http.RequestManager;

/**
 * 分类下子圈子列表的请求：第一页，或 lastSortNum 之后的一页
 */
public class CircleRequester {

	public static void loadChildCircles(int requestId, HttpResponseListener listener, String cateId) {
		ChildListRequest.send(requestId, listener, cateId);
	}

	public static void loadChildCircles(int requestId, HttpResponseListener listener, String cateId,
			String lastSortNum) {
		ChildListRequest request = new ChildListRequest(requestId, listener);
		request.setParams(cateId, lastSortNum);
		RequestManager.getInstance().doRequest(request);
	}
}
