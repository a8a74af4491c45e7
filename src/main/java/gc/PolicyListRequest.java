package gc;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.GreenChina.module.GCPolicySearchItemData;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import java.util.List;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 政策列表的一页，地址为相对 HOST 的 url，结果为 List&lt;GCPolicySearchItemData&gt;（body 中 list）
 */
public class PolicyListRequest extends HttpRequest {

	public PolicyListRequest(int requestId, String url, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + url);
	}

	/**
	 * @param lastId  上一页最后一条的 displayorder，第一页为 "0"
	 * @param isClear 重新加载第一页
	 */
	public void setParams(String lastId, boolean isClear) {
		addParams("lastId", lastId);
		addParams("isClear", String.valueOf(isClear));
		addParams("token", UserManager.getInstance().getToken());
	}

	@Override
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		HttpResponse response = (HttpResponse) super.parseResponse(request, respString);
		return new Gson().fromJson(response.getBody().get("list"), new TypeToken<List<GCPolicySearchItemData>>() {
		}.getType());
	}
}
