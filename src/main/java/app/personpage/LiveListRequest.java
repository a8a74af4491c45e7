package app.personpage;

import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.live.bean.LiveItemBean;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.net.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import http.HttpRequest;
import http.RequestListener;
import network.BaseRequest;

/**
 * 个人主页的直播列表，结果为 List：0 为 hasMore（head），1 为这一页的 LiveItemBean（body 中 list）
 */
public class LiveListRequest extends BaseRequest {

	public LiveListRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
		setUrl(baseUrl + "live/user.live.list.groovy");
	}

	/**
	 * @param sortInfo 上一页最后一条的排序信息，第一页为 null（不发送）
	 */
	public void setParams(long viewerUid, LiveSortInfo sortInfo) {
		addParam("viewerUid", String.valueOf(viewerUid));
		addParam("psize", "10");
		if (sortInfo != null) {
			addParam("sortInfo", defaultGson.toJson(sortInfo));
		}
	}

	@Override
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		JsonResponse response = (JsonResponse) super.parseResponse(request, respString);
		List<Object> result = new ArrayList<Object>();
		result.add(response.getBoolean("hasMore"));
		result.add(defaultGson.fromJson(response.getBody().get("list"), new TypeToken<ArrayList<LiveItemBean>>() {
		}.getType()));
		return result;
	}
}
