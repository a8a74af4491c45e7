/*
 * Builds the community news feed request and turns its response into a CommunityBean. The static
 * fetch and fetchMore methods each create an instance, set its params and flags, and queue it on
 * RequestManager, which reads them back through getUrl, isCached and isForceRefresh. parseResponse
 * binds the body with the inherited defaultGson and replaces contentList with a list built by a
 * Gson that uses ListItemDeserializer. It then reparses each raw element of the four side arrays
 * as a BaseInvoke and attaches it to the bean at the same index, typed with that bean's
 * invokeType. An optional guess object gets the same treatment or is dropped.
 */
package app.feed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.CommunityBean;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.HotRecommendItemBean;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import network.BaseRequest;
import http.RequestListener;
import http.RequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CommunityNewsListRequest extends BaseRequest {
	private String listUrl = baseUrl + "community/community.news.list.groovy";
	private final Gson gson;
	private boolean cached;
	private boolean forceRefresh;

	/**
	 * Private, so instances come only from fetch and fetchMore. Each one gets its own Gson that
	 * builds every BaseListData through ListItemDeserializer; this Gson is used only for
	 * contentList.
	 */
	private CommunityNewsListRequest(int requestId, RequestListener listener) {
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

	/**
	 * First-page load under id 550001 with the user token. isRefresh becomes forceRefresh. cached
	 * is true only when RequestManager reports status 1 for this request's cache key, so status 0
	 * or 2 leaves it false.
	 */
	public static void fetch(RequestListener listener, boolean isRefresh) {
		CommunityNewsListRequest request = new CommunityNewsListRequest(550001, listener);
		request.addParam("token", UserManager.getInstance().getToken());
		// The key is read only after the token param has been added.
		String cacheKey = request.getCacheKey();
		int cacheStatus = RequestManager.getInstance().getCacheStatus(cacheKey);
		if (cacheStatus == 1) {
			request.cached = true;
		} else {
			request.cached = false;
		}
		request.forceRefresh = isRefresh;
		RequestManager.getInstance().add(request);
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
	 * Next-page load under id 550002. It sends only lastId, with no token, and leaves cached and
	 * forceRefresh false.
	 */
	public static void fetchMore(String lastId, RequestListener listener) {
		CommunityNewsListRequest request = new CommunityNewsListRequest(550002, listener);
		request.addParam("lastId", lastId);
		RequestManager.getInstance().add(request);
	}

	@Override
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		JsonResponse response = (JsonResponse) super.parseResponse(request, respString);
		boolean hasMore = response.getBoolean("hasMore");

		JsonObject body = response.getBody();

		// The whole body is bound here. contentList is then overwritten with the
		// deserializer-built list, and the side-list beans get their invoke objects further down.
		CommunityBean communityBean = defaultGson.fromJson(body, CommunityBean.class);

		List<BaseListData> baseListItems = gson.fromJson(body.get("contentList"),
				new TypeToken<ArrayList<BaseListData>>() {
				}.getType());
		communityBean.setContentList(baseListItems);
		communityBean.setHasMore(hasMore);

		// Each raw array is kept only when its key is present. A null array makes the matching
		// invoke loop below skip entirely.
		JsonArray carouselJsonArray = null;
		if (body.has("carouselImageList")) {
			carouselJsonArray = body.getAsJsonArray("carouselImageList");
		}

		JsonArray hotBlogJsonArray = null;
		if (body.has("hotBlogList")) {
			hotBlogJsonArray = body.getAsJsonArray("hotBlogList");
		}

		JsonArray myCommunityJsonArray = null;
		if (body.has("myCommunityList")) {
			myCommunityJsonArray = body.getAsJsonArray("myCommunityList");
		}

		JsonArray recommendJsonArray = null;
		if (body.has("recommendInterestList")) {
			recommendJsonArray = body.getAsJsonArray("recommendInterestList");
		}
		// A guess that is not an object, such as an array or a string, makes getAsJsonObject throw
		// and leaves entrySet null. Both that case and an empty {} clear guess. A non-empty object
		// is parsed again as a BaseInvoke whose type comes from the guess bean's invokeType.
		if (body.has("guess")) {
			Set<Map.Entry<String, JsonElement>> entrySet = null;
			JsonElement asJsonObject = body.get("guess");
			try {
				entrySet = asJsonObject.getAsJsonObject().entrySet();
			} catch (Exception e) {
				// not a JSON object: treated like an empty one
			}
			if (null != entrySet && !entrySet.isEmpty()) {
				BaseInvoke baseInvoke = defaultGson.fromJson(asJsonObject, BaseInvoke.class);
				baseInvoke.setType(communityBean.getGuess().getInvokeType());
				communityBean.getGuess().setInvoke(baseInvoke);
			} else {
				communityBean.setGuess(null);
			}
		}

		List<CommunityBean.CarouselImageListBean> carouselImageList = communityBean.getCarouselImageList();
		List<CommunityBean.HotBlogListBean> hotBlogList = communityBean.getHotBlogList();
		List<CommunityBean.MyCommunityListBean> myCommunityList = communityBean.getMyCommunityList();
		List<HotRecommendItemBean.RecommendListBean> recommendList = communityBean.getRecommendList();
		// Bean i is paired with raw element i. For example, the third carousel bean gets the
		// invoke parsed from carouselJsonArray.get(2), so both lists must line up index by index.
		// The same pairing repeats for hot blogs, my communities and recommendations.
		if (null != carouselImageList && null != carouselJsonArray) {
			for (int i = 0; null != carouselImageList && i < carouselImageList.size(); i++) {
				CommunityBean.CarouselImageListBean carouselImageListBean = carouselImageList.get(i);
				BaseInvoke invoke = defaultGson.fromJson(carouselJsonArray.get(i), BaseInvoke.class);
				invoke.setType(carouselImageListBean.getInvokeType());
				carouselImageListBean.setInvoke(invoke);
			}
		}
		if (null != hotBlogList && null != hotBlogJsonArray) {
			for (int i = 0; null != hotBlogList && i < hotBlogList.size(); i++) {
				CommunityBean.HotBlogListBean hotBlogListBean = hotBlogList.get(i);
				BaseInvoke baseInvoke = defaultGson.fromJson(hotBlogJsonArray.get(i), BaseInvoke.class);
				baseInvoke.setType(hotBlogListBean.getInvokeType());
				hotBlogListBean.setInvoke(baseInvoke);
			}
		}
		if (null != myCommunityList && null != myCommunityJsonArray) {
			for (int i = 0; null != myCommunityList && i < myCommunityList.size(); i++) {
				CommunityBean.MyCommunityListBean myCommunityListBean = myCommunityList.get(i);
				BaseInvoke baseInvoke = defaultGson.fromJson(myCommunityJsonArray.get(i), BaseInvoke.class);
				baseInvoke.setType(myCommunityListBean.getInvokeType());
				myCommunityListBean.setInvoke(baseInvoke);
			}
		}
		if (null != recommendList && null != recommendJsonArray) {
			for (int i = 0; null != recommendList && i < recommendList.size(); i++) {
				HotRecommendItemBean.RecommendListBean recommendListBean = recommendList.get(i);
				JsonElement jsonElement = recommendJsonArray.get(i);
				BaseInvoke baseInvoke = defaultGson.fromJson(jsonElement, BaseInvoke.class);
				baseInvoke.setType(recommendListBean.getInvokeType());
				recommendListBean.setInvoke(baseInvoke);
			}
		}
		return communityBean;
	}
}
