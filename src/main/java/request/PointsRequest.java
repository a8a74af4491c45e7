package request;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 用户的积分与搜悦币，结果为 HttpResponse：body 中 score 数组（MyPoints），userlevel、userleveltitle
 */
public class PointsRequest extends HttpRequest {

	public PointsRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "user/points.groovy");
	}

	public void setParams(String userName) {
		addParams("username", userName);
	}
}
