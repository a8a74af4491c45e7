package interest;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 兴趣圈的信息，结果为 HttpResponse
 */
public class InterestInfoRequest extends HttpRequest {

	public InterestInfoRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "interest/interest.info.groovy");
	}

	/**
	 * @param type 来源，如 srp
	 */
	public void setParams(String name, String interestId, String type) {
		addParams("name", name);
		addParams("interest_id", interestId);
		addParams("type", type);
	}
}
