package request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.firstleader.ChildGroupItem;
import com.veldania.priritor.net.JsonResponse;

import http.Request;
import http.RequestListener;
import http.RequestManager;

/**
 * 新手引导第一步的分组，结果为 List&lt;ChildGroupItem&gt;（body 为数组）
 */
public final class ChildGroupRequest extends BaseRequest {

	private ChildGroupRequest(int id, RequestListener listener) {
		super(id, listener);
		setUrl(host + "subscribe/guide.group.list.groovy");
	}

	/** parentId 为空时取第一级分组 */
	public static void send(int id, RequestListener listener, String parentId) {
		ChildGroupRequest request = new ChildGroupRequest(id, listener);
		request.addParam("parentId", parentId);
		RequestManager.getInstance().add(request);
	}

	@Override
	public Object parse(Request request, String content) throws Exception {
		JsonResponse response = (JsonResponse) super.parse(request, content);
		return new Gson().fromJson(response.getBodyArray(), new TypeToken<java.util.List<ChildGroupItem>>() {
		}.getType());
	}
}
