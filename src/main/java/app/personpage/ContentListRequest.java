package app.personpage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListItemDeserializer;
import com.veldania.priritor.net.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import http.HttpRequest;
import http.RequestListener;
import network.BaseRequest;

/**
 * 个人主页的内容（帖子等）列表，结果为 List：0 为 hasMore（head），1 为这一页（body 中 list）
 */
public class ContentListRequest extends BaseRequest {

	private final Gson gson = new GsonBuilder().registerTypeAdapter(BaseListData.class, new ListItemDeserializer())
			.create();

	public ContentListRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
		setUrl(baseUrl + "user/person.content.list.groovy");
	}

	/**
	 * @param viewerUid 被看的用户
	 * @param viewerId 当前用户
	 * @param lastId 上一页最后一条的 id，第一页为 0
	 */
	public void setParams(long viewerUid, String sessionKey, long interestId, int viewerId, int pno, int psize,
			long lastId) {
		addParam("viewerUid", String.valueOf(viewerUid));
		addParam("sessionKey", sessionKey);
		addParam("interest_id", String.valueOf(interestId));
		addParam("viewerId", String.valueOf(viewerId));
		addParam("pno", String.valueOf(pno));
		addParam("psize", String.valueOf(psize));
		addParam("lastId", String.valueOf(lastId));
	}

	@Override
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		JsonResponse response = (JsonResponse) super.parseResponse(request, respString);
		List<Object> result = new ArrayList<Object>();
		result.add(response.getBoolean("hasMore"));
		result.add(gson.fromJson(response.getBody().get("list"), new TypeToken<ArrayList<BaseListData>>() {
		}.getType()));
		return result;
	}
}
