package ads;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.priritor.module.AdList;
import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 详情页的广告列表，结果为 AdList (body)
 */
public class AdListRequest extends HttpRequest {

	public AdListRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "ad/ad.list.groovy");
	}

	public void setParams(String keyword, String srpId, int from, String position) {
		addParams("keyword", keyword);
		addParams("srpId", srpId);
		addParams("from", String.valueOf(from));
		addParams("position", position);
	}

	@Override
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		super.parseResponse(request, respString);
		return new Gson().fromJson(JsonParser.parseString(respString).getAsJsonObject().get("body"), AdList.class);
	}
}
