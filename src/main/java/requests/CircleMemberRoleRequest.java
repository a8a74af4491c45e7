package requests;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 当前用户在圈子里的身份，结果为 HttpResponse：body 中 nickname、role（0 非成员）、is_bantalk、is_private
 */
public class CircleMemberRoleRequest extends HttpRequest {

	private CircleMemberRoleRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "interest/member.role.groovy");
	}

	public static void send(int requestId, HttpResponseListener listener, String token, long interestId) {
		CircleMemberRoleRequest request = new CircleMemberRoleRequest(requestId, listener);
		request.addParams("token", token);
		request.addParams("interest_id", String.valueOf(interestId));
		HttpRequestManager.getInstance().doRequest(request);
	}
}
