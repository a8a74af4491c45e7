package request;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.Ad;
import com.veldania.priritor.net.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import http.HttpResponseListener;
import http.Request;

/**
 * 频道列表（视频等）的一页，地址为相对 HOST 的 url。结果同 CommonListRequest，4 为广告（body 的 adList，List&lt;Ad&gt;）
 */
public class ListRequest extends CommonListRequest {

	public ListRequest(int requestId, String url, HttpResponseListener listener) {
		super(requestId, url, listener);
	}

	/**
	 * @param lastId  上一页最后一条的 id，第一页为 "0"
	 * @param refresh 下拉刷新：不读缓存
	 */
	public void setParams(String lastId, int pageSize, boolean refresh) {
		setLastId(lastId, refresh);
		addParams("pageSize", String.valueOf(pageSize));
	}

	public void setLastId(String lastId, boolean refresh) {
		setParams(lastId, !refresh);
		setRefresh(refresh);
	}

	@Override
	public Object parse(Request request, String content) throws Exception {
		@SuppressWarnings("unchecked")
		List<Object> result = (List<Object>) super.parse(request, content);
		JsonObject body = new JsonResponse(JsonParser.parseString(content).getAsJsonObject()).getBody();
		List<Ad> ads = new Gson().fromJson(body.get("adList"), new TypeToken<ArrayList<Ad>>() {
		}.getType());
		result.set(4, ads != null ? ads : new ArrayList<Ad>());
		return result;
	}
}
