package interaction;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 收藏一个页面，结果为 HttpResponse
 */
public class FavoriteAddRequest extends HttpRequest {

	public FavoriteAddRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "favorite/favorite.add.groovy");
		setMethod(POST);
	}

	/**
	 * @param dataType 收藏的类型
	 * @param from 来源设备类型
	 */
	public void setParams(String dataType, String url, String token, int from, String srpId, String keyword,
			String title, String image) {
		addParams("data_type", dataType);
		addParams("url", url);
		addParams("token", token);
		addParams("from", String.valueOf(from));
		addParams("srpId", srpId);
		addParams("keyword", keyword);
		addParams("title", title);
		addParams("image", image);
	}
}
