package favorite;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 取消收藏，结果为 HttpResponse
 */
public class FavoriteCancelRequest extends HttpRequest {

	public FavoriteCancelRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "favorite/favorite.cancel.groovy");
	}

	/**
	 * @param dataType 收藏的类型
	 * @param blogId 帖子 id（或来源设备类型）
	 */
	public void setParams(String token, String url, int dataType, long blogId) {
		addParams("token", token);
		addParams("url", url);
		addParams("data_type", String.valueOf(dataType));
		addParams("blogId", String.valueOf(blogId));
	}
}
