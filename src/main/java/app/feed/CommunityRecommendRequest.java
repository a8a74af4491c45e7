/*
 * Builds the community recommendation request and parses its response. fetch and fetchMore create
 * an instance with its params and queue it on RequestManager. parseResponse returns a fresh
 * CommunityBean that holds hasMore and the contentList built by a ListItemDeserializer-backed
 * Gson. Any hot blog entries already on the bean also get invoke objects.
 */
package app.feed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.adapter.baselistadapter.ListItemUtils;
import com.veldania.priritor.module.CommunityBean;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import network.BaseRequest;
import http.RequestListener;
import http.RequestManager;

import java.util.ArrayList;
import java.util.List;

public final class CommunityRecommendRequest extends BaseRequest {
	private String listUrl = baseUrl + "community/community.recomment.groovy";
	private final Gson gson;
	private boolean cached;
	private boolean forceRefresh;

	private CommunityRecommendRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(BaseListData.class,
				new com.veldania.priritor.module.listmodule.ListItemDeserializer());
		gson = builder.create();
	}

	@Override
	public String getUrl() {
		return listUrl;
	}

	@Override
	public boolean isCached() {
		return cached;
	}

	@Override
	public boolean isForceRefresh() {
		return forceRefresh;
	}

	/**
	 * First page under id 550003, sent with the token, and isRefresh sets forceRefresh. cached is
	 * never assigned here, so isCached reports false.
	 */
	public static void fetch(RequestListener listener, boolean isRefresh) {
		CommunityRecommendRequest request = new CommunityRecommendRequest(550003, listener);
		request.addParam("token", UserManager.getInstance().getToken());
		request.forceRefresh=isRefresh;
		RequestManager.getInstance().add(request);
	}

	/**
	 * Next page under id 550004, sending only lastId; forceRefresh stays false.
	 */
	public static void fetchMore(String lastId, RequestListener listener) {
		CommunityRecommendRequest request = new CommunityRecommendRequest(550004, listener);
		request.addParam("lastId", lastId);
		RequestManager.getInstance().add(request);
	}

	@Override
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		JsonResponse response = (JsonResponse) super.parseResponse(request, respString);
		boolean hasMore = response.getBoolean("hasMore");

		JsonObject body = response.getBody();

		// The bean is created empty, not bound from the body, so only contentList and hasMore come
		// from the response.
		CommunityBean communityBean = new CommunityBean();

		List<BaseListData> baseListItems = gson.fromJson(body.get("contentList"),
				new TypeToken<ArrayList<BaseListData>>() {
				}.getType());
		communityBean.setContentList(baseListItems);
		communityBean.setHasMore(hasMore);
		// Each hot blog bean is serialized back to JSON and read again as a BaseInvoke. The invoke
		// therefore takes whichever of the bean's field values BaseInvoke shares by name.
		if (!ListItemUtils.isListEmpty(communityBean.getHotBlogList())) {
			for (CommunityBean.HotBlogListBean hotrecommend : communityBean.getHotBlogList()) {
				String json = defaultGson.toJson(hotrecommend);
				BaseInvoke baseInvoke = defaultGson.fromJson(json, BaseInvoke.class);
				hotrecommend.setInvoke(baseInvoke);
			}

		}
		return communityBean;
	}
}
