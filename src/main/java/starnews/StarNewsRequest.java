package starnews;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.listmodule.CommunityItemData;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;

import java.util.List;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 明星动态列表，请求 id 10006：从排序值 displayOrder 之后取（"0" 为第一页），loadType 0 为刷新、1 为更多。
 * 结果为 List&lt;CommunityItemData&gt;（body 中 list）
 */
public class StarNewsRequest extends HttpRequest {

	private StarNewsRequest(HttpResponseListener listener) {
		super(10006, listener);
		setUrl(UrlConfig.HOST + "gctv/star.news.list.groovy");
	}

	public static void send(HttpResponseListener listener, String starId, String starUid, String displayOrder,
			int loadType) {
		StarNewsRequest request = new StarNewsRequest(listener);
		request.addParams("starId", starId);
		request.addParams("starUid", starUid);
		request.addParams("displayOrder", displayOrder);
		request.addParams("loadType", "" + loadType);
		HttpRequestManager.getInstance().doRequest(request);
	}

	@Override
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		HttpResponse response = (HttpResponse) super.parseResponse(request, respString);
		return new Gson().fromJson(response.getBody().get("list"), new TypeToken<List<CommunityItemData>>() {
		}.getType());
	}
}
