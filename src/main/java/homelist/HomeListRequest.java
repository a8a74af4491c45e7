package homelist;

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
 * 首页频道（及浏览记录）的新闻列表。
 * 结果为 List：0 是否还有更多（Boolean），1 置顶，2 焦点图，3 新闻（均为 List&lt;BaseListData&gt;），4 为 null
 */
public class HomeListRequest extends Request {

	private final Gson gson = new GsonBuilder().registerTypeAdapter(BaseListData.class, new ListItemDeserializer())
			.create();

	public HomeListRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "webdata/homepage.news.groovy");
	}

	public void setParams(String type, String keyword, String srpId, String lastId, String indexId) {
		addParams("type", type);
		addParams("keyword", keyword);
		addParams("srpId", srpId);
		addParams("lastId", lastId);
		addParams("indexId", indexId);
		addParams("token", UserManager.getInstance().getToken());
	}

	public void setParams(String type, String keyword, String srpId, String lastId, String indexId, int invokeType) {
		setParams(type, keyword, srpId, lastId, indexId);
		addParams("invokeType", String.valueOf(invokeType));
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
		return result;
	}

	/** 没有的列表为空列表 */
	private List<BaseListData> list(JsonElement array) {
		List<BaseListData> list = gson.fromJson(array, new TypeToken<ArrayList<BaseListData>>() {
		}.getType());
		return list != null ? list : new ArrayList<BaseListData>();
	}
}
