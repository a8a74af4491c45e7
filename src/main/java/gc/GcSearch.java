package gc;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 地图搜索：按关键词取一页地点，请求号 201713，结果为 HttpResponse（body 中 searchList）
 */
public class GcSearch {

	public static void search(HttpResponseListener listener, String keyword, String page) {
		HttpRequest request = new HttpRequest(201713, listener);
		request.setUrl(UrlConfig.HOST + "lszg/yy.lszg.map.search.groovy");
		request.addParams("keyword", keyword);
		request.addParams("page", page);
		HttpRequestManager.getInstance().doRequest(request);
	}
}
