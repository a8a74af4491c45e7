package request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.platform.newsouyue.module.BigAppItemData;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;

import java.util.List;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 大APP搜索页推荐的应用，结果为 List&lt;BigAppItemData&gt;（body 中 list）
 */
public class RecommendRequest extends HttpRequest {

	public RecommendRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "bigapp/app.recommend.groovy");
	}

	@Override
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		HttpResponse response = (HttpResponse) super.parseResponse(request, respString);
		return new Gson().fromJson(response.getBody().get("list"), new TypeToken<List<BigAppItemData>>() {
		}.getType());
	}
}
