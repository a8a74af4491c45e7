package fm;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.platform.module.SubscribeInfo;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页（旧版）的订阅列表，结果为 List：0 为 hasMore，1 为 SubscribeInfo 列表（body 中 hasMore 与 list）
 */
public class SubscribeRequest extends HttpRequest {

	public SubscribeRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "user/person.subscribe.list.groovy");
	}

	/**
	 * @param imStatus 与被看用户的关系（3 为陌生人）
	 * @param from 1 为兴趣
	 */
	public void setParams(String srpId, int imStatus, long viewerUid, int from, long commentId) {
		addParams("srpId", srpId);
		addParams("imStatus", String.valueOf(imStatus));
		addParams("viewerUid", String.valueOf(viewerUid));
		addParams("from", String.valueOf(from));
		addParams("commentId", String.valueOf(commentId));
	}

	@Override
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		HttpResponse response = (HttpResponse) super.parseResponse(request, respString);
		List<Object> result = new ArrayList<Object>();
		result.add(response.getBody().get("hasMore").getAsBoolean());
		result.add(new Gson().fromJson(response.getBody().get("list"), new TypeToken<ArrayList<SubscribeInfo>>() {
		}.getType()));
		return result;
	}
}
