package api;

import com.veldania.priritor.net.UrlConfig;

import http.Request;
import http.RequestListener;

/**
 * 搜索可订阅的内容，结果为 JsonResponse，body 为数组（SuberedItemInfo）
 */
public class SearchRequest extends Request {

	public SearchRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "subscribe/subscribe.search.groovy");
	}

	public void setParams(String userId, String keyword) {
		addParams("userId", userId);
		addParams("keyword", keyword);
	}

	/** 圈子的搜索：结果 head 中 nav 为导航栏 */
	public void setParams(String srpId, String keyword, int pno) {
		addParams("srpId", srpId);
		addParams("keyword", keyword);
		addParams("pno", String.valueOf(pno));
	}
}
