package requests;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 当前用户是否已加入组织，结果为 HttpResponse：body 中 code（1 已加入，0 未加入）
 */
public class JoinOrgStatusReq extends HttpRequest {

	public JoinOrgStatusReq(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "org/join.status.groovy");
	}

	public void setParams(String orgId) {
		addParams("orgid", orgId);
		addParams("token", UserManager.getInstance().getToken());
	}
}
