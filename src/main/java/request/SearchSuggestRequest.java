package request;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 搜索联想词（旧接口），结果为 HttpResponse，body 为 SuberedItemInfo 数组
 */
public class SearchSuggestRequest extends HttpRequest {

	public SearchSuggestRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "subscribe/subscribe.search.groovy");
	}

	public void setParams(String userId, String keyword) {
		addParams("userId", userId);
		addParams("keyword", keyword);
	}
}
