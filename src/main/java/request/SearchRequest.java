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
 * 搜索：setKeyword 搜应用（结果为 List&lt;BigAppItemData&gt;，body 中 list），
 * setKeyWord 搜明星（结果为 HttpResponse，body 中 starList）
 */
public class SearchRequest extends HttpRequest {

	private boolean appSearch;

	public SearchRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
	}

	public void setKeyword(String keyword) {
		appSearch = true;
		setUrl(UrlConfig.HOST + "bigapp/app.search.groovy");
		addParams("keyword", keyword);
	}

	public void setKeyWord(String keyword) {
		setUrl(UrlConfig.HOST + "gctv/star.search.groovy");
		addParams("keyword", keyword);
	}

	@Override
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		HttpResponse response = (HttpResponse) super.parseResponse(request, respString);
		if (!appSearch) {
			return response;
		}
		return new Gson().fromJson(response.getBody().get("list"), new TypeToken<List<BigAppItemData>>() {
		}.getType());
	}
}
