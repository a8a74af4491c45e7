package requests;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.circle.model.CircleMemberItem;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

import java.util.List;

/**
 * 圈子的成员，结果为 List&lt;CircleMemberItem&gt;（body 中 list）
 */
public class CircleMemberListRequest extends HttpRequest {

	private CircleMemberListRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "interest/member.list.groovy");
	}

	public static void send(int requestId, HttpResponseListener listener, long interestId) {
		CircleMemberListRequest request = new CircleMemberListRequest(requestId, listener);
		request.addParams("interest_id", String.valueOf(interestId));
		request.addParams("token", UserManager.getInstance().getToken());
		HttpRequestManager.getInstance().doRequest(request);
	}

	@Override
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		HttpResponse response = (HttpResponse) super.parseResponse(request, respString);
		return new Gson().fromJson(response.getBody().get("list"), new TypeToken<List<CircleMemberItem>>() {
		}.getType());
	}
}
