package request;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.firstleader.GuideChildChannelBean;
import com.veldania.priritor.net.JsonResponse;

import http.Request;
import http.RequestListener;
import http.RequestManager;

import java.util.HashMap;
import java.util.List;

/**
 * 新手引导第二步：几个分组（srpId 以逗号分隔）的子频道。结果为 SparseArray：0 为最多可选的个数（Integer），
 * 1 为 srpId 到子频道列表的 HashMap
 */
public final class GroupRequest extends BaseRequest {

	private GroupRequest(int id, RequestListener listener) {
		super(id, listener);
		setUrl(host + "subscribe/guide.child.list.groovy");
	}

	public static void send(int id, RequestListener listener, String srpIds) {
		GroupRequest request = new GroupRequest(id, listener);
		request.addParam("srpIds", srpIds);
		RequestManager.getInstance().add(request);
	}

	@Override
	public Object parse(Request request, String content) throws Exception {
		JsonObject body = ((JsonResponse) super.parse(request, content)).getBody();
		SparseArray<Object> result = new SparseArray<Object>();
		result.put(0, body.get("maxNum").getAsInt());
		HashMap<String, List<GuideChildChannelBean>> groups = new Gson().fromJson(body.get("groups"),
				new TypeToken<HashMap<String, List<GuideChildChannelBean>>>() {
				}.getType());
		result.put(1, groups);
		return result;
	}
}
