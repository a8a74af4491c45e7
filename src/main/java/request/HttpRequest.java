package request;

import com.veldania.priritor.net.UrlConfig;

import http.Request;
import http.RequestListener;
import http.HttpRequestManager;

/**
 * 热门搜索词请求，返回 JsonResponse，body 为数组（HotSearchInfo）；返回内容存入缓存
 */
public class HttpRequest extends Request {

	private boolean refreshed;

	public HttpRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "search/hot.search.groovy");
		setUseCache(true);
	}

	/** 上次缓存的返回内容，没有时为 null */
	public String getCachedResponse() {
		return HttpRequestManager.getInstance().getCache(getCacheKey());
	}

	/** 已强制刷新过 */
	public void setRefreshed(boolean refreshed) {
		this.refreshed = refreshed;
	}
}
