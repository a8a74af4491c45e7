package requests;

import com.google.gson.Gson;
import com.veldania.priritor.module.CWidgetSecondList;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 圈子（srp）的导航与栏目，结果为 CWidgetSecondList（body）
 */
public class SearchRequest extends HttpRequest {

	public SearchRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "webdata/srp.navigation.groovy");
	}

	public static void send(int requestId, HttpResponseListener listener, String keyword, String srpId,
			String lastId, String pno, int type) {
		SearchRequest request = new SearchRequest(requestId, listener);
		request.addParams("keyword", keyword);
		request.addParams("srpId", srpId);
		request.addParams("lastId", lastId);
		request.addParams("pno", pno);
		request.addParams("type", String.valueOf(type));
		HttpRequestManager.getInstance().doRequest(request);
	}

	@Override
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		HttpResponse response = (HttpResponse) super.parseResponse(request, respString);
		return new Gson().fromJson(response.getBody(), CWidgetSecondList.class);
	}
}
