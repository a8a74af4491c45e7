package requests;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 加入（1）或退出（2）组织，结果为 HttpResponse：body 中 type（1 为已加入）
 */
public class AddDeleteOrgReq extends HttpRequest {

	public AddDeleteOrgReq(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "org/join.groovy");
		setMethod(POST);
	}

	public void setParams(String orgId, int type) {
		addParams("orgid", orgId);
		addParams("type", String.valueOf(type));
		addParams("token", UserManager.getInstance().getToken());
	}
}
