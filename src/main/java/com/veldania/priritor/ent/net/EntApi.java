package com.veldania.priritor.ent.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.account.login.LoginManager;
import com.veldania.priritor.ent.model.Brand;
import com.veldania.priritor.ent.model.CateItem;
import com.veldania.priritor.ent.model.EntCard;
import com.veldania.priritor.ent.api.callback.EntityCallback;
import com.veldania.priritor.ent.ui.CardHelper;
import com.veldania.priritor.ent.net.callback.DataCallback;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;

import java.lang.reflect.Type;
import java.util.List;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/** 商家接口（列表类）：GET 请求经 HttpRequestManager 发出，body 由 Gson 转成列表后交给回调 */
public class EntApi {
	private static final Gson gson = new Gson();
	private static String host() {
		return UrlConfig.HOST + "ent/";
	}

	/** 分类列表，cateId 为 -1 时取顶级分类 */
	public static void getCateList(long cateId, DataCallback<CateItem> callback) {
		getList("cate/list", new TypeToken<List<CateItem>>() {}.getType(), callback, "cate_id", String.valueOf(cateId));
	}

	/** 某分类下的品牌 */
	public static void getBrandList(long cateId, DataCallback<Brand> callback) {
		getList("brand/list", new TypeToken<List<Brand>>() {}.getType(), callback, "cate_id", String.valueOf(cateId));
	}

	private static <T> void getList(String path, final Type type, final DataCallback<T> callback, String... params) {
		HttpRequest request = new HttpRequest(0, new HttpResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onHttpResponse(HttpRequest request) {
				callback.onSuccess((List<T>) request.getResponse());
			}

			@Override
			public void onHttpError(HttpRequest request) {
				callback.onLoadFailed(null, String.valueOf(request.getErrorResult()));
			}
		}) {
			@Override
			public Object parseResponse(HttpRequest request, String respString) throws Exception {
				HttpResponse response = (HttpResponse) super.parseResponse(request, respString);
				return gson.fromJson(response.getJson().get("body"), type);
			}
		};
		request.setUrl(host() + path);
		for (int i = 0; i < params.length; i += 2) {
			request.addParams(params[i], params[i + 1]);
		}
		HttpRequestManager.getInstance().doRequest(request);
	}

	/** body 交给回调的 parse，结果交给 deliver */
	private static <T> void getEntity(String path, final EntityCallback<T> callback, String... params) {
		HttpRequest request = new HttpRequest(0, new HttpResponseListener() {
			@Override
			public void onHttpResponse(HttpRequest request) {
				callback.deliver(request.getResponse());
			}

			@Override
			public void onHttpError(HttpRequest request) {
				callback.onFailure(null, String.valueOf(request.getErrorResult()));
			}
		}) {
			@Override
			public Object parseResponse(HttpRequest request, String respString) throws Exception {
				return callback.parse(((HttpResponse) super.parseResponse(request, respString)).getBody());
			}
		};
		request.setUrl(host() + path);
		for (int i = 0; i < params.length; i += 2) {
			request.addParams(params[i], params[i + 1]);
		}
		HttpRequestManager.getInstance().doRequest(request);
	}

	/** 附近门店，按经纬度由近到远分页，pageIndex 从 1 开始 */
	public static <T> void loadNearbyMenDians(double longitude, double latitude, long pageIndex,
			EntityCallback<T> callback) {
		getEntity("mendian/nearby", callback, "longitude", String.valueOf(longitude), "latitude",
				String.valueOf(latitude), "page", String.valueOf(pageIndex));
	}

	/** 用户在商场的会员卡，没有时由服务端发一张新卡（is_new） */
	public static void getCard(long userId, long mallId, final DataCallback<EntCard> callback) {
		HttpRequest request = new HttpRequest(0, new HttpResponseListener() {
			@Override
			public void onHttpResponse(HttpRequest request) {
				callback.onSuccess((EntCard) request.getResponse());
			}

			@Override
			public void onHttpError(HttpRequest request) {
				callback.onLoadFailed(null, String.valueOf(request.getErrorResult()));
			}
		}) {
			@Override
			public Object parseResponse(HttpRequest request, String respString) throws Exception {
				return gson.fromJson(((HttpResponse) super.parseResponse(request, respString)).getBody(), EntCard.class);
			}
		};
		request.setUrl(host() + "card/get");
		request.addParams("user_id", String.valueOf(userId));
		request.addParams("mall_id", String.valueOf(mallId));
		HttpRequestManager.getInstance().doRequest(request);
	}

	/** 用户的会员卡，每页 10 张，page 从 1 开始 */
	public static void getCardList(long userId, long page, DataCallback<EntCard> callback) {
		getList("card/list", new TypeToken<List<EntCard>>() {}.getType(), callback,
				"user_id", String.valueOf(userId), "page", String.valueOf(page));
	}

	/** 往期活动详情页地址 */
	public static String getPastEventDetailUrl(long pushId) {
		return host() + "event/detail.html?push_id=" + pushId;
	}

	/** 门店详情 */
	public static <T> void loadMenDianDetail(long mendianId, EntityCallback<T> callback) {
		getEntity("mendian/detail", callback, "mendian_id", String.valueOf(mendianId));
	}

	/** 发表点评：评分、内容，图片原图与缩略图地址（json 数组），发到当前商场 */
	public static void submitComment(float rating, String content, String pics, String middlePics,
			final DataCallback<Object> callback) {
		HttpRequest request = new HttpRequest(0, new HttpResponseListener() {
			@Override
			public void onHttpResponse(HttpRequest request) {
				callback.onSuccess(request.getResponse());
			}

			@Override
			public void onHttpError(HttpRequest request) {
				callback.onLoadFailed(null, String.valueOf(request.getErrorResult()));
			}
		});
		request.setMethod(HttpRequest.POST);
		request.setUrl(host() + "comment/submit");
		request.addParams("mall_id", String.valueOf(CardHelper.getMallId()));
		request.addParams("user_id", String.valueOf(LoginManager.getUser().userId()));
		request.addParams("rating", String.valueOf(rating));
		request.addParams("content", content);
		request.addParams("pics", pics);
		request.addParams("middle_pics", middlePics);
		HttpRequestManager.getInstance().doRequest(request);
	}
}
