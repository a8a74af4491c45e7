package api;

import groupapi.IMGroupPageRequest;
import http.HttpResponseListener;

/**
 * 选手的 IM 群列表（不带登录凭证）：同 IMGroupPageRequest 的接口
 */
public class IMGroupListRequest {

	public static void send(int requestId, HttpResponseListener listener, String playerId, long lastId, int pageSize) {
		IMGroupPageRequest.send(requestId, listener, playerId, "", lastId, pageSize);
	}
}
