package request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListItemDeserializer;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import http.HttpResponseListener;
import http.Request;

/**
 * 通用列表的一页，地址为相对 HOST 的 url。
 * 结果为 List：0 是否还有更多（Boolean），1 置顶，2 焦点图，3 列表，5 扩展条目（均为 List&lt;BaseListData&gt;），4 为 null
 */
public class CommonListRequest extends Request {

	private final Gson gson = new GsonBuilder().registerTypeAdapter(BaseListData.class, new ListItemDeserializer())
			.create();

	public CommonListRequest(int requestId, String url, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + url);
	}

	/**
	 * @param lastId   上一页最后一条的 id，第一页为 "0"
	 * @param canCache 可以用缓存
	 */
	public void setParams(String lastId, boolean canCache) {
		addParams("lastId", lastId);
		addParams("token", UserManager.getInstance().getToken());
		setUseCache(canCache);
	}

	/** 刷新：不读缓存 */
	public void setRefresh(boolean refresh) {
		setForceRefresh(refresh);
	}

	@Override
	public Object parse(Request request, String content) throws Exception {
		JsonResponse response = (JsonResponse) super.parse(request, content);
		JsonObject body = response.getBody();
		List<Object> result = new ArrayList<Object>();
		result.add(response.getBoolean("hasMore"));
		result.add(list(body.get("topList")));
		result.add(list(body.get("focusList")));
		result.add(list(body.get("newsList")));
		result.add(null);
		result.add(list(body.get("extendsList")));
		return result;
	}

	/** 没有的列表为空列表 */
	private List<BaseListData> list(JsonElement array) {
		List<BaseListData> list = gson.fromJson(array, new TypeToken<ArrayList<BaseListData>>() {
		}.getType());
		return list != null ? list : new ArrayList<BaseListData>();
	}
}
