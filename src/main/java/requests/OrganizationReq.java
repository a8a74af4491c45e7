package requests;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.activeshow.module.OrganizationItem;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

import java.util.List;

/**
 * 组织（type 0）或组织分类（1 创业、2 公益、其他 兴趣）的卡片，结果为 List&lt;OrganizationItem&gt;（body 中 list）
 */
public class OrganizationReq extends HttpRequest {

	public OrganizationReq(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "org/org.list.groovy");
	}

	public void setParams(String type, String orgId) {
		addParams("type", type);
		addParams("orgid", orgId);
	}

	@Override
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		HttpResponse response = (HttpResponse) super.parseResponse(request, respString);
		return new Gson().fromJson(response.getBody().get("list"), new TypeToken<List<OrganizationItem>>() {
		}.getType());
	}
}
